/*
 * Builds the download screen's view binding from a LayoutInflater. It inflates the layout with no
 * parent, then looks up fourteen child views by ID in a fixed order and passes them, with the
 * root, to the binding constructor. The fragment stores the shared INSTANCE as its binding
 * inflater, so its base class obtains the binding by calling invoke with an inflater. If any
 * lookup returns null, the first missing ID is converted to its resource name and reported in a
 * NullPointerException, and no binding is built.
 */
package com.jalvator.comic.mvvm.view.fragment.download;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentDownloadBinding;
import com.jalvator.comic.mvvm.view.widget.SpaceRecyclerView;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * A one-argument Kotlin function reference, so it can be held as Function1<LayoutInflater,
 * FragmentDownloadBinding> and invoked like a lambda.
 */
public final class DownloadFragmentBDEEVSDF20240403$2 extends FunctionReferenceImpl implements Function1 {
   /**
    * A single shared instance with no state of its own; the fragment constructor assigns it to
    * bindingInflater.
    */
   public static final DownloadFragmentBDEEVSDF20240403$2 INSTANCE = new DownloadFragmentBDEEVSDF20240403$2();

   public DownloadFragmentBDEEVSDF20240403$2() {
      // Describes the target as a one-parameter function named inflate on FragmentDownloadBinding,
      // with its JVM signature, for Kotlin reflection and toString output.
      super(1, FragmentDownloadBinding.class, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/jalvator/comic/databinding/FragmentDownloadBinding;", 0);
   }

   @Override
   public Object invoke(Object o) {
      LayoutInflater p1 = (LayoutInflater) o;
      Intrinsics.checkNotNullParameter(p1, "p1");
      // With a null parent and attachToParent false, the returned view is the layout root itself,
      // and the caller is left to attach it to a container.
      View root = p1.inflate(R.layout.fragment_download, null, false);
      // missingId is set to each ID just before that ID is looked up, so on failure it holds the
      // ID that failed. For example, if iv_check_all is found but iv_delete is not, the nesting
      // falls through with missingId equal to R.id.iv_delete.
      int missingId = R.id.iv_check_all;
      ImageView ivCheckAll = (ImageView) root.findViewById(R.id.iv_check_all);
      if (ivCheckAll != null) {
         missingId = R.id.iv_delete;
         ImageView ivDelete = (ImageView) root.findViewById(R.id.iv_delete);
         if (ivDelete != null) {
            missingId = R.id.ll_check_all;
            LinearLayout llCheckAll = (LinearLayout) root.findViewById(R.id.ll_check_all);
            if (llCheckAll != null) {
               missingId = R.id.ll_delete;
               LinearLayout llDelete = (LinearLayout) root.findViewById(R.id.ll_delete);
               if (llDelete != null) {
                  missingId = R.id.ll_like;
                  LinearLayout llLike = (LinearLayout) root.findViewById(R.id.ll_like);
                  if (llLike != null) {
                     missingId = R.id.ll_bottom;
                     LinearLayout llBottom = (LinearLayout) root.findViewById(R.id.ll_bottom);
                     if (llBottom != null) {
                        missingId = R.id.nsv_null;
                        SpringScrollView nsvNull = (SpringScrollView) root.findViewById(R.id.nsv_null);
                        if (nsvNull != null) {
                           missingId = R.id.rv;
                           SpaceRecyclerView rv = (SpaceRecyclerView) root.findViewById(R.id.rv);
                           if (rv != null) {
                              missingId = R.id.rv_like;
                              RecyclerView rvLike = (RecyclerView) root.findViewById(R.id.rv_like);
                              if (rvLike != null) {
                                 missingId = R.id.spring_layout;
                                 SpringLayout springLayout = (SpringLayout) root.findViewById(R.id.spring_layout);
                                 if (springLayout != null) {
                                    missingId = R.id.tv;
                                    TextView tv = (TextView) root.findViewById(R.id.tv);
                                    if (tv != null) {
                                       missingId = R.id.tv_check_all;
                                       TextView tvCheckAll = (TextView) root.findViewById(R.id.tv_check_all);
                                       if (tvCheckAll != null) {
                                          missingId = R.id.tv_delete;
                                          TextView tvDelete = (TextView) root.findViewById(R.id.tv_delete);
                                          if (tvDelete != null) {
                                             missingId = R.id.iv_tip;
                                             ImageView ivTip = (ImageView) root.findViewById(R.id.iv_tip);
                                             if (ivTip != null) {
                                                // This is reached only when every lookup succeeded.
                                                // The root is cast to RelativeLayout, so a layout
                                                // whose root is another type would fail here with
                                                // ClassCastException rather than with the
                                                // missing-view error.
                                                return new FragmentDownloadBinding((RelativeLayout) root, ivCheckAll, ivDelete, llCheckAll, llDelete, llLike, llBottom, nsvNull, rv, rvLike, springLayout, tv, tvCheckAll, tvDelete, ivTip);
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

      // The numeric ID is turned into its full resource name so the exception message names the
      // missing view.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
