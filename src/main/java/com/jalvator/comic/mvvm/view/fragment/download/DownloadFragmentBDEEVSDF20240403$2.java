package com.jalvator.comic.mvvm.view.fragment.download;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.databinding.FragmentDownloadBinding;
import com.jalvator.comic.mvvm.view.widget.SpaceRecyclerView;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton function object equal to FragmentDownloadBinding.inflate(LayoutInflater). It is the
 * fragment's bindingInflater.
 */
public final class DownloadFragmentBDEEVSDF20240403$2 extends FunctionReferenceImpl implements Function1 {
   public static final DownloadFragmentBDEEVSDF20240403$2 INSTANCE = new DownloadFragmentBDEEVSDF20240403$2();

   public DownloadFragmentBDEEVSDF20240403$2() {
      super(1, FragmentDownloadBinding.class, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/jalvator/comic/databinding/FragmentDownloadBinding;", 0);
   }

   @Override
   public Object invoke(Object o) {
      LayoutInflater p1 = (LayoutInflater) o;
      Intrinsics.checkNotNullParameter(p1, "p1");
      // Inflated without a parent and not attached. The fragment base decides where the root goes.
      View root = p1.inflate(2131427475, null, false);
      // Each view is required, and they are checked in this order. missingId always names the id
      // of the first one not found. For example, if ivCheckAll exists but ivDelete does not, the
      // message names the ivDelete resource.
      int missingId = 2131231057;
      ImageView ivCheckAll = (ImageView) root.findViewById(2131231057);
      if (ivCheckAll != null) {
         missingId = 2131231093;
         ImageView ivDelete = (ImageView) root.findViewById(2131231093);
         if (ivDelete != null) {
            missingId = 2131231169;
            LinearLayout llCheckAll = (LinearLayout) root.findViewById(2131231169);
            if (llCheckAll != null) {
               missingId = 2131231170;
               LinearLayout llDelete = (LinearLayout) root.findViewById(2131231170);
               if (llDelete != null) {
                  missingId = 2131231189;
                  LinearLayout llLike = (LinearLayout) root.findViewById(2131231189);
                  if (llLike != null) {
                     missingId = 2131231203;
                     LinearLayout llBottom = (LinearLayout) root.findViewById(2131231203);
                     if (llBottom != null) {
                        missingId = 2131231268;
                        SpringScrollView nsvNull = (SpringScrollView) root.findViewById(2131231268);
                        if (nsvNull != null) {
                           missingId = 2131231333;
                           SpaceRecyclerView rv = (SpaceRecyclerView) root.findViewById(2131231333);
                           if (rv != null) {
                              missingId = 2131231342;
                              RecyclerView rvLike = (RecyclerView) root.findViewById(2131231342);
                              if (rvLike != null) {
                                 missingId = 2131231407;
                                 SpringLayout refreshLayout = (SpringLayout) root.findViewById(2131231407);
                                 if (refreshLayout != null) {
                                    missingId = 2131231527;
                                    TextView tvCheckAll = (TextView) root.findViewById(2131231527);
                                    if (tvCheckAll != null) {
                                       missingId = 2131231557;
                                       TextView tvDelete = (TextView) root.findViewById(2131231557);
                                       if (tvDelete != null) {
                                          missingId = 2131231575;
                                          TextView tvTitle = (TextView) root.findViewById(2131231575);
                                          if (tvTitle != null) {
                                             missingId = 2131231709;
                                             ImageView ivBack = (ImageView) root.findViewById(2131231709);
                                             if (ivBack != null) {
                                                // The layout root must be a RelativeLayout, or this
                                                // cast throws ClassCastException.
                                                return new FragmentDownloadBinding((RelativeLayout) root, ivCheckAll, ivDelete, llCheckAll, llDelete, llLike, llBottom, nsvNull, rv, rvLike, refreshLayout, tvCheckAll, tvDelete, tvTitle, ivBack);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a required view is absent. It fails with a NullPointerException naming
      // that view's resource.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
