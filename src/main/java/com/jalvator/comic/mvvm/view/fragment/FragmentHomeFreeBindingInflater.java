/*
 * Inflates the free-home layout into a FragmentHomeFreeBinding when called with a LayoutInflater,
 * through one shared Function1 instance that the fragment returns from getBindingInflater. invoke
 * looks up the three child views in turn and throws as soon as one is absent, so a binding is only
 * returned when every view exists.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentHomeFreeBinding;
import com.jalvator.comic.mvvm.view.widget.SpaceRecyclerView;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to FragmentHomeFreeBinding.inflate with the binding built inline.
public final class FragmentHomeFreeBindingInflater extends FunctionReferenceImpl implements Function1 {
    public static final FragmentHomeFreeBindingInflater INSTANCE = new FragmentHomeFreeBindingInflater();

    @Override
    public Object invoke(Object object) {
        LayoutInflater p1 = (LayoutInflater) object;
        // The layout is inflated with no parent and without attaching, so the caller places the
        // root; on success the root is cast to LinearLayout.
        View rootView = p1.inflate(R.layout.fragment_home_free, null, false);
        // i follows the id being checked, so the exception names the first view not found; for
        // example, if fl exists but rv does not, i is R.id.rv when the throw runs.
        int i = R.id.fl;
        FrameLayout fl = rootView.findViewById(R.id.fl);
        if (fl != null) {
            i = R.id.rv;
            SpaceRecyclerView rv = rootView.findViewById(R.id.rv);
            if (rv != null) {
                i = R.id.refreshLayout;
                SpringLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
                if (refreshLayout != null) {
                    return new FragmentHomeFreeBinding((LinearLayout) rootView, fl, rv, refreshLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public FragmentHomeFreeBindingInflater() {
        // Arity 1 plus the owner class, method name and JVM signature describe
        // FragmentHomeFreeBinding.inflate as the referenced target; the last argument is the flags
        // value.
        super(1, com.jalvator.comic.databinding.FragmentHomeFreeBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/jalvator/comic/databinding/FragmentHomeFreeBinding;", 0);
    }
}
