/*
 * Builds the rows of a home screen list in a RecyclerView, where each row is one entry of detail
 * and its view type is the entry at the same index of itemType. onCreateViewHolder inflates one
 * layout and holder per type. onBindViewHolder then picks its binding by the entry's model class
 * and parses the model's colitems string as a JSON array. It loads images with Picasso from
 * url_base_image plus the model's imagepath plus a file name, and wires taps to the listeners
 * given to the constructor. Grid rows fill a fixed number of tiles from that array, either as
 * products with prices, variant and diet marks, or as ads that open a collection when the type is
 * anything but "normal". Two row kinds hand the array to nested horizontal lists, and one of these
 * is moved forward on the main thread by a self-reposting timer keyed on the nested RecyclerView.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ItemDealOfTheDay;
import com.raltaza.Models.ModelBestOffer;
import com.raltaza.Models.ModelJustLaunched;
import com.raltaza.Models.ModelSpecialOffer;
import com.raltaza.Models.ModelSpecialOfferNew;
import com.raltaza.Models.ModelSpecialOfferUpdated;
import com.raltaza.Models.ModelUnderTripleNine;
import com.raltaza.R;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.raltaza.listener.OnProductClickListenerWithVariant;
import com.raltaza.listener.OnViewAllButtonClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no row data of its own: every bind rereads the caller's lists, and each bind makes new
 * click listeners so they capture that bind's position, model and JSON array.
 */
