package com.jalvator.comic.mvvm.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentYouliaoBinding;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Binds the fragment_youliao layout for Function1 callers. Every required view must exist, or
 * inflate fails with the resource name of the first one missing.
 */
public final class YouLiaoBindingInflater implements Function1<LayoutInflater, FragmentYouliaoBinding> {
    public static final YouLiaoBindingInflater INSTANCE = new YouLiaoBindingInflater();

    public YouLiaoBindingInflater() {
    }

    @NonNull
    public final FragmentYouliaoBinding invoke(@NonNull LayoutInflater p1) {
        // Inflated without a parent, so layout params from the root tag are not applied until the
        // caller attaches the view.
        View rootView = p1.inflate(R.layout.fragment_youliao, null, false);
        // id always holds the ID being looked up. When a lookup returns null, the exception
        // reports that specific view.
        int id = 2131230800;
        TextView actionText = rootView.findViewById(2131230800);
        if (actionText != null) {
            id = 2131230885;
            ConstraintLayout empty = rootView.findViewById(2131230885);
            if (empty != null) {
                id = 2131230951;
                ImageView imageView = rootView.findViewById(2131230951);
                if (imageView != null) {
                    id = 2131231070;
                    ImageView player = rootView.findViewById(2131231070);
                    if (player != null) {
                        id = R.id.rv;
                        RecyclerView rv = rootView.findViewById(R.id.rv);
                        if (rv != null) {
                            // The layout root itself must be a SpringLayout, otherwise this cast
                            // throws ClassCastException.
                            SpringLayout sl = (SpringLayout) rootView;
                            id = R.id.title;
                            TextView title = rootView.findViewById(R.id.title);
                            if (title != null) {
                                id = 2131231635;
                                TextView tv = rootView.findViewById(2131231635);
                                if (tv != null) {
                                    id = 2131231715;
                                    View view = rootView.findViewById(2131231715);
                                    if (view != null) {
                                        id = 2131231728;
                                        Group view2 = rootView.findViewById(2131231728);
                                        if (view2 != null) {
                                            return new FragmentYouliaoBinding(
                                                    (SpringLayout) rootView, actionText, empty,
                                                    imageView, player,
                                                    rv, sl,
                                                    title, tv, view,
                                                    view2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its "package:type/name" form for the message.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
