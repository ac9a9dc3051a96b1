package com.jalvator.comic.mvvm.view.fragment;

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
 * This is a stateless function reference to FragmentShelfCollectionBinding.inflate. The single
 * INSTANCE is shared by every fragment.
 */
public final class ShelfCollectionBindingInflater implements Function1<LayoutInflater, FragmentShelfCollectionBinding> {
   public static final ShelfCollectionBindingInflater INSTANCE = new ShelfCollectionBindingInflater();

   public ShelfCollectionBindingInflater() {
   }

   @Override
   public FragmentShelfCollectionBinding invoke(LayoutInflater p1) {
      // The layout is inflated with no parent and not attached. The fragment base class decides
      // where the root goes, and the root is cast to RelativeLayout below.
      View view = p1.inflate(2131427488, null, false);
      // id is set before each lookup, so after a break it still holds the ID of the first view
      // that was not found.
      int id;
      // 逐个查找必需的子视图，缺失时跳出并抛出异常
      missingView:
      {
         id = 2131230808;
         Banner bAd = (Banner) view.findViewById(id);
         if (bAd == null) break missingView;
         id = 2131230809;
         Banner bAdNull = (Banner) view.findViewById(id);
         if (bAdNull == null) break missingView;
         id = 2131230924;
         CardView cvAd = (CardView) view.findViewById(id);
         if (cvAd == null) break missingView;
         id = 2131230925;
         CardView cvAdNull = (CardView) view.findViewById(id);
         if (cvAdNull == null) break missingView;
         id = 2131230935;
         ImageView firstImage = (ImageView) view.findViewById(id);
         if (firstImage == null) break missingView;
         id = 2131231057;
         ImageView secondImage = (ImageView) view.findViewById(id);
         if (secondImage == null) break missingView;
         id = 2131231093;
         ImageView thirdImage = (ImageView) view.findViewById(id);
         if (thirdImage == null) break missingView;
         id = 2131231169;
         LinearLayout firstLayout = (LinearLayout) view.findViewById(id);
         if (firstLayout == null) break missingView;
         id = 2131231170;
         LinearLayout secondLayout = (LinearLayout) view.findViewById(id);
         if (secondLayout == null) break missingView;
         id = 2131231189;
         LinearLayout thirdLayout = (LinearLayout) view.findViewById(id);
         if (thirdLayout == null) break missingView;
         id = 2131231203;
         LinearLayout fourthLayout = (LinearLayout) view.findViewById(id);
         if (fourthLayout == null) break missingView;
         id = 2131231268;
         SpringScrollView nsvNull = (SpringScrollView) view.findViewById(id);
         if (nsvNull == null) break missingView;
         id = 2131231333;
         SpaceRecyclerView rv = (SpaceRecyclerView) view.findViewById(id);
         if (rv == null) break missingView;
         id = 2131231342;
         RecyclerView rvLike = (RecyclerView) view.findViewById(id);
         if (rvLike == null) break missingView;
         id = 2131231407;
         SpringLayout springLayout = (SpringLayout) view.findViewById(id);
         if (springLayout == null) break missingView;
         id = 2131231527;
         TextView firstText = (TextView) view.findViewById(id);
         if (firstText == null) break missingView;
         id = 2131231557;
         TextView secondText = (TextView) view.findViewById(id);
         if (secondText == null) break missingView;
         id = 2131231575;
         TextView thirdText = (TextView) view.findViewById(id);
         if (thirdText == null) break missingView;
         id = 2131231631;
         TextView fourthText = (TextView) view.findViewById(id);
         if (fourthText == null) break missingView;
         id = 2131231709;
         ImageView lastImage = (ImageView) view.findViewById(id);
         if (lastImage == null) break missingView;
         // Arguments must follow the binding constructor's parameter order exactly. Every view
         // here has already been checked for null.
         return new FragmentShelfCollectionBinding((RelativeLayout) view,
                 bAd, bAdNull, cvAd, cvAdNull, firstImage,
                 secondImage, thirdImage, firstLayout, secondLayout, thirdLayout,
                 fourthLayout, nsvNull, rv, rvLike, springLayout,
                 firstText, secondText, thirdText, fourthText, lastImage);
      }
      // The message names the missing view by its resource name, not its number. Any missing child
      // makes inflation fail with NullPointerException.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
