/*
 * Inflates the fragment_youliao layout with no parent, then looks up each required child view in a
 * fixed order and builds a FragmentYouliaoBinding from them. Before each lookup, id is set to the
 * ID being searched, so when a lookup returns null the nested checks fall through and the
 * exception names that view. The single shared INSTANCE serves as the fragment's binding-inflater
 * function.
 */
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
 * Implements Kotlin's Function1 so it can be passed wherever a function from LayoutInflater to
 * binding is expected; it holds no state besides INSTANCE.
 */
public final class YouLiaoBindingInflater implements Function1<LayoutInflater, FragmentYouliaoBinding> {
    public static final YouLiaoBindingInflater INSTANCE = new YouLiaoBindingInflater();

    public YouLiaoBindingInflater() {
    }

    @NonNull
    public final FragmentYouliaoBinding invoke(@NonNull LayoutInflater p1) {
        // Passing a null parent with attachToRoot false leaves the root unattached, so whoever
        // receives the binding must add the root to a container.
        View rootView = p1.inflate(R.layout.fragment_youliao, null, false);
        // id must be updated before every findViewById. For example, if action_text and empty are
        // found but image_view is not, id still holds R.id.image_view when control falls out, and
        // that name is reported.
        int id = R.id.action_text;
        TextView actionText = rootView.findViewById(R.id.action_text);
        if (actionText != null) {
            id = R.id.empty;
            ConstraintLayout empty = rootView.findViewById(R.id.empty);
            if (empty != null) {
                id = R.id.image_view;
                ImageView imageView = rootView.findViewById(R.id.image_view);
                if (imageView != null) {
                    id = R.id.iv_player;
                    ImageView player = rootView.findViewById(R.id.iv_player);
                    if (player != null) {
                        id = R.id.rv;
                        RecyclerView rv = rootView.findViewById(R.id.rv);
                        if (rv != null) {
                            // The layout root itself is cast to SpringLayout and used both as the
                            // binding root and as its sl field; a root of any other type throws
                            // ClassCastException here.
                            SpringLayout sl = (SpringLayout) rootView;
                            id = R.id.title;
                            TextView title = rootView.findViewById(R.id.title);
                            if (title != null) {
                                id = R.id.tv_open_vip;
                                TextView tv = rootView.findViewById(R.id.tv_open_vip);
                                if (tv != null) {
                                    id = R.id.view;
                                    View view = rootView.findViewById(R.id.view);
                                    if (view != null) {
                                        id = R.id.view2;
                                        Group view2 = rootView.findViewById(R.id.view2);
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
        // This is reached only when one of the lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
