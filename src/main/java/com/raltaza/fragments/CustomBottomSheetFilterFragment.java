/*
 * Shows a filter panel inside a bottom sheet dialog for a product list screen and reports Apply or
 * Reset back to the hosting activity. On creation it reads an "activity" argument to pick the
 * host, takes that host's brand, price, discount, offer and availability lists and its listener,
 * builds one adapter per list, restores the saved type choice and manual price range, and shows
 * the dialog. Tapping a tab label calls setSelection, which highlights that label and shows its
 * panel. The applied type and the manual "min-max" range live in static fields, so the next
 * instance of this fragment reads them back. The host's onApplyPassListener receives "1" on a
 * successful Apply and "0" on Reset.
 */
package com.raltaza.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.R;
import com.raltaza.activity.CategoryProductListActivity;
import com.raltaza.activity.DiscountProductActivity;
import com.raltaza.activity.OfferProductsActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.SearchedProductActivity;
import com.raltaza.adapter.AdapaterFilter;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

/**
 * Implements OnCustomItemClicListener so that each AdapaterFilter it builds can report row clicks
 * back through onItemClickListener.
 */
public class CustomBottomSheetFilterFragment extends Fragment implements OnCustomItemClicListener {

    TextView tvReset, tvApply, tvBrands, tvPrice, tvDiscount, tvType, tvOffers, tvAvailability;
    RelativeLayout rlBrand, rlPrice, rlDiscount, rlType, rlOffers, rlAvailability,
            rlTypeVeg, rlTypeNonVeg, rlTypeNone, rlSearchBrand;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rvBrands, rvPrice, rvDiscount, rvOffers, rvAvailability;
    AdapaterFilter adapterBrand, adapterPrice, adapterDiscount, adapterOffers, adapterAvailablity;
    ImageView imgcheckVeg, imgCheckNonVeg, imgCheckNone;
    EditText edtSearch, edtMin, edtMax;
    /**
     * Static, so the applied type ("", "1" or "2", as set by the type rows) and the manual range
     * stored as "min-max" outlive this fragment and are read back on its next creation; "" means
     * nothing applied.
     */
    public static String isVegNonVegFilter = "", manualPrice = "";
    /**
     * Holds the pending choice from the three type rows; it reaches isVegNonVegFilter only on
     * Apply, and setType resets it to the applied value on each creation.
     */
    public static String typeSelectedPosition = "";
    /**
     * Created and shown in onCreateView; onActivityCreated and the Apply and Reset handlers all
     * assume it exists.
     */
    BottomSheetDialog dialog;
    BottomSheetBehavior bottomSheetBehavior;
    CoordinatorLayout coordinatorLayout;
    LinearLayout llSortBy;
    Context context;
    /**
     * These start empty and are replaced by the host activity's own list objects in onCreateView,
     * so this fragment and the host share the same lists; if no host matches they stay empty.
     */
    ArrayList<ModelFilters> brandsList = new ArrayList<>();
    ArrayList<ModelFilters> priceList = new ArrayList<>();
    ArrayList<ModelFilters> discountList = new ArrayList<>();
    ArrayList<ModelFilters> offersList = new ArrayList<>();
    ArrayList<ModelFilters> availabilityList = new ArrayList<>();

