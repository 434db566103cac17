/*
 * Shows the images passed in the "listImages" extra in two places: a full-screen pager and a
 * horizontal thumbnail strip. Both views are filled from that same extra. A thumbnail tap with
 * action type 1 moves the pager to the tapped position. Without extras, the activity finishes at
 * once.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;
import com.raltaza.adapter.AdapterProductImages;
import com.raltaza.adapter.FullScreenPagerAdapter;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class FullScreenImageActivity extends AppCompatActivity implements  OnCustomItemClicListener,ViewPager.OnPageChangeListener {
    Context context;
    Bundle bundle;
    ViewPager vpfullScreen;
    FullScreenPagerAdapter fullScreenPagerAdapter;
    ArrayList<ModelGallery> imageArray;
    RecyclerView recycler_view_product;
     LinearLayoutManager linearLayoutManager;
    AdapterProductImages adapterProductDetail;
    ArrayList<ModelGallery> productArray = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        context=this;
        // init runs before the bundle is read, because setProductData and setPagerData set
        // adapters on the views it looks up.
        init();
        bundle=getIntent().getExtras();
        if (bundle!=null){
            setProductData();
            setPagerData();
        }else {
            // With no extras there is nothing to show, so the screen closes.
            finish();
        }
    }

    private void init() {
        vpfullScreen=(ViewPager)findViewById(R.id.vpfullScreen);
        recycler_view_product=(RecyclerView)findViewById(R.id.recycler_view_product);
        linearLayoutManager=new   LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_product.setLayoutManager(linearLayoutManager);
    }


  
    public void setPagerData() {
        imageArray=new ArrayList<>();
        imageArray= (ArrayList<ModelGallery>)bundle.getSerializable("listImages");
        fullScreenPagerAdapter = new FullScreenPagerAdapter(context,imageArray);
        vpfullScreen.setAdapter(fullScreenPagerAdapter);
        // The pager always opens on the first image.
        vpfullScreen.setCurrentItem(0);;
    }

    private void setProductData(){
        productArray=(ArrayList<ModelGallery>) bundle.getSerializable("listImages");
        // The activity is passed as the click listener, so thumbnail taps reach
        // onItemClickListener.
        adapterProductDetail = new AdapterProductImages(context, FullScreenImageActivity.this, productArray);
        recycler_view_product.setAdapter(adapterProductDetail);
    }

    @Override
    public void onItemClickListener(int position, int actionType) {
        if (actionType==1) {
            // Thumbnail and pager positions match because both adapters are built from the same
            // "listImages" list in the same order.
            vpfullScreen.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
    }
}
