/*
 * Inflates the shelf collection layout and wraps its root and twenty required child views in a
 * FragmentShelfCollectionBinding. The single method looks up each view by ID in a fixed order. The
 * first lookup that returns null leaves the labelled block, and the ID recorded just before that
 * lookup becomes the resource name in the exception message. The class is a Kotlin Function1, so
 * callers can hold it as an inflater function, and one shared INSTANCE serves them.
 */
package com.jalvator.comic.mvvm.view.fragment;

import com.jalvator.comic.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.databinding.FragmentShelfCollectionBinding;
import com.jalvator.comic.mvvm.view.widget.SpaceRecyclerView;
import com.melvitix.tools.widget.banner.Banner;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Holds no state, so a single instance can serve every inflation.
 */
public final class ShelfCollectionBindingInflater implements Function1<LayoutInflater, FragmentShelfCollectionBinding> {
   /**
    * The shelf fragment assigns this shared instance to its bindingInflater field.
    */
   public static final ShelfCollectionBindingInflater INSTANCE = new ShelfCollectionBindingInflater();

   public ShelfCollectionBindingInflater() {
   }

   /**
    * Never returns null: either every required view is found and a binding is built, or a
    * NullPointerException is thrown.
    */
   @Override
   public FragmentShelfCollectionBinding invoke(LayoutInflater p1) {
      // The layout is inflated with a null parent and is not attached, so the caller decides where
      // the returned root goes.
      View view = p1.inflate(R.layout.fragment_shelf_collection, null, false);
      // Set before each findViewById, so after a break it holds exactly the ID whose lookup
      // failed.
      int id;
      // 逐个查找必需的子视图，缺失时跳出并抛出异常
      missingView:
      {
         // The order only decides which view is reported: if two views are absent, the earlier one
         // in this sequence is named.
         id = R.id.b_ad;
         Banner bAd = (Banner) view.findViewById(id);
         if (bAd == null) break missingView;
         id = R.id.b_ad_null;
         Banner bAdNull = (Banner) view.findViewById(id);
         if (bAdNull == null) break missingView;
         id = R.id.cv_ad;
         CardView cvAd = (CardView) view.findViewById(id);
         if (cvAd == null) break missingView;
         id = R.id.cv_ad_null;
         CardView cvAdNull = (CardView) view.findViewById(id);
         if (cvAdNull == null) break missingView;
         id = R.id.iv_null;
         ImageView ivNull = (ImageView) view.findViewById(id);
         if (ivNull == null) break missingView;
         id = R.id.iv_check_all;
         ImageView ivCheckAll = (ImageView) view.findViewById(id);
         if (ivCheckAll == null) break missingView;
         id = R.id.iv_delete;
         ImageView ivDelete = (ImageView) view.findViewById(id);
         if (ivDelete == null) break missingView;
         id = R.id.ll_check_all;
         LinearLayout llCheckAll = (LinearLayout) view.findViewById(id);
         if (llCheckAll == null) break missingView;
         id = R.id.ll_delete;
         LinearLayout llDelete = (LinearLayout) view.findViewById(id);
         if (llDelete == null) break missingView;
         id = R.id.ll_like;
         LinearLayout llLike = (LinearLayout) view.findViewById(id);
         if (llLike == null) break missingView;
         id = R.id.ll_bottom;
         LinearLayout llBottom = (LinearLayout) view.findViewById(id);
         if (llBottom == null) break missingView;
         id = R.id.nsv_null;
         SpringScrollView nsvNull = (SpringScrollView) view.findViewById(id);
         if (nsvNull == null) break missingView;
         id = R.id.rv;
         SpaceRecyclerView rv = (SpaceRecyclerView) view.findViewById(id);
         if (rv == null) break missingView;
         id = R.id.rv_like;
         RecyclerView rvLike = (RecyclerView) view.findViewById(id);
         if (rvLike == null) break missingView;
         id = R.id.spring_layout;
         SpringLayout springLayout = (SpringLayout) view.findViewById(id);
         if (springLayout == null) break missingView;
         id = R.id.tv;
         TextView tv = (TextView) view.findViewById(id);
         if (tv == null) break missingView;
         id = R.id.tv_check_all;
         TextView tvCheckAll = (TextView) view.findViewById(id);
         if (tvCheckAll == null) break missingView;
         id = R.id.tv_delete;
         TextView tvDelete = (TextView) view.findViewById(id);
         if (tvDelete == null) break missingView;
         id = R.id.tv_null;
         TextView tvNull = (TextView) view.findViewById(id);
         if (tvNull == null) break missingView;
         id = R.id.iv_tip;
         ImageView ivTip = (ImageView) view.findViewById(id);
         if (ivTip == null) break missingView;
         // The root cast assumes the layout's top element is a RelativeLayout. Arguments must
         // follow the binding constructor's parameter order, and because several share a type (two
         // Banners, two CardViews, several ImageViews), a swap would still compile.
         return new FragmentShelfCollectionBinding((RelativeLayout) view,
                 bAd, bAdNull, cvAd, cvAdNull, ivNull,
                 ivCheckAll, ivDelete, llCheckAll, llDelete, llLike,
                 llBottom, nsvNull, rv, rvLike, springLayout,
                 tv, tvCheckAll, tvDelete, tvNull, ivTip);
      }
      // Reached only through a break. getResourceName turns the numeric ID into its
      // package-qualified name; for example, a missing tv_delete view is reported by that entry's
      // full name.
      String resourceName = view.getResources().getResourceName(id);
      // Inflation fails as soon as the layout lacks one of these views, instead of producing a
      // binding with null fields.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
