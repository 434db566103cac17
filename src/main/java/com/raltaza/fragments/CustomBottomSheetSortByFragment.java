/*
 * Shows a bottom sheet of sort choices for one of five product-list activities and writes the
 * picked choice back into that activity. The "activity" string in the fragment arguments names the
 * host; each step compares it against the five class names and casts getActivity() to the matching
 * type. On creation, the host's public sort field is read to pre-check the matching radio button.
 * A later change stores a code from "1" to "6" in that field, closes the sheet and calls the
 * host's OnDataPassListener so it can reload. The codes are tied to button ids in setSelected and
 * to label text in the change listener, so both must change together.
 */
package com.raltaza.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltaza.R;
import com.raltaza.activity.CategoryProductListActivity;
import com.raltaza.activity.DiscountProductActivity;
import com.raltaza.activity.OfferProductsActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.SearchedProductActivity;
import com.raltaza.listener.OnDataPassListener;

/**
 * The host activity is expected to implement OnDataPassListener and expose a writable String field
 * named sort; the casts below depend on both.
 */
public class CustomBottomSheetSortByFragment extends BottomSheetDialogFragment {
    /**
     * Root of the sheet content; its measured height becomes the peek height, and its parent is
     * taken to be the sheet's CoordinatorLayout.
     */
    LinearLayout llSortBy;
    RadioGroup rgSort;
    Context context;
    /**
     * Fragment arguments whose "activity" value picks the host type for every cast in this class;
     * when no arguments were set, each host-specific step is skipped.
     */
    Bundle bundle;
    /**
     * Assigned only when the "activity" argument names one of the five known hosts; it receives
     * the apply call after each new selection.
     */
    OnDataPassListener onDataPassListener;
    /**
     * Kept as a field so the change listener can look up the checked RadioButton by its id.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_custom_bottom_sheet_sort_by, container, false);

        llSortBy = (LinearLayout) view.findViewById(R.id.llSortBy);
        rgSort = (RadioGroup) view.findViewById(R.id.rgSort);

        context = getContext();

        bundle = getArguments();

        // The five checks are separate ifs rather than else-ifs, but the names differ, so at most
        // one matches. Matching ignores case, so "productactivity" also selects ProductActivity.
        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
            onDataPassListener = (ProductActivity) getActivity();
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
            onDataPassListener = (OfferProductsActivity) getActivity();
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
            onDataPassListener = (DiscountProductActivity) getActivity();
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
            onDataPassListener = (CategoryProductListActivity) getActivity();
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
            onDataPassListener = (SearchedProductActivity) getActivity();
        }


        // The sheet's height is known only after layout, so the peek height is set when the dialog
        // is shown rather than here.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // This assumes the sheet's root layout sits directly inside a CoordinatorLayout,
                // whose own parent is the View laid out again below.
                CoordinatorLayout d = (CoordinatorLayout) llSortBy.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(llSortBy);
                // Using the full content height as the peek height makes the sheet open with all
                // options visible, instead of a partial strip that must be dragged up.
                behavior.setPeekHeight(llSortBy.getHeight());
                ((View) d.getParent()).requestLayout();
            }
        });

        // The current sort is checked before the listener is attached, so restoring the selection
        // does not itself store a sort, dismiss the sheet or trigger a reload.
        setSelected();
        setListener();
        return view;
    }

    private void setListener() {
        // This fires only when the checked button changes; tapping the option that is already
        // checked does nothing, so the same sort cannot be reapplied from here.
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The option is identified by its label text, not by the id i, so the stored code
                // follows whatever text the layout displays.
                String value = ((RadioButton) view.findViewById(i)).getText().toString();
                // Labels are tested in this order with case-sensitive contains, and the first hit
                // wins. A label reading "Discount Sale" would store "4". A label containing none
                // of the six words leaves sort unchanged, but the sheet still dismisses and
                // applies.
                if (value.contains("Relevance")) {
                    // Only the branch whose name matches the arguments runs, so just the host that
                    // opened the sheet gets its sort field written.
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "1";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "1";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "1";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "1";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "1";
                    }
                } else if (value.contains("lowest")) {
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "2";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "2";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "2";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "2";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "2";
                    }
                } else if (value.contains("highest")) {
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "3";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "3";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "3";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "3";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "3";
                    }
                } else if (value.contains("Discount")) {
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "4";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "4";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "4";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "4";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "4";
                    }
                } else if (value.contains("Arrivals")) {
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "5";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "5";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "5";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "5";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "5";
                    }
                } else if (value.contains("Sale")) {
                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                        ProductActivity productActivity = (ProductActivity) getActivity();
                        productActivity.sort = "6";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                        OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
                        productsActivity.sort = "6";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                        DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
                        discountProductActivity.sort = "6";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                        CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
                        categoryProductListActivity.sort = "6";
                    }

                    if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                        SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
                        productListActivity.sort = "6";
                    }
                }
                // The sheet closes before the host is told, and the empty string carries no data;
                // the host reads the new value from its own sort field.
                getDialog().dismiss();
                onDataPassListener.onApplyPassListener("");
            }
        });


    }

    /**
     * Reads the sort value straight from the host activity instead of from the arguments, so
     * reopening the sheet shows whatever the host currently holds.
     */
    private void setSelected() {
        // Stays empty when the "activity" argument matches no known host, and then no button is
        // checked.
        String selectedSort = "";
        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
            ProductActivity productActivity = (ProductActivity) getActivity();
            selectedSort = productActivity.sort;
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
            OfferProductsActivity productsActivity = (OfferProductsActivity) getActivity();
            selectedSort = productsActivity.sort;
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
            DiscountProductActivity discountProductActivity = (DiscountProductActivity) getActivity();
            selectedSort = discountProductActivity.sort;
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
            CategoryProductListActivity categoryProductListActivity = (CategoryProductListActivity) getActivity();
            selectedSort = categoryProductListActivity.sort;
        }

        if (bundle != null && bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
            SearchedProductActivity productListActivity = (SearchedProductActivity) getActivity();
            selectedSort = productListActivity.sort;
        }

        // Each code maps to one button id. For example, a host whose sort is "3" opens with
        // rbPriceHighest checked; any value outside "1" to "6" leaves the group unchecked.
        if (selectedSort.equalsIgnoreCase("1")) {
            rgSort.check(R.id.rbRelevance);
        } else if (selectedSort.equalsIgnoreCase("2")) {
            rgSort.check(R.id.rbPriceLowestFirst);
        } else if (selectedSort.equalsIgnoreCase("3")) {
            rgSort.check(R.id.rbPriceHighest);
        } else if (selectedSort.equalsIgnoreCase("4")) {
            rgSort.check(R.id.rbDiscount);
        } else if (selectedSort.equalsIgnoreCase("5")) {
            rgSort.check(R.id.rbNewArrivals);
        } else if (selectedSort.equalsIgnoreCase("6")) {
            rgSort.check(R.id.rbSale);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Applies the DialogAnimation style to the dialog window's enter and exit transitions.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        super.onActivityCreated(savedInstanceState);
    }


}
