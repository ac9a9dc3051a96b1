/*
 * Inflates the fragment_home_category layout and wraps its views in a FragmentHomeCategoryBinding.
 * It is a one-argument function reference to the binding's inflate method, and the category
 * fragment takes the shared INSTANCE as its bindingInflater. invoke takes a LayoutInflater,
 * inflates the root with no parent, and then looks up thirteen child views by ID in a fixed order.
 * It returns the binding only if all thirteen are found. Otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentHomeCategoryBinding;
import com.jalvator.comic.mvvm.view.widget.SpaceRecyclerView;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class HomeCategoryFragmentBDEEVSDF20240403$9 extends FunctionReferenceImpl
        implements Function1 {
    public static final HomeCategoryFragmentBDEEVSDF20240403$9 INSTANCE;

    @Override
    public Object invoke(Object arg) {
        LayoutInflater inflater = (LayoutInflater) arg;
        Intrinsics.checkNotNullParameter(inflater, "p1");
        // The root is inflated without a parent and not attached, so the caller decides where it
        // goes. The root is later cast to LinearLayout for the binding.
        View root = inflater.inflate(R.layout.fragment_home_category, (ViewGroup) null, false);
        // i always holds the ID being looked up. When a lookup returns null and the nested ifs
        // fall through, i still names the view that failed. For example, if appBarLayout and cl
        // are found but fl is missing, i is R.id.fl when control reaches the throw.
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = root.findViewById(R.id.appBarLayout);
        if (appBarLayout != null) {
            i = R.id.cl;
            ConstraintLayout cl = root.findViewById(R.id.cl);
            if (cl != null) {
                i = R.id.fl;
                FrameLayout fl = root.findViewById(R.id.fl);
                if (fl != null) {
                    i = R.id.iv;
                    ImageView iv = root.findViewById(R.id.iv);
                    if (iv != null) {
                        i = R.id.ll;
                        LinearLayout ll = root.findViewById(R.id.ll);
                        if (ll != null) {
                            i = R.id.llFilter;
                            LinearLayout llFilter = root.findViewById(R.id.llFilter);
                            if (llFilter != null) {
                                i = R.id.rv;
                                SpaceRecyclerView spaceRV = root.findViewById(R.id.rv);
                                if (spaceRV != null) {
                                    i = R.id.rv1;
                                    RecyclerView rv1 = root.findViewById(R.id.rv1);
                                    if (rv1 != null) {
                                        i = R.id.rv2;
                                        RecyclerView rv2 = root.findViewById(R.id.rv2);
                                        if (rv2 != null) {
                                            i = R.id.rv3;
                                            RecyclerView rv3 = root.findViewById(R.id.rv3);
                                            if (rv3 != null) {
                                                i = R.id.rv4;
                                                RecyclerView rv4 = root.findViewById(R.id.rv4);
                                                if (rv4 != null) {
                                                    i = R.id.sl;
                                                    SpringLayout spRL = root.findViewById(R.id.sl);
                                                    if (spRL != null) {
                                                        i = R.id.tv_check;
                                                        TextView tvCheck = root.findViewById(R.id.tv_check);
                                                        if (tvCheck != null) {
                                                            return (new FragmentHomeCategoryBinding((LinearLayout) root, appBarLayout, cl, fl, iv, ll, llFilter, spaceRV, rv1, rv2, rv3, rv4, spRL, tvCheck));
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

        // This point is reached only when a required view is missing. The numeric ID is turned
        // into its resource name so the message identifies the view.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public HomeCategoryFragmentBDEEVSDF20240403$9() {
        // The arguments describe the referenced function: it takes one parameter, belongs to
        // FragmentHomeCategoryBinding, is named inflate, and has the JVM signature that takes a
        // LayoutInflater and returns the binding.
        super(1, FragmentHomeCategoryBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/jalvator/comic/databinding/FragmentHomeCategoryBinding;", 0);
    }

    static {
        // A single stateless instance is created once when the class loads and is shared by every
        // caller.
        INSTANCE = new HomeCategoryFragmentBDEEVSDF20240403$9();
    }
}