    /**
     * Stays null unless the "activity" argument names one of the five known hosts.
     */
    OnDataPassListener onDataPassListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This copy, inflated against the container, is what the fragment returns; no widget is
        // looked up in it.
        View contentView = inflater.inflate(R.layout.fragment_custom_bottom_sheet_filter, container, false);
        context = getContext();
        // A separate copy of the layout is shown inside the bottom sheet dialog
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_custom_bottom_sheet_filter, null, false);
        // Every lookup uses the dialog's copy, so listeners and adapters act on the views the user
        // actually sees in the sheet.
        llSortBy = view.findViewById(R.id.llSortBy);
        tvBrands = view.findViewById(R.id.tvBrands);
        tvApply = view.findViewById(R.id.tvApply);
        tvReset = view.findViewById(R.id.tvReset);

        tvPrice = view.findViewById(R.id.tvPrice);
        tvDiscount = view.findViewById(R.id.tvDiscount);
        tvType = view.findViewById(R.id.tvType);
        tvOffers = view.findViewById(R.id.tvOffers);
        tvAvailability = view.findViewById(R.id.tvAvailability);

        rlBrand = view.findViewById(R.id.rlBrand);
        rlPrice = view.findViewById(R.id.rlPrice);
        rlDiscount = view.findViewById(R.id.rlDiscount);
        rlType = view.findViewById(R.id.rlType);
        rlOffers = view.findViewById(R.id.rlOffers);
        rlAvailability = view.findViewById(R.id.rlAvailability);
        edtSearch = view.findViewById(R.id.edtSearch);
        edtMin = (EditText) view.findViewById(R.id.edtMin);
        edtMax = (EditText) view.findViewById(R.id.edtMax);
        rlTypeVeg = (RelativeLayout) view.findViewById(R.id.rlTypeVeg);
        rlTypeNonVeg = (RelativeLayout) view.findViewById(R.id.rlTypeNonVeg);
        rlTypeNone = (RelativeLayout) view.findViewById(R.id.rlTypeNone);
        imgcheckVeg = view.findViewById(R.id.imgcheckVeg);
        imgCheckNonVeg = view.findViewById(R.id.imgCheckNonVeg);
        imgCheckNone = view.findViewById(R.id.imgCheckNone);

        rvBrands = view.findViewById(R.id.rvBrands);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView; the field ends up holding the last one created.
        linearLayoutManager = new LinearLayoutManager(context);
        rvBrands.setLayoutManager(linearLayoutManager);


        rvPrice = view.findViewById(R.id.rvPrice);
        linearLayoutManager = new LinearLayoutManager(context);
        rvPrice.setLayoutManager(linearLayoutManager);


        rvDiscount = view.findViewById(R.id.rvDiscount);
        linearLayoutManager = new LinearLayoutManager(context);
        rvDiscount.setLayoutManager(linearLayoutManager);

        rvOffers = view.findViewById(R.id.rvOffers);
        linearLayoutManager = new LinearLayoutManager(context);
        rvOffers.setLayoutManager(linearLayoutManager);

        rvAvailability = view.findViewById(R.id.rvAvailability);
        linearLayoutManager = new LinearLayoutManager(context);
        rvAvailability.setLayoutManager(linearLayoutManager);

        // Listeners are attached before the host lists are taken, which works because the watcher
        // and the Apply handler read the list fields when the event fires, not now.
        setListener();
        // The five checks run one after another, and at most one can match because each compares
        // the argument against a different host name; the match decides which class getActivity()
        // is cast to.
        Bundle bundle = getArguments();
        if (bundle != null)
            if (bundle.getString("activity").equalsIgnoreCase("ProductActivity")) {
                brandsList = ((ProductActivity) getActivity()).brandsList;
                priceList = ((ProductActivity) getActivity()).priceList;
                discountList = ((ProductActivity) getActivity()).discountList;
                offersList = ((ProductActivity) getActivity()).offersList;
                availabilityList = ((ProductActivity) getActivity()).availabilityList;
                onDataPassListener = (ProductActivity) getActivity();

            }
        if (bundle != null)
            if (bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")) {
                brandsList = ((OfferProductsActivity) getActivity()).brandsList;
                priceList = ((OfferProductsActivity) getActivity()).priceList;
                discountList = ((OfferProductsActivity) getActivity()).discountList;
                offersList = ((OfferProductsActivity) getActivity()).offersList;
                availabilityList = ((OfferProductsActivity) getActivity()).availabilityList;
                onDataPassListener = (OfferProductsActivity) getActivity();

            }

        if (bundle != null)
            if (bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")) {
                brandsList = ((DiscountProductActivity) getActivity()).brandsList;
                priceList = ((DiscountProductActivity) getActivity()).priceList;
                discountList = ((DiscountProductActivity) getActivity()).discountList;
                offersList = ((DiscountProductActivity) getActivity()).offersList;
                availabilityList = ((DiscountProductActivity) getActivity()).availabilityList;
                onDataPassListener = (DiscountProductActivity) getActivity();

            }

        if (bundle != null)
            if (bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")) {
                brandsList = ((CategoryProductListActivity) getActivity()).brandsList;
                priceList = ((CategoryProductListActivity) getActivity()).priceList;
                discountList = ((CategoryProductListActivity) getActivity()).discountList;
                offersList = ((CategoryProductListActivity) getActivity()).offersList;
                availabilityList = ((CategoryProductListActivity) getActivity()).availabilityList;
                onDataPassListener = (CategoryProductListActivity) getActivity();

            }

        if (bundle != null)
            if (bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")) {
                brandsList = ((SearchedProductActivity) getActivity()).brandsList;
                priceList = ((SearchedProductActivity) getActivity()).priceList;
                discountList = ((SearchedProductActivity) getActivity()).discountList;
                offersList = ((SearchedProductActivity) getActivity()).offersList;
                availabilityList = ((SearchedProductActivity) getActivity()).availabilityList;
                onDataPassListener = (SearchedProductActivity) getActivity();

            }


        // Must run after the host lists are assigned, because each adapter is built around
        // whichever list reference the field holds at that moment.
        setData();
        // A saved range such as "100-500" splits into "100" for the minimum field and "500" for
        // the maximum; with no saved range both fields are cleared.
        if (!manualPrice.equalsIgnoreCase("")) {
            String[] prices = manualPrice.split("-");
            edtMin.setText(prices[0]);
            edtMax.setText(prices[1]);
        } else {
            edtMin.setText("");
            edtMax.setText("");
        }
        // The sheet always opens on the brand tab.
        setSelection(tvBrands, rlBrand);

        // The dialog is shown from here, so it appears as soon as the fragment's view is created.
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();
        return contentView;
    }


    private void setListener() {

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-insensitive substring test on brand names: typing "ab" keeps
                // every brand whose name contains "ab" or "AB". A new list goes to the adapter, so
                // brandsList itself is never narrowed, and clearing the text hands the full list
                // back.
                if (editable.length() > 0) {
                    String txt = editable.toString();
                    ArrayList<ModelFilters> search = new ArrayList<>();
                    for (ModelFilters obj : brandsList) {
                        if (obj.getName().toLowerCase().contains(txt.toLowerCase()))
                            search.add(obj);
                    }
                    // adapterBrand is set by setData during onCreateView, before the user can
                    // type.
                    adapterBrand.filterBrandList(search);
                } else
                    adapterBrand.filterBrandList(brandsList);
            }
        });

        // Each tab handler first calls setSelection and then hides all six panels and shows its
        // own, so exactly the tapped tab's panel ends up visible.
        tvBrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvBrands, rlBrand);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlBrand.setVisibility(View.VISIBLE);
            }
        });

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvPrice, rlPrice);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlPrice.setVisibility(View.VISIBLE);
            }
        });

        tvDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvDiscount, rlDiscount);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.VISIBLE);
            }
        });

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvType, rlType);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlType.setVisibility(View.VISIBLE);
            }
        });

        tvOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvOffers, rlOffers);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlOffers.setVisibility(View.VISIBLE);
            }
        });

        tvAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(tvAvailability, rlAvailability);
                rlBrand.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
                rlPrice.setVisibility(View.GONE);
                rlOffers.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.VISIBLE);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Apply goes ahead if the brand, price or discount list has any entry, or if
                    // the pending type differs from the applied one; offers and availability are
                    // not part of this test. Otherwise a toast asks for a filter and the sheet
                    // stays open.
                    if (brandsList.size() > 0 || priceList.size() > 0 || discountList.size() > 0 || !isVegNonVegFilter.equalsIgnoreCase(typeSelectedPosition)) {
                        // The type is committed here, before the price check, so it stays applied
                        // even if the price range below is rejected.
                        isVegNonVegFilter = typeSelectedPosition;

                        // The range is checked only when both fields hold text; if either is
                        // empty, manualPrice keeps its earlier value and Apply goes through.
                        if (!edtMin.getText().toString().equalsIgnoreCase("") && !edtMax.getText().toString().equalsIgnoreCase("")) {
                            // The minimum must be strictly lower: 100 and 500 gives "100-500" and
                            // applies, while 500 and 100, or 100 and 100, shows the toast and
                            // keeps the sheet open.
                            if (Integer.parseInt(edtMin.getText().toString()) < Integer.parseInt(edtMax.getText().toString())) {
                                manualPrice = edtMin.getText().toString() + "-" + edtMax.getText().toString();
                                dialog.dismiss();
                                // Dismissing first and then signalling "1" lets the host re-filter
                                // with the sheet already closed.
                                onDataPassListener.onApplyPassListener("1");
                            } else
                                Toast.makeText(context, "Minimum price should not be greater than maximum price", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            onDataPassListener.onApplyPassListener("1");
                        }
                    } else
                        Toast.makeText(context, "Please select atleast one filter", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // Text that does not parse as an int, such as a value past the int range,
                    // throws NumberFormatException from the comparison above and lands here, so
                    // there is no toast and no callback and the sheet stays open.
                    e.printStackTrace();
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset only closes the sheet and signals "0"; it leaves isVegNonVegFilter and
                // manualPrice as they are in this class.
                dialog.dismiss();
                onDataPassListener.onApplyPassListener("0");
            }
        });


        // The three type rows act as a single-choice group: each shows its own check icon, clears
        // the other two and records its value in typeSelectedPosition, which has no effect until
        // Apply.
        rlTypeVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_check_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_uncheck_red);
                typeSelectedPosition = "1";
            }
        });


        rlTypeNonVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_check_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_uncheck_red);
                typeSelectedPosition = "2";
            }
        });

        rlTypeNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_check_red);
                // Choosing the third row sets the pending type to "", the same value used for "no
                // type applied".
                typeSelectedPosition = "";
            }
        });


    }

    private void setSelection(TextView view, RelativeLayout relativeLayout) {
        try {
            // Hiding the keyboard on every tab switch keeps it from covering the newly shown
            // panel, for example after typing in the brand search field.
            AppUtils.onKeyBoardDown(context);
            // All panels and tab labels are reset first, so the chosen tab ends up as the only
            // highlighted one whatever was selected before.
            rlBrand.setVisibility(View.GONE);
            rlPrice.setVisibility(View.GONE);
            rlDiscount.setVisibility(View.GONE);
            rlType.setVisibility(View.GONE);
            rlOffers.setVisibility(View.GONE);
            rlAvailability.setVisibility(View.GONE);

            tvBrands.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvPrice.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvDiscount.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvType.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvOffers.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvAvailability.setTextColor(context.getResources().getColor(R.color.colorTextGray));

            tvBrands.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvPrice.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvDiscount.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvType.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvOffers.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvAvailability.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

            // The chosen tab is drawn inverted, with gray behind white text, the reverse of the
            // white-on-gray look given to the others.
            relativeLayout.setVisibility(View.VISIBLE);
            view.setBackgroundColor(context.getResources().getColor(R.color.colorTextGray));
            view.setTextColor(context.getResources().getColor(R.color.colorWhite));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the five list adapters and then restores the type rows; each setter has its own try,
     * so one failing adapter does not stop the others from being set.
     */
    private void setData() {
        try {
            setBrands();
            setDiscount();
            setPrice();
            setOffers();
            setAvailability();
            setType();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBrands() {
        try {
            // The "brand" tag, like the other tags, tells the shared AdapaterFilter class which
            // list it is drawing, and passing this routes its clicks to onItemClickListener.
            adapterBrand = new AdapaterFilter(context, this, brandsList, "brand");
            rvBrands.setAdapter(adapterBrand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPrice() {
        try {
            adapterPrice = new AdapaterFilter(context, this, priceList, "price");
            rvPrice.setAdapter(adapterPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDiscount() {
        try {
            adapterDiscount = new AdapaterFilter(context, this, discountList, "discount");
            rvDiscount.setAdapter(adapterDiscount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOffers() {
        try {
            adapterOffers = new AdapaterFilter(context, this, offersList, "offers");
            rvOffers.setAdapter(adapterOffers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAvailability() {
        try {
            adapterAvailablity = new AdapaterFilter(context, this, availabilityList, "availability");
            rvAvailability.setAdapter(adapterAvailablity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setType() {
        try {
            // A choice left on a sheet closed without Apply is not kept.
            typeSelectedPosition = isVegNonVegFilter;
            // Only "", "1" and "2" change the icons; any other stored value leaves them as drawn
            // in the layout.
            if (isVegNonVegFilter.equalsIgnoreCase("")) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_check_red);
            } else if (isVegNonVegFilter.equalsIgnoreCase("1")) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_check_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_uncheck_red);
            } else if (isVegNonVegFilter.equalsIgnoreCase("2")) {
                imgcheckVeg.setBackgroundResource(R.drawable.ic_uncheck_red);
                imgCheckNonVeg.setBackgroundResource(R.drawable.ic_check_red);
                imgCheckNone.setBackgroundResource(R.drawable.ic_uncheck_red);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on onCreateView having already created the dialog, which the fragment lifecycle
        // runs before this method.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onItemClickListener(int pos, int flag) {
        // When an adapter reports flag 1, the manual range is cleared both on screen and in the
        // static field, so the next Apply does not reuse the old range; pos and other flags are
        // ignored.
        if (flag == 1) {
            edtMin.setText("");
            edtMax.setText("");
            manualPrice = "";
        }
    }


    /**
     * Linear scan comparing ids without regard to case; returns true on the first match and false
     * for an empty list.
     */
    private boolean checkExistFilter(String id, ArrayList<ModelFilters> lst) {
        for (int i = 0; i < lst.size(); i++) {
            String temp = lst.get(i).getId();
            if (id.equalsIgnoreCase(temp)) {
                return true;
            }
        }
        return false;
    }

    private void removeFilter(String id, ArrayList<ModelFilters> lst) {

        // The list is copied and then cleared in place rather than replaced, so anyone holding the
        // same list object, such as the host activity, sees the removal.
        ArrayList<ModelFilters> filters = new ArrayList();
        filters.addAll(lst);
        lst.clear();

        // Every entry whose id matches is dropped, duplicates included, and the rest keep their
        // order; an id with no match leaves the list's contents unchanged.
        for (int i = 0; i < filters.size(); i++) {
            ModelFilters filter = filters.get(i);
            if (!id.equalsIgnoreCase(filter.getId()))
                lst.add(filter);
        }
    }

    /**
     * Skips the item if an entry with the same id, ignoring case, is already present, which keeps
     * ids unique when all additions go through here.
     */
    private void addFilter(ModelFilters item, ArrayList<ModelFilters> lst) {
        if (!checkExistFilter(item.getId(), lst))
            lst.add(item);
    }

}
