/*
 * Binds a product list to a RecyclerView using one of two row layouts, chosen once by the
 * isSingleRow flag given to the constructor. Each row shows the sale price, the MRP struck through
 * when it differs, an image loaded with Picasso, an optional variant text and veg marker, and cart
 * controls. The cart controls switch between an add button and a quantity counter. Their click
 * handlers read the current quantity from the counter's text, write cartqty and iscartadded back
 * into the shared model list, and then report a position plus an action code to the listener. The
 * caller reacts to those codes.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterOfferProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the click handlers change cartqty and iscartadded on these model objects,
     * so a later bind of the same position starts from the changed cart state.
     */
    ArrayList<ModelProducts> detail;
    Context mContext;
    /**
     * Fixed for the adapter's lifetime in practice: onCreateViewHolder ignores viewType and picks
     * the layout from this flag, and onBindViewHolder casts holders by the same flag, so the two
     * must agree for every holder.
     */
    boolean isSingleRow;
    /**
     * Receives (position, code) for taps: 1 item tap, 2 first add to cart, 3 quantity changed, 4
     * quantity dropped to zero, 5 add tapped while AppUtils.getUserId returns an empty string, 6
     * offer image tapped.
     */
    OnCustomItemClicListener listener;

    public AdapterOfferProductList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail, boolean isSingleRow) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single-row mode inflates row_single_product; otherwise row_product is used. Each holder
        // class looks up the view ids of its own layout.
        if (isSingleRow) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_single_product, parent, false);
            return new CustomViewHolderSingleItem(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_product, parent, false);
            return new CustomViewHolderDoubleItem(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isSingleRow) {
            final CustomViewHolderSingleItem customViewHolder = (CustomViewHolderSingleItem) holder;
            // Prices are shown as the rupee sign, a space, then the raw string from the model; for
            // example, a sale price of "120" becomes "₹ 120".
            customViewHolder.txtSalePrice.setText("\u20B9"+" "+detail.get(position).getProductsaleprice());
            String aDoubleString = "\u20B9"+" "+detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");


            // An empty iscartadded means the item is not in the cart; any other value means it is,
            // with cartqty as its count. These locals are captured by the click handlers below.
            final String iscartadded=detail.get(position).getIscartadded(),cartqty=detail.get(position).getCartqty();
            final String maxorderqty=detail.get(position).getMaxorderqty(), stock=detail.get(position).getStock();
            final boolean hasVariant=detail.get(position).isHasVariant();

            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // Setting the text with BufferType.SPANNABLE makes getText return a Spannable. The
            // cast on the next statement depends on that, because a NORMAL buffer need not be
            // Spannable.
            customViewHolder.txtPrice.setText(aDoubleString, TextView.BufferType.SPANNABLE);

            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            // The span runs from 0 to the full string length, so both the symbol and the digits
            // are struck; for "₹ 150" that is 0 to 5.
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, aDoubleString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            customViewHolder.tvproductName.setText(detail.get(position).getName());
            // Both prices must parse as whole numbers. A value such as "99.50" or an empty string
            // throws NumberFormatException, which this method does not catch.
            int itemPrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int modelMrpPrice = Integer.parseInt(detail.get(position).getModelmrp());
            if (!detail.get(position).getDescription().equalsIgnoreCase("")){
                customViewHolder.txtDescription.setText(detail.get(position).getDescription());
                customViewHolder.txtDescription.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.txtDescription.setVisibility(View.GONE);
            }
            // For example, a sale price of 120 with an MRP of 150 shows "₹ 150" struck beside "₹
            // 120"; equal values hide the struck price entirely.
            if (modelMrpPrice == itemPrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }
            // The image URL is the url_base_image string resource followed directly by the model's
            // image path, with no separator added here.
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            // The customizable label exists only in the single-row layout and simply mirrors
            // hasVariant.
            if (hasVariant) {
                customViewHolder.txtCustomoizable.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.txtCustomoizable.setVisibility(View.GONE);
            }

            if (!detail.get(position).getVariantValue().equalsIgnoreCase("")){
                customViewHolder.tvVarinat.setText(detail.get(position).getVariantValue());
                customViewHolder.tvVarinat.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.tvVarinat.setVisibility(View.GONE);
            }
            // These resets run before the cart-state branch because holders are recycled.
            // Otherwise a previous row's out-of-stock label or dimmed add control would carry
            // over.
            customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            customViewHolder.rlAdd.setAlpha((float) 1);
            // Cart state has three cases. A variant item not in the cart shows the add button. Any
            // item in the cart shows the counter with cartqty. A non-variant item not in the cart
            // shows "out of stock" when maxorderqty is below 1, and the add button otherwise.
            // Variant items never reach the maxorderqty check here.
            if (hasVariant && iscartadded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
            } else if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                // Round-tripping through parseInt normalises the text (for example "03" becomes
                // "3"); a non-numeric cartqty throws here.
                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
            }else {
                if (Integer.parseInt(maxorderqty) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                }
            }

            // A value of "1" shows the veg icon, "2" shows the non-veg icon, and any other value
            // hides the marker.
            if ((detail.get(position).getIsVegNonveg()).equalsIgnoreCase("1")){
                customViewHolder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
                customViewHolder.imgVegNonVeg.setVisibility(View.VISIBLE);
            }else if ((detail.get(position).getIsVegNonveg()).equalsIgnoreCase("2")){
                customViewHolder.imgVegNonVeg.setImageResource(R.drawable.nonveg_icon);
                customViewHolder.imgVegNonVeg.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.imgVegNonVeg.setVisibility(View.GONE);
            }

            customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });

            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty user id, only code 5 is sent and the row is left as it was.
                    // Otherwise the counter appears with 1 and the model is marked as in the cart
                    // before code 2 is sent, so the listener already sees quantity "1".
                    if (!(AppUtils.getUserId(mContext)).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
                    }
                }
            });
            customViewHolder.tvproductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter text is the working quantity. From 2, a tap leaves 1, stores
                    // cartqty "1" and sends code 3. From 1, a tap leaves 0, brings back the add
                    // button, clears iscartadded and sends code 4, while cartqty keeps its last
                    // value. Restoring alpha to 1 undoes the dimming left by a refused add.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha((float) 1);
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) - 1));
                        if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < 1) {
                            customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.llAddToCart.setVisibility(View.GONE);
                            detail.get(position).setIscartadded("");
                            listener.onItemClickListener(position, 4);
                        } else {
                            detail.get(position).setCartqty(customViewHolder.txtCartCount.getText().toString());
                            listener.onItemClickListener(position, 3);
                        }
                    }
                }
            });
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increment is allowed only while the count is below maxorderqty and below
                    // stock; both values come from the bind-time snapshot, not from later model
                    // changes.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty) && Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(stock)) {
                        // Example: with maxorderqty 5 and stock 3, a counter at 2 rises to 3,
                        // cartqty becomes "3" and code 3 is sent.
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        // The model is updated before the listener call, so the listener reads the
                        // new quantity.
                        detail.get(position).setCartqty("" + Integer.parseInt(customViewHolder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 3);
                    } else {
                        // Reached once the counter equals or exceeds either limit; in the example
                        // above, a counter at 3 fails 3 < 3 against stock. The add control stays
                        // dimmed until a remove tap or the next bind resets it.
                        customViewHolder.rlAdd.setAlpha((float) 0.3);
                        Toast.makeText(mContext, "Stock is over", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offer image only reports code 6; the cart state is not touched.
                    listener.onItemClickListener(position, 6);
                }
            });
        } else {
            // This branch repeats the single-row binding except that it has no description or
            // customizable label. Item taps come from the whole rlItem layout instead of the image
            // and name.
            final CustomViewHolderDoubleItem customViewHolder = (CustomViewHolderDoubleItem) holder;
            customViewHolder.txtSalePrice.setText("\u20B9"+" "+detail.get(position).getProductsaleprice());
            String aDoubleString = "\u20B9"+" "+detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");


            final String iscartadded=detail.get(position).getIscartadded(),cartqty=detail.get(position).getCartqty();
            final String maxorderqty=detail.get(position).getMaxorderqty(), stock=detail.get(position).getStock();
            final boolean hasVariant=detail.get(position).isHasVariant();

            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            customViewHolder.txtPrice.setText(aDoubleString, TextView.BufferType.SPANNABLE);

            // As in the single-row branch, this cast works only because the text above was set
            // with the SPANNABLE buffer type.
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, aDoubleString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            customViewHolder.tvproductName.setText(detail.get(position).getName());
            int itemPrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            // Both values are parsed the same way as in the single-row branch and fail the same
            // way on non-integer text.
            int modelMrpPrice = Integer.parseInt(detail.get(position).getModelmrp());

            if (modelMrpPrice == itemPrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            if (!detail.get(position).getVariantValue().equalsIgnoreCase("")){
                customViewHolder.tvVarinat.setText(detail.get(position).getVariantValue());
                customViewHolder.tvVarinat.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.tvVarinat.setVisibility(View.GONE);
            }
            // These resets are needed for the same recycled-holder reason as in the single-row
            // branch.
            customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            customViewHolder.rlAdd.setAlpha((float) 1);
            // The three cart states and their visibility rules match the single-row branch.
            if (hasVariant && iscartadded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
            } else if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
            }else {
                if (Integer.parseInt(maxorderqty) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                }
            }
            if ((detail.get(position).getIsVegNonveg()).equalsIgnoreCase("1")){
                customViewHolder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
                customViewHolder.imgVegNonVeg.setVisibility(View.VISIBLE);
            }else if ((detail.get(position).getIsVegNonveg()).equalsIgnoreCase("2")){
                customViewHolder.imgVegNonVeg.setImageResource(R.drawable.nonveg_icon);
                customViewHolder.imgVegNonVeg.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.imgVegNonVeg.setVisibility(View.GONE);
            }

            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row sends code 1, which the single-row branch sends
                    // only from the image and the name.
                    listener.onItemClickListener(position, 1);
                }
            });

            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This has the same login gate as the single-row add: an empty user id sends
                    // code 5, otherwise the row is marked as in the cart with quantity 1 and code
                    // 2 is sent.
                    if (!(AppUtils.getUserId(mContext)).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
                    }
                }
            });
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal works as in the single-row branch. The counter drops by one, and
                    // reaching 0 clears iscartadded and sends code 4, while any other result
                    // stores cartqty and sends code 3.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha((float) 1);
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) - 1));
                        if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < 1) {
                            customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.llAddToCart.setVisibility(View.GONE);
                            detail.get(position).setIscartadded("");
                            listener.onItemClickListener(position, 4);
                        } else {
                            detail.get(position).setCartqty(customViewHolder.txtCartCount.getText().toString());
                            listener.onItemClickListener(position, 3);
                        }
                    }
                }
            });
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same limits as the single-row add: below maxorderqty and below stock.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty) && Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(stock)) {
                        // The counter text is incremented first and then copied into the model, so
                        // cartqty and the displayed count match before code 3 is sent.
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty("" + Integer.parseInt(customViewHolder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 3);
                    } else {
                        // Dimming marks the limit as reached; the click stays active and shows the
                        // toast again on every further tap.
                        customViewHolder.rlAdd.setAlpha((float) 0.3);
                        Toast.makeText(mContext, "Stock is over", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 6);
                }
            });

        }
    }

    /**
     * This returns the live size of the shared list, so additions or removals by the caller take
     * effect only after the caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Holds the views of row_product and has no description or customizable label fields. Binding
     * sets click handling on rlItem rather than on the image and name.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock, tvVarinat;
        RelativeLayout rlRemove, rlAddToCart, rlAdd, llAddCart, rlItem;
        LinearLayout llAddToCart;
        ImageView imgProduct, imgVegNonVeg, imgOffer;

        public CustomViewHolderDoubleItem(View view) {
            super(view);

            txtPrice = view.findViewById(R.id.txtPrice);
            txtSalePrice = view.findViewById(R.id.txtSalePrice);
            tvproductName = view.findViewById(R.id.tvproductName);
            imgProduct = view.findViewById(R.id.imgProduct);
            imgOffer = view.findViewById(R.id.imgOffer);
            rlItem = view.findViewById(R.id.rlItem);
            txtAddToCart = view.findViewById(R.id.txtAddToCart);
            llAddToCart = view.findViewById(R.id.llAddToCart);
            rlRemove = view.findViewById(R.id.rlRemove);
            rlAddToCart = view.findViewById(R.id.rlAddToCart);
            rlAdd = view.findViewById(R.id.rlAdd);
            txtCartCount = view.findViewById(R.id.txtCartCount);
            txtOutOfStock = view.findViewById(R.id.txtOutOfStock);
            llAddCart = view.findViewById(R.id.llAddCart);
            imgVegNonVeg = view.findViewById(R.id.imgVegNonVeg);
            tvVarinat = view.findViewById(R.id.tvVarinat);
        }
    }

    /**
     * Holds the views of row_single_product, including txtDescription and txtCustomoizable, which
     * only the single-row branch binds.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtDescription, txtOutOfStock, tvVarinat;
        RelativeLayout rlRemove, rlAddToCart, rlAdd, llAddCart, rlItem;
        LinearLayout llAddToCart;
        ImageView imgProduct, imgOffer, imgVegNonVeg;
        TextView txtCustomoizable;

        public CustomViewHolderSingleItem(View view) {
            super(view);
            // These lookups must match ids in row_single_product; findViewById returns null for an
            // id missing from the layout, and binding would then fail on that view.
            txtPrice = view.findViewById(R.id.txtPrice);
            txtSalePrice = view.findViewById(R.id.txtSalePrice);
            tvproductName = view.findViewById(R.id.tvproductName);
            imgProduct = view.findViewById(R.id.imgProduct);
            imgOffer = view.findViewById(R.id.imgOffer);
            rlItem = view.findViewById(R.id.rlItem);
            txtAddToCart = view.findViewById(R.id.txtAddToCart);
            llAddToCart = view.findViewById(R.id.llAddToCart);
            rlRemove = view.findViewById(R.id.rlRemove);
            rlAddToCart = view.findViewById(R.id.rlAddToCart);
            rlAdd = view.findViewById(R.id.rlAdd);
            txtCartCount = view.findViewById(R.id.txtCartCount);
            txtOutOfStock = view.findViewById(R.id.txtOutOfStock);
            llAddCart = view.findViewById(R.id.llAddCart);
            txtCustomoizable = view.findViewById(R.id.txtCustomoizable);
            txtDescription = view.findViewById(R.id.txtDescription);
            imgVegNonVeg = view.findViewById(R.id.imgVegNonVeg);
            tvVarinat=view.findViewById(R.id.tvVarinat);
        }
    }
}