public class AdapterVendorHomeNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row models, one per list position; getItemCount is its size, and each bind reads entry i and
     * branches on its class.
     */
    ArrayList<Object> detail;
    Context mContext;
    /**
     * Receives every row's see-all or view-all tap with the position and the model's
     * collectiondetailid, type and category name.
     */
    OnViewAllButtonClickListener listener;
    /**
     * Not called here; it is only passed into AdapterScrollableItem for the ModelUnderTripleNine
     * strip rows.
     */
    OnProductClickListener lis2;
    /**
     * Gets taps on ad tiles and banners with the position, the entry's productgroupid and its
     * adname, and is also handed to both nested adapters.
     */
    OnCollectionClickListener lis3;
    /**
     * View type per position, read by getItemViewType; it must hold a value from 1 to 7 for each
     * index of detail, in step with the entries' classes.
     */
    ArrayList<Integer> itemType;
    boolean isSecondTime = true, isThirdTime = false;
    boolean isAbleToSetUpdateView = false;
    /**
     * Background colour resources for ItemDealOfTheDay rows, picked by position modulo 4: position
     * 6 gives 6 % 4 = 2, so color3, and position 8 starts the cycle again with color1.
     */
    int[] colorsForRow2 = {R.color.color1, R.color.color2, R.color.color3, R.color.color4};
    /**
     * Gets taps on product tiles in both grid rows, with the position and the productid and
     * modelid of the tapped entry.
     */
    OnProductClickListenerWithVariant onProductClickListenerWithVariant;

    /**
     * Keeps the given list references as they are, so later changes the caller makes to them are
     * seen by the next getItemCount and bind.
     */
    public AdapterVendorHomeNew(Context context, OnViewAllButtonClickListener listener, ArrayList<Object> detail, ArrayList<Integer> itemType,
                                OnProductClickListener lis2, OnCollectionClickListener lis3, OnProductClickListenerWithVariant onProductClickListenerWithVariant) {
        this.detail = detail;
        this.itemType = itemType;
        this.mContext = context;
        this.listener = listener;
        this.lis2 = lis2;
        this.lis3 = lis3;
        this.onProductClickListenerWithVariant = onProductClickListenerWithVariant;
    }

    /**
     * Each case inflates its layout into viewGroup without attaching it, since RecyclerView
     * attaches item views itself, and the holder's constructor looks up the child views once so
     * that each bind only sets content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view1 = null;
        View view2 = null;
        View view3 = null;
        View view4 = null;
        View view6 = null;
        View view7 = null;
        switch (viewType) {
            case 1:
                view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row2, viewGroup, false);
                return new CustomViewHolder(view1);
            case 2:
                view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row4, viewGroup, false);
                return new CustomViewHolder1(view2);

            case 3:
                view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row5, viewGroup, false);
                return new CustomViewHolder2(view3);
            case 4:
                view4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row3, viewGroup, false);
                return new CustomViewHolder3(view4);
            // Types 5 and 7 give the same layout and holder: onBindViewHolder uses
            // CustomViewHolder7 both for ModelUnderTripleNine and for ModelSpecialOfferNew
            // entries.
            case 5:
                view7 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alternative_recyclerview, viewGroup, false);
                return new CustomViewHolder7(view7);
            case 6:
                view6 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row7, viewGroup, false);
                return new CustomViewHolder6(view6);
            case 7:
                view7 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alternative_recyclerview, viewGroup, false);
                return new CustomViewHolder7(view7);
        }
        // Only reached for a type outside 1 to 7, when no holder is made.
        return null;
    }

    /**
     * detail and itemType are read at the same index. The type picks the layout, while the bind
     * picks its branch from detail's class and casts the holder, so the two must agree:
     * ItemDealOfTheDay needs type 1, ModelSpecialOffer 2, ModelBestOffer 3, ModelJustLaunched 4,
     * ModelSpecialOfferUpdated 6, and ModelUnderTripleNine or ModelSpecialOfferNew 5 or 7.
     */
    @Override
    public int getItemViewType(int pos) {
        return itemType.get(pos);
    }

    /**
     * Picks one branch by the class of detail's entry at i. i is final so the listeners made below
     * can capture it; a tap reports the position the row had at bind time, not a later one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // The class checks run in order and only the first match binds; an entry of any other
        // class sets nothing on the holder.
        if (detail.get(i) instanceof ItemDealOfTheDay) {
            try {
                // Four-tile grid with a coloured background: product tiles open a product with its
                // model, and ad tiles open a collection. The cast throws ClassCastException if
                // itemType gave this position a different holder.
                final CustomViewHolder holder1 = (CustomViewHolder) holder;
                final ItemDealOfTheDay itemDealOfTheDay = (ItemDealOfTheDay) detail.get(i);
                // The title is set before any JSON is parsed, so it still shows when the tiles
                // fail to fill.
                holder1.tvCategoryName.setText(itemDealOfTheDay.getCategoryName());
                // Cycle the row background through the four colours by the row's position, so a
                // rebind keeps its colour
                if (i % 4 == 0) {
                    holder1.rlRowBackground.setBackgroundResource(colorsForRow2[0]);
                } else if (i % 4 == 1) {
                    holder1.rlRowBackground.setBackgroundResource(colorsForRow2[1]);
                } else if (i % 4 == 2) {
                    holder1.rlRowBackground.setBackgroundResource(colorsForRow2[2]);
                } else if (i % 4 == 3) {
                    holder1.rlRowBackground.setBackgroundResource(colorsForRow2[3]);
                }
                // Setting the listener again on each bind means a recycled holder reports this
                // row's ids, not those of the row it showed before.
                holder1.btViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewAllButtonClickListener(i, itemDealOfTheDay.getCollectiondetailid(), itemDealOfTheDay.getType(), itemDealOfTheDay.getCategoryName());
                    }
                });
                // Both types read four entries, at indexes 0 to 3. With fewer, getJSONObject
                // throws JSONException partway through: each tile shows once it is filled, so the
                // slots after it stay hidden rather than show what a recycled holder last held.
                holder1.rlCat1.setVisibility(View.INVISIBLE);
                holder1.rlCat2.setVisibility(View.INVISIBLE);
                holder1.rlCat3.setVisibility(View.INVISIBLE);
                holder1.rlCat4.setVisibility(View.INVISIBLE);
                // The check ignores case, so "normal" and "NORMAL" both give product tiles; any
                // other type, including an empty one, gives ad tiles. A null type throws
                // NullPointerException, which the catch at the end of the branch swallows like the
                // JSON errors.
                if (itemDealOfTheDay.getType().equalsIgnoreCase("normal")) {
                    // colitems must be a JSON array string. A malformed one throws JSONException
                    // here, the catch at the end of the branch swallows it, and all four tiles
                    // stay invisible. The array is effectively final, which lets the tile
                    // listeners capture it.
                    JSONArray jsonArray = new JSONArray(itemDealOfTheDay.getColitems());
                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(0).getString("productimage"))
                            .into(holder1.imgProductRow2);
                    // The image URL above joins url_base_image, the model's imagepath and the
                    // entry's productimage with no separator added, so any slash must already be
                    // part of those strings.
                    holder1.txtdiscounttext1.setText(jsonArray.getJSONObject(0).getString("productname"));
                    // The sale price string is shown as sent, after the rupee sign and a space,
                    // with no number formatting: "99.5" shows as "₹ 99.5".
                    holder1.txtdiscount1.setText("₹ " + jsonArray.getJSONObject(0).getString("productsaleprice"));
                    // Made visible on every product bind because the ad path sets the same view
                    // invisible, and one holder can be bound by both paths in turn.
                    holder1.txtdiscount1.setVisibility(View.VISIBLE);
                    // Parsed only to compare with the MRP below. A non-numeric price throws
                    // NumberFormatException before rlCat1 is shown, so this tile and the three
                    // after it stay invisible.
                    double price1 = Double.parseDouble(jsonArray.getJSONObject(0).getString("productsaleprice"));
                    // An empty variant_value hides the label. A missing key makes getString throw,
                    // which stops the bind the same way a short array does.
                    if (!jsonArray.getJSONObject(0).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(0).getString("variant_value");
                        holder1.txtVariant1.setText(variant);
                        holder1.txtVariant1.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant1.setVisibility(View.GONE);
                    }
                    // is_veg_nonveg "1" shows the veg icon, "2" the non-veg icon, and anything
                    // else hides the mark. Each outcome sets visibility, so a mark from a recycled
                    // holder never carries over.
                    if (jsonArray.getJSONObject(0).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg1.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg1.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(0).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg1.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg1.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg1.setVisibility(View.GONE);
                    }
                    // The MRP is parsed the same way and must also be numeric, or the tile stays
                    // hidden.
                    double actual = Double.parseDouble(jsonArray.getJSONObject(0).getString("productmrp"));
                    // The MRP shows, struck through, only when it is above the sale price: sale
                    // 450 with MRP 500 shows "₹ 500" crossed out, while an MRP of 450 or less is
                    // hidden.
                    if (actual > price1) {
                        String actual1 = "₹ " + jsonArray.getJSONObject(0).getString("productmrp");
                        // Setting the text with BufferType.SPANNABLE makes getText return a
                        // Spannable, which the cast on the next line needs.
                        holder1.txtActualPrice1.setText(actual1, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice1.getText();
                        // The span runs from 0 to the text's full length, so the rupee sign is
                        // struck through along with the digits.
                        spannable.setSpan(new StrikethroughSpan(), 0, holder1.txtActualPrice1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice1.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice1.setVisibility(View.GONE);
                    }

                    // Shown only once every field of the tile is set, so a failure above leaves
                    // the tile invisible instead of half filled.
                    holder1.rlCat1.setVisibility(View.VISIBLE);
                    // The ids are read from the captured array at tap time, not at bind time; a
                    // failure there is only printed and the tap does nothing.
                    holder1.rlCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i,
                                        jsonArray.getJSONObject(0).getString("productid"), jsonArray.getJSONObject(0).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(1).getString("productimage"))
                            .into(holder1.imgProductRow5);
                    // Tile 2 repeats tile 1 with entry 1, writing into imgProductRow5 and the
                    // views numbered 2.
                    holder1.txtdiscounttext2.setText(jsonArray.getJSONObject(1).getString("productname"));
                    holder1.txtdiscount2.setText("₹ " + jsonArray.getJSONObject(1).getString("productsaleprice"));
                    holder1.txtdiscount2.setVisibility(View.VISIBLE);
                    double price2 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productsaleprice"));
                    double actual2 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productmrp"));
                    if (!jsonArray.getJSONObject(1).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(1).getString("variant_value");
                        holder1.txtVariant2.setText(variant);
                        holder1.txtVariant2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant2.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(1).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg2.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg2.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(1).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg2.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg2.setVisibility(View.GONE);
                    }
                    if (actual2 > price2) {
                        String actual3 = "₹ " + jsonArray.getJSONObject(1).getString("productmrp");
                        holder1.txtActualPrice2.setText(actual3, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice2.getText();
                        spannable.setSpan(new StrikethroughSpan(), 0, holder1.txtActualPrice2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice2.setVisibility(View.GONE);
                    }


                    holder1.rlCat2.setVisibility(View.VISIBLE);
                    holder1.rlCat2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i,
                                        jsonArray.getJSONObject(1).getString("productid"), jsonArray.getJSONObject(1).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(2).getString("productimage"))
                            .into(holder1.imgProductRow4);
                    // Tile 3 uses entry 2 with imgProductRow4 and the views numbered 3.
                    holder1.txtdiscounttext3.setText(jsonArray.getJSONObject(2).getString("productname"));
                    holder1.txtdiscount3.setText("₹ " + jsonArray.getJSONObject(2).getString("productsaleprice"));
                    holder1.txtdiscount3.setVisibility(View.VISIBLE);
                    double price3 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productsaleprice"));
                    double actual4 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productmrp"));
                    if (!jsonArray.getJSONObject(2).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(2).getString("variant_value");
                        holder1.txtVariant3.setText(variant);
                        holder1.txtVariant3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant3.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(2).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg3.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg3.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(2).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg3.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg3.setVisibility(View.GONE);
                    }
                    if (actual4 > price3) {
                        String actual5 = "₹ " + jsonArray.getJSONObject(2).getString("productmrp");
                        holder1.txtActualPrice3.setText(actual5, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice3.getText();
                        spannable.setSpan(new StrikethroughSpan(), 0, holder1.txtActualPrice3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice3.setVisibility(View.GONE);
                    }

                    holder1.rlCat3.setVisibility(View.VISIBLE);
                    holder1.rlCat3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i,
                                        jsonArray.getJSONObject(2).getString("productid"), jsonArray.getJSONObject(2).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(3).getString("productimage"))
                            .into(holder1.imgProductRow6);
                    // Tile 4 uses entry 3 with imgProductRow6; entries past index 3 are never
                    // shown by this row.
                    holder1.txtdiscounttext4.setText(jsonArray.getJSONObject(3).getString("productname"));
                    holder1.txtdiscount4.setText("₹ " + jsonArray.getJSONObject(3).getString("productsaleprice"));
                    holder1.txtdiscount4.setVisibility(View.VISIBLE);
                    double price4 = Double.parseDouble(jsonArray.getJSONObject(3).getString("productsaleprice"));
                    double actual6 = Double.parseDouble(jsonArray.getJSONObject(3).getString("productmrp"));
                    if (!jsonArray.getJSONObject(3).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(3).getString("variant_value");
                        holder1.txtVariant4.setText(variant);
                        holder1.txtVariant4.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant4.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(3).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg4.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg4.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(3).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg4.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg4.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg4.setVisibility(View.GONE);
                    }
                    if (actual6 > price4) {
                        String actual7 = "₹ " + jsonArray.getJSONObject(3).getString("productmrp");
                        holder1.txtActualPrice4.setText(actual7, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice4.getText();
                        spannable.setSpan(new StrikethroughSpan(), 0, holder1.txtActualPrice4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice4.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice4.setVisibility(View.GONE);
                    }

                    holder1.rlCat4.setVisibility(View.VISIBLE);
                    holder1.rlCat4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i,
                                        jsonArray.getJSONObject(3).getString("productid"), jsonArray.getJSONObject(3).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Ad entries supply adimage and adname for the tile and productgroupid for the
                    // tap; no price, variant or diet fields are read from them.
                    JSONArray jsonArray = new JSONArray(itemDealOfTheDay.getColitems());
                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(0).getString("adimage"))
                            .into(holder1.imgProductRow2);
                    // The ad name goes in the same text view that holds a product name on the
                    // product path.
                    holder1.txtdiscounttext1.setText(jsonArray.getJSONObject(0).getString("adname"));
                    // INVISIBLE, not GONE, keeps the price's space in the layout, so ad tiles line
                    // up with product tiles. A holder that showed products keeps their MRP,
                    // variant and diet marks, which ad tiles hide.
                    holder1.txtdiscount1.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice1.setVisibility(View.GONE);
                    holder1.txtVariant1.setVisibility(View.GONE);
                    holder1.imgVegNonVeg1.setVisibility(View.GONE);

                    // As with products, the tile becomes visible only after its image request and
                    // name are set.
                    holder1.rlCat1.setVisibility(View.VISIBLE);
                    // Ad taps go to lis3 with productgroupid and adname, not to the product
                    // listener.
                    holder1.rlCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(1).getString("adimage"))
                            .into(holder1.imgProductRow5);
                    // Tiles 2 to 4 repeat the ad binding with entries 1 to 3.
                    holder1.txtdiscounttext2.setText(jsonArray.getJSONObject(1).getString("adname"));
                    holder1.txtdiscount2.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice2.setVisibility(View.GONE);
                    holder1.txtVariant2.setVisibility(View.GONE);
                    holder1.imgVegNonVeg2.setVisibility(View.GONE);

                    holder1.rlCat2.setVisibility(View.VISIBLE);
                    holder1.rlCat2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(2).getString("adimage"))
                            .into(holder1.imgProductRow4);
                    holder1.txtdiscounttext3.setText(jsonArray.getJSONObject(2).getString("adname"));
                    holder1.txtdiscount3.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice3.setVisibility(View.GONE);
                    holder1.txtVariant3.setVisibility(View.GONE);
                    holder1.imgVegNonVeg3.setVisibility(View.GONE);

                    holder1.rlCat3.setVisibility(View.VISIBLE);
                    holder1.rlCat3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(3).getString("adimage"))
                            .into(holder1.imgProductRow6);
                    holder1.txtdiscounttext4.setText(jsonArray.getJSONObject(3).getString("adname"));
                    holder1.txtdiscount4.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice4.setVisibility(View.GONE);
                    holder1.txtVariant4.setVisibility(View.GONE);
                    holder1.imgVegNonVeg4.setVisibility(View.GONE);

                    holder1.rlCat4.setVisibility(View.VISIBLE);
                    holder1.rlCat4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(3).getString("productgroupid"), jsonArray.getJSONObject(3).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure in the branch ends the bind here with only a stack trace; tiles
                // already made visible keep the content set in this bind.
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelBestOffer) {
            try {
                // Three-tile row whose views are numbered unevenly. Tile 1 uses imgProductRow5 and
                // the texts numbered 2 but txtVariant1 and imgVegNonVeg1. Tile 2 uses imageView,
                // the texts numbered 3 and the marks numbered 2. Tile 3 uses imgLast, the texts
                // numbered 4 and the marks numbered 3.
                final CustomViewHolder2 holder1 = (CustomViewHolder2) holder;
                final ModelBestOffer modelBestOffer = (ModelBestOffer) detail.get(i);
                holder1.tvCategoryName.setText(modelBestOffer.getCategoryName());
                holder1.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewAllButtonClickListener(i, modelBestOffer.getCollectiondetailid(), modelBestOffer.getType(), modelBestOffer.getCategoryName());
                    }
                });
                // Parsed before the type check because both the product and the ad paths read it,
                // and final so the tile listeners can capture it.
                final JSONArray jsonArray = new JSONArray(modelBestOffer.getColitems());
                // Three entries are read; as above, a tile shows once it is filled.
                holder1.rlItem1.setVisibility(View.INVISIBLE);
                holder1.rlItem2.setVisibility(View.INVISIBLE);
                holder1.rlItem3.setVisibility(View.INVISIBLE);
                // Same rule as the four-tile row: only a case-insensitive "normal" gives product
                // tiles, and every other type gives ad tiles.
                if (modelBestOffer.getType().equalsIgnoreCase("normal")) {
                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(0).getString("productimage"))
                            .into(holder1.imgProductRow5);
                    // Tile 1 takes entry 0 into imgProductRow5, txtdiscounttext2 and txtdiscount2.
                    holder1.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("productname"));
                    holder1.txtdiscount2.setText("₹ " + jsonArray.getJSONObject(0).getString("productsaleprice"));
                    holder1.txtdiscount2.setVisibility(View.VISIBLE);
                    double price1 = Double.parseDouble(jsonArray.getJSONObject(0).getString("productsaleprice"));
                    double actual = Double.parseDouble(jsonArray.getJSONObject(0).getString("productmrp"));
                    if (!jsonArray.getJSONObject(0).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(0).getString("variant_value");
                        holder1.txtVariant1.setText(variant);
                        holder1.txtVariant1.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant1.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(0).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg1.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg1.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(0).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg1.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg1.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg1.setVisibility(View.GONE);
                    }
                    // The MRP is struck through only when it is above the sale price; this label
                    // has no space after the rupee sign.
                    if (actual > price1) {
                        String actual1 = "₹" + jsonArray.getJSONObject(0).getString("productmrp");
                        holder1.txtActualPrice2.setText(actual1, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice2.getText();
                        spannable.setSpan(new StrikethroughSpan(), 0, holder1.txtActualPrice2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice2.setVisibility(View.GONE);
                    }

                    // Shown only after its fields are filled, as in the four-tile row, so a parse
                    // failure above keeps it hidden.
                    holder1.rlItem1.setVisibility(View.VISIBLE);
                    holder1.rlItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i, jsonArray.getJSONObject(0).getString("productid"),
                                        jsonArray.getJSONObject(0).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(1).getString("productimage"))
                            .into(holder1.imageView);
                    // Tile 2 takes entry 1 into imageView, with the texts numbered 3 and the marks
                    // numbered 2.
                    holder1.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("productname"));
                    holder1.txtdiscount3.setText("₹ " + jsonArray.getJSONObject(1).getString("productsaleprice"));
                    holder1.txtdiscount3.setVisibility(View.VISIBLE);
                    double price2 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productsaleprice"));
                    double actual2 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productmrp"));
                    if (!jsonArray.getJSONObject(1).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(1).getString("variant_value");
                        holder1.txtVariant2.setText(variant);
                        holder1.txtVariant2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant2.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(1).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg2.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg2.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(1).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg2.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg2.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg2.setVisibility(View.GONE);
                    }
                    if (actual2 > price2) {
                        String actual3 = "₹ " + jsonArray.getJSONObject(1).getString("productmrp");
                        holder1.txtActualPrice3.setText(actual3, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice3.getText();
                        // actual3 is the whole text set above, so ending the span at its length
                        // strikes all of it.
                        spannable.setSpan(new StrikethroughSpan(), 0, actual3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice3.setVisibility(View.GONE);
                    }

                    holder1.rlItem2.setVisibility(View.VISIBLE);
                    holder1.rlItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i, jsonArray.getJSONObject(1).getString("productid"),
                                        jsonArray.getJSONObject(1).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Load dynamic image
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(2).getString("productimage"))
                            .into(holder1.imgLast);
                    // Tile 3 takes entry 2 into imgLast; a fourth entry is never read by this row.
                    holder1.txtdiscounttext4.setText(jsonArray.getJSONObject(2).getString("productname"));
                    holder1.txtdiscount4.setText("₹ " + jsonArray.getJSONObject(2).getString("productsaleprice"));
                    holder1.txtdiscount4.setVisibility(View.VISIBLE);
                    double price3 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productsaleprice"));
                    double actual4 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productmrp"));
                    if (!jsonArray.getJSONObject(2).getString("variant_value").equalsIgnoreCase("")) {
                        String variant = jsonArray.getJSONObject(2).getString("variant_value");
                        holder1.txtVariant3.setText(variant);
                        holder1.txtVariant3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtVariant3.setVisibility(View.GONE);
                    }
                    if (jsonArray.getJSONObject(2).getString("is_veg_nonveg").equalsIgnoreCase("1")) {
                        holder1.imgVegNonVeg3.setImageResource(R.drawable.veg_icon);
                        holder1.imgVegNonVeg3.setVisibility(View.VISIBLE);
                    } else if (jsonArray.getJSONObject(2).getString("is_veg_nonveg").equalsIgnoreCase("2")) {
                        holder1.imgVegNonVeg3.setImageResource(R.drawable.nonveg_icon);
                        holder1.imgVegNonVeg3.setVisibility(View.VISIBLE);
                    } else {
                        holder1.imgVegNonVeg3.setVisibility(View.GONE);
                    }
                    if (actual4 > price3) {
                        String actual5 = "₹" + jsonArray.getJSONObject(2).getString("productmrp");
                        holder1.txtActualPrice4.setText(actual5, TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder1.txtActualPrice4.getText();
                        spannable.setSpan(new StrikethroughSpan(), 0, actual5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.txtActualPrice4.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txtActualPrice4.setVisibility(View.GONE);
                    }

                    holder1.rlItem3.setVisibility(View.VISIBLE);
                    holder1.rlItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                onProductClickListenerWithVariant.onProductClickListenerWithVariant(i, jsonArray.getJSONObject(2).getString("productid"),
                                        jsonArray.getJSONObject(2).getString("modelid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Ad tiles take their images and names from adimage and adname and send taps
                    // to lis3. Price labels go invisible, and the MRP, variant and diet marks are
                    // hidden, so nothing from an earlier product bind of this holder remains.
                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage"))
                            .into(holder1.imgProductRow5);
                    holder1.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("adname"));
                    holder1.txtdiscount2.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice2.setVisibility(View.GONE);
                    // Tile 1's variant and diet marks carry the number 1 while its texts carry 2,
                    // the same pairing as on the product path.
                    holder1.txtVariant1.setVisibility(View.GONE);
                    holder1.imgVegNonVeg1.setVisibility(View.GONE);

                    holder1.rlItem1.setVisibility(View.VISIBLE);
                    holder1.rlItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(1).getString("adimage"))
                            .into(holder1.imageView);
                    holder1.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("adname"));
                    holder1.txtdiscount3.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice3.setVisibility(View.GONE);
                    holder1.txtVariant2.setVisibility(View.GONE);
                    holder1.imgVegNonVeg2.setVisibility(View.GONE);

                    holder1.rlItem2.setVisibility(View.VISIBLE);
                    holder1.rlItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    Picasso.with(mContext)
                            .load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(2).getString("adimage"))
                            .into(holder1.imgLast);
                    holder1.txtdiscounttext4.setText(jsonArray.getJSONObject(2).getString("adname"));
                    holder1.txtdiscount4.setVisibility(View.INVISIBLE);
                    holder1.txtActualPrice4.setVisibility(View.GONE);
                    holder1.txtVariant3.setVisibility(View.GONE);
                    holder1.imgVegNonVeg3.setVisibility(View.GONE);

                    holder1.rlItem3.setVisibility(View.VISIBLE);
                    holder1.rlItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelUnderTripleNine) {
            // Horizontal strip: the row hands the whole array to AdapterScrollableItem instead of
            // reading entries itself.
            final CustomViewHolder7 holder1 = (CustomViewHolder7) holder;
            final ModelUnderTripleNine modelUnderTripleNine = (ModelUnderTripleNine) detail.get(i);
            try {
                holder1.tvCategoryName.setText(modelUnderTripleNine.getCategoryName());
                // No entry is read here, so an empty array binds without error. A malformed string
                // throws JSONException and stops before the adapter is set.
                JSONArray jsonArray = new JSONArray(modelUnderTripleNine.getColitems());
                // A new layout manager and a new adapter are made on every bind, so nothing from
                // the holder's previous row is reused by the strip.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder1.recyclerView.setLayoutManager(linearLayoutManager);
                // The nested adapter gets lis2 and lis3 for taps inside the strip, the model's
                // imagepath for building image URLs, and the model's type.
                AdapterScrollableItem adapter = new AdapterScrollableItem(mContext, jsonArray, lis2, lis3, modelUnderTripleNine.getImagepath(), modelUnderTripleNine.getType());
                holder1.recyclerView.setAdapter(adapter);
                
                // See-all reports this row's position, collectiondetailid, type and category name.
                holder1.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewAllButtonClickListener(i, modelUnderTripleNine.getCollectiondetailid(), modelUnderTripleNine.getType(), modelUnderTripleNine.getCategoryName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOffer) {
            try {
                // Banner row: entry 0 is required, entries 1 and 2 fill optional banners, and any
                // further entries are ignored.
                final CustomViewHolder1 holder1 = (CustomViewHolder1) holder;
                final ModelSpecialOffer modelSpecialOffer = (ModelSpecialOffer) detail.get(i);
                holder1.tvCategoryName.setText(modelSpecialOffer.getCategoryName());
                final JSONArray jsonArray = new JSONArray(modelSpecialOffer.getColitems());
                // An empty array makes getJSONObject(0) throw here, before any listener is set,
                // and the catch at the end of the branch swallows it.
                String img = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                // Load banner image
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + img).into(holder1.imgShop);

                // The first banner's container opens entry 0's collection through lis3.
                holder1.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder1.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewAllButtonClickListener(i, modelSpecialOffer.getCollectiondetailid(), modelSpecialOffer.getType(), modelSpecialOffer.getCategoryName());
                    }
                });
                // Worked cases: a length of 1 hides llShop1 and leaves imgShop2 as it was; a
                // length of 2 shows llShop1 with imgShop12 and hides imgShop2; a length of 3 or
                // more shows both.
                if (jsonArray.length() > 1) {
                    holder1.llShop1.setVisibility(View.VISIBLE);
                    // img is reused for each banner; every path joins the model's imagepath and
                    // that entry's adimage, and url_base_image is put in front when loading.
                    img = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(1).getString("adimage");
                    // Load banner image
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + img).into(holder1.imgShop12);

                    holder1.llShop1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The third banner is only considered inside the second's branch, so it can
                    // show only when there are at least three entries.
                    if (jsonArray.length() > 2) {
                        holder1.imgShop2.setVisibility(View.VISIBLE);
                        img = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(2).getString("adimage");
                        // Load banner image
                        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + img).into(holder1.imgShop2);

                        holder1.imgShop2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        holder1.imgShop2.setVisibility(View.GONE);
                    }

                } else {
                    holder1.llShop1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOfferNew) {
            try {
                // Auto-scrolling strip of ads built by AdapterAlternativeView; this branch catches
                // only JSONException.
                final CustomViewHolder7 holder1 = (CustomViewHolder7) holder;
                final ModelSpecialOfferNew mson = (ModelSpecialOfferNew) detail.get(i);
                // The title comes first, so it still shows if parsing fails below.
                holder1.tvCategoryName.setText(mson.getCategoryName());
                final JSONArray jsonArray = new JSONArray(mson.getColitems());
                // The nested adapter gets the array, lis3 for taps and the model's imagepath; it
                // is made once per bind and set on the list.
                final AdapterAlternativeView adapterAlternativeView = new AdapterAlternativeView(mContext, jsonArray, lis3, mson.getImagepath());
                holder1.recyclerView.setAdapter(adapterAlternativeView);
                // Anonymous LinearLayoutManager whose smoothScrollToPosition uses a slower
                // scroller, so the timed moves from autoScrollAnother glide rather than jump.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {

                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                        // Milliseconds to scroll one inch. The speed per pixel below is 3500 /
                        // densityDpi, so at 480 dpi one pixel takes about 7.29 ms and a 300-pixel
                        // move takes about 2.2 s.
                        final float MILLISECONDS_PER_INCH = 3500f;

                        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                            }
                        };

                        // The scroller is given the adapter position to reach and is then started
                        // by this layout manager.
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    }
                };
                // Each bind (re)starts this RecyclerView's repeating scroller. The first tick comes
                // 2 seconds later, after the layout manager and adapter below have been set.
                autoScrollAnother(holder1.recyclerView, jsonArray.length(), adapterAlternativeView);
                // Horizontal orientation makes the strip scroll sideways.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder1.recyclerView.setLayoutManager(layoutManager);
                // Tells RecyclerView that adapter content changes don't change its own size, so it
                // can skip laying itself out again.
                holder1.recyclerView.setHasFixedSize(true);
                // Keeps up to 1000 off-screen item views ready instead of rebinding them as the
                // strip scrolls back and forth.
                holder1.recyclerView.setItemViewCacheSize(1000);
                holder1.recyclerView.setDrawingCacheEnabled(true);
                holder1.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                holder1.recyclerView.setAdapter(adapterAlternativeView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOfferUpdated) {
            try {
                // Single banner with no title or see-all: entry 0's image and a tap that opens its
                // collection.
                final CustomViewHolder6 holder1 = (CustomViewHolder6) holder;
                final ModelSpecialOfferUpdated modelSpecialOffer = (ModelSpecialOfferUpdated) detail.get(i);
                final JSONArray jsonArray = new JSONArray(modelSpecialOffer.getColitems());
                // An empty array throws here, before the banner's tap listener is set.
                String img = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                // Load banner image
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + img).into(holder1.imgShop);

                // The tap re-reads entry 0 from the captured array and sends its productgroupid
                // and adname to lis3.
                holder1.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelJustLaunched) {
            try {
                // Single banner under a title with a see-all button; only entry 0 is read, for
                // both the image and the tap.
                final CustomViewHolder3 holder1 = (CustomViewHolder3) holder;
                final ModelJustLaunched modelJustLaunched = (ModelJustLaunched) detail.get(i);
                holder1.tvCategoryName.setText(modelJustLaunched.getCategoryName());
                final JSONArray jsonArray = new JSONArray(modelJustLaunched.getColitems());
                // As in the other banner rows, the image path is the model's imagepath joined with
                // entry 0's adimage.
                String img = modelJustLaunched.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                // Load banner image
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + img).into(holder1.imgShop);

                // Tapping the product container opens entry 0's collection through lis3.
                holder1.llProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // See-all reports this row's position, collectiondetailid, type and category name.
                holder1.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewAllButtonClickListener(i, modelJustLaunched.getCollectiondetailid(), modelJustLaunched.getType(), modelJustLaunched.getCategoryName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts only detail, so itemType must hold at least as many entries or getItemViewType throws
     * IndexOutOfBoundsException for the extra positions.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Holder for layout row2 (type 1), the four-tile grid. Tile 1 is rlCat1 with imgProductRow2,
     * tile 2 is rlCat2 with imgProductRow5, tile 3 is rlCat3 with imgProductRow4 and tile 4 is
     * rlCat4 with imgProductRow6; each tile's texts and marks share its number.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProductRow2, imgProductRow4, imgProductRow5, imgProductRow6, imgVegNonVeg1, imgVegNonVeg2, imgVegNonVeg3, imgVegNonVeg4;
        TextView txtdiscounttext1, txtdiscounttext2, txtdiscounttext3, txtdiscounttext4,
                txtdiscount1, txtdiscount2, txtdiscount3, txtdiscount4, txtActualPrice1, txtActualPrice2, txtActualPrice3, txtActualPrice4,
                txtVariant1, txtVariant2, txtVariant3, txtVariant4, tvCategoryName;
        Button btViewAll;
        RelativeLayout rlCat1, rlCat2, rlCat3, rlCat4, rlRowBackground;

        public CustomViewHolder(View view) {
            super(view);
            btViewAll = view.findViewById(R.id.btViewAll);
            imgProductRow2 = view.findViewById(R.id.imgProductRow2);
            imgProductRow5 = view.findViewById(R.id.imgProductRow5);
            imgProductRow4 = view.findViewById(R.id.imgProductRow4);
            imgProductRow6 = view.findViewById(R.id.imgProductRow6);
            imgVegNonVeg1 = view.findViewById(R.id.imgVegNonVeg1);
            imgVegNonVeg2 = view.findViewById(R.id.imgVegNonVeg2);
            imgVegNonVeg3 = view.findViewById(R.id.imgVegNonVeg3);
            imgVegNonVeg4 = view.findViewById(R.id.imgVegNonVeg4);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);

            txtdiscounttext1 = view.findViewById(R.id.txtdiscounttext1);
            txtdiscounttext2 = view.findViewById(R.id.txtdiscounttext2);
            txtdiscounttext3 = view.findViewById(R.id.txtdiscounttext3);
            txtdiscounttext4 = view.findViewById(R.id.txtdiscounttext4);

            txtdiscount1 = view.findViewById(R.id.txtdiscount1);
            txtdiscount2 = view.findViewById(R.id.txtdiscount2);
            txtdiscount3 = view.findViewById(R.id.txtdiscount3);
            txtdiscount4 = view.findViewById(R.id.txtdiscount4);

            txtActualPrice1 = view.findViewById(R.id.txtActualPrice1);
            txtActualPrice2 = view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 = view.findViewById(R.id.txtActualPrice3);
            txtActualPrice4 = view.findViewById(R.id.txtActualPrice4);

            rlCat4 = view.findViewById(R.id.rlCat4);
            rlCat3 = view.findViewById(R.id.rlCat3);
            rlCat2 = view.findViewById(R.id.rlCat2);
            rlCat1 = view.findViewById(R.id.rlCat1);

            txtVariant1 = view.findViewById(R.id.txtVariant1);
            txtVariant2 = view.findViewById(R.id.txtVariant2);
            txtVariant3 = view.findViewById(R.id.txtVariant3);
            txtVariant4 = view.findViewById(R.id.txtVariant4);
            // The container whose background the bind sets from colorsForRow2.
            rlRowBackground = view.findViewById(R.id.rlRowBackground);
        }
    }

    public class CustomViewHolder5 extends RecyclerView.ViewHolder {
        ImageView imgShop;

        public CustomViewHolder5(View view) {
            super(view);
            imgShop = view.findViewById(R.id.imgBannerRow1);
        }
    }

    public class CustomViewHolder4 extends RecyclerView.ViewHolder {
        Button btnSeeAll;
        ImageView imageView, imgProductRow6;
        TextView tvCategoryName, txtdiscounttext2, txtdiscounttext3, txtdiscount2, txtdiscount3, txtActualPrice2, txtActualPrice3;
        LinearLayout llItem1, llItem2;

        public CustomViewHolder4(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imgProductRow6 = view.findViewById(R.id.imgProductRow6);
            txtdiscounttext3 = view.findViewById(R.id.txtdiscounttext3);
            txtdiscounttext2 = view.findViewById(R.id.txtdiscounttext2);
            txtdiscount2 = view.findViewById(R.id.txtdiscount2);
            txtdiscount3 = view.findViewById(R.id.txtdiscount3);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            txtActualPrice2 = view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 = view.findViewById(R.id.txtActualPrice3);
            llItem1 = view.findViewById(R.id.llItem1);
            llItem2 = view.findViewById(R.id.llItem2);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
        }
    }

    /**
     * Holder for layout row3 (type 4), the ModelJustLaunched banner with its title and see-all
     * button.
     */
    public class CustomViewHolder3 extends RecyclerView.ViewHolder {
        Button btnSeeAll;
        ImageView imgShop;
        TextView tvCategoryName;
        LinearLayout llProduct;

        public CustomViewHolder3(View view) {
            super(view);
            imgShop = view.findViewById(R.id.imgShop);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            llProduct = view.findViewById(R.id.llProduct);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
        }
    }

    /**
     * Holder for layout row5 (type 3), the ModelBestOffer three-tile row; the ModelBestOffer
     * branch shows how its numbered views pair up by tile.
     */
    public class CustomViewHolder2 extends RecyclerView.ViewHolder {
        Button btnSeeAll;
        ImageView imgProductRow5, imgLast, imageView, imgVegNonVeg1, imgVegNonVeg2, imgVegNonVeg3;
        TextView tvCategoryName, txtdiscounttext2, txtdiscounttext3, txtdiscounttext4, txtdiscount2, txtdiscount3, txtdiscount4, txtActualPrice2, txtActualPrice3, txtActualPrice4,
                txtVariant1, txtVariant2, txtVariant3;
        RelativeLayout rlItem1, rlItem2, rlItem3;

        public CustomViewHolder2(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imgLast = view.findViewById(R.id.imgLast);
            imgProductRow5 = view.findViewById(R.id.imgProductRow5);
            txtdiscounttext3 = view.findViewById(R.id.txtdiscounttext3);
            txtdiscounttext2 = view.findViewById(R.id.txtdiscounttext2);
            txtdiscounttext4 = view.findViewById(R.id.txtdiscounttext4);
            txtdiscount2 = view.findViewById(R.id.txtdiscount2);
            txtdiscount3 = view.findViewById(R.id.txtdiscount3);
            txtdiscount4 = view.findViewById(R.id.txtdiscount4);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            txtActualPrice2 = view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 = view.findViewById(R.id.txtActualPrice3);
            txtActualPrice4 = view.findViewById(R.id.txtActualPrice4);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
            imgVegNonVeg1 = view.findViewById(R.id.imgVegNonVeg1);
            imgVegNonVeg2 = view.findViewById(R.id.imgVegNonVeg2);
            imgVegNonVeg3 = view.findViewById(R.id.imgVegNonVeg3);
            rlItem1 = view.findViewById(R.id.rlItem1);
            rlItem2 = view.findViewById(R.id.rlItem2);
            rlItem3 = view.findViewById(R.id.rlItem3);
            txtVariant1 = view.findViewById(R.id.txtVariant1);
            txtVariant2 = view.findViewById(R.id.txtVariant2);
            txtVariant3 = view.findViewById(R.id.txtVariant3);
        }
    }

    /**
     * Holder for layout row4 (type 2), up to three ModelSpecialOffer banners, with llShop1 and
     * imgShop2 shown or hidden by entry count.
     */
    public class CustomViewHolder1 extends RecyclerView.ViewHolder {
        TextView tvCategoryName;
        ImageView imgShop, imgShop12, imgShop2;
        Button btnSeeAll;
        LinearLayout llItem, llShop1;

        public CustomViewHolder1(View view) {
            super(view);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            imgShop = view.findViewById(R.id.imgShop);
            imgShop12 = view.findViewById(R.id.imgShop12);
            imgShop2 = view.findViewById(R.id.imgShop2);
            llItem = view.findViewById(R.id.llItem);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
            llShop1 = view.findViewById(R.id.llShop1);
        }
    }

    /**
     * Holder for layout row7 (type 6): one banner image and the container that takes its tap.
     */
    public class CustomViewHolder6 extends RecyclerView.ViewHolder {
        ImageView imgShop;
        LinearLayout llItem;

        public CustomViewHolder6(View view) {
            super(view);
            imgShop = view.findViewById(R.id.imgShop);
            llItem = view.findViewById(R.id.llItem);
        }
    }

    /**
     * Holder for layout alternative_recyclerview (types 5 and 7): a title, a see-all button and
     * the nested list that the strip rows fill.
     */
    public class CustomViewHolder7 extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        Button btnSeeAll;
        TextView tvCategoryName;

        public CustomViewHolder7(View view) {
            super(view);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    final int duration = 5;
    final int pixelsToMove = 15;
    /**
     * Posts the scroll steps to the main thread, where views may be touched. One handler serves
     * every strip, and each strip's posts are told apart by its RecyclerView used as the token.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Moves the list one position further every 2 seconds
    public void autoScrollAnother(final RecyclerView rv, final int size, AdapterAlternativeView adapterAlternativeView) {
        // The list is the token of its scroller's posts, so a rebind replaces the scroller it
        // started before rather than adding one.
        mHandler.removeCallbacksAndMessages(rv);
        // Each call makes a fresh runnable whose count starts at 0, so a rebound strip starts
        // again from its first position.
        final Runnable runnable = new Runnable() {
            // Each list counts its own positions.
            int scrollCount = 0;

            // Runs on the main thread. The repost carries rv as its token again, so a later call's
            // removeCallbacksAndMessages(rv) still finds the pending run.
            @Override
            public void run() {
                // The target grows by one per tick and goes back to 0 after the last item.
                rv.smoothScrollToPosition(scrollCount);
                // With size 3 the targets run 0, 1, 2, 0, 1 and so on; with size 1 or 0 the
                // condition is false every time and the target stays 0.
                scrollCount = scrollCount + 1 < size ? scrollCount + 1 : 0;

                // The runnable posts itself again, so it repeats every 2000 ms.
                mHandler.postAtTime(this, rv, SystemClock.uptimeMillis() + 2000);
            }
        };
        // The first move comes 2000 ms after this call. SystemClock.uptimeMillis stops while the
        // device is in deep sleep, so ticks pause then rather than pile up.
        mHandler.postAtTime(runnable, rv, SystemClock.uptimeMillis() + 2000);
    }
}
