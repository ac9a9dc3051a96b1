/*
 * Lists download queues from the local database that have at least one entry with status 5, lets
 * the user select and delete them in an edit mode, and shows an empty view with a list of liked
 * comics when nothing is downloaded. initView creates the view model and both adapters, then
 * triggers the first load. initData and the other methods read these fields and throw
 * UninitializedPropertyAccessException if initView has not set them. Selection state lives in the
 * adapter's editMode and checkedList. updateCheckAll and updateDeleteButton derive allChecked and
 * hasChecked from checkedList, and onClick reads those flags. Pull-to-refresh and a set of
 * EventBus event codes reload the list through loadDownloadQueue.
 */
package com.jalvator.comic.mvvm.view.fragment.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.DialogTipsNewEditionBinding;
import com.jalvator.comic.databinding.FragmentDownloadBinding;
import com.jalvator.comic.databinding.ItemComicList3Binding;
import com.jalvator.comic.databinding.ItemFragmentDownloadBinding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean;
import com.jalvator.comic.mvvm.model.bean.dto.DaoSession;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.ComicList3AdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.view.adapter.download.FragmentDownloadAdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.viewmode.ComicLikeViewModelImpl;
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import shared.comic.module.data.db.DatabaseHolder;
import app.tools.core.dialog.SexDialog;
import app.comic.base.mvvm.common.util.StringUtils;
import app.comic.core.mvvm.common.widget.listener.DialogCancelListener;
import app.comic.core.mvvm.common.widget.listener.DialogConfirmListener;
import app.comic.core.mvvm.contract.ComicLikeViewModel;
import app.comic.core.ui.contract.ComicLikeView;
import app.tools.base.event.Event;
import app.core.ui.util.ActivityNavigator;
import com.app.common.module.comic.listener.SelectionListener;

/**
 * Implements ComicLikeView so the like view model can call back into showLikes and onError. The
 * fragment also acts as the click listener for the bottom bar's check-all and delete buttons.
 */
public final class DownloadFragmentBDEEVSDF20240403 extends BaseFragmentBDEEVSDF20240403<FragmentDownloadBinding> implements ComicLikeView {
   public FragmentDownloadAdapterBNELKNVKL20240403 adapter;
   /**
    * True only when the list is non-empty and every checkedList entry is true, as last computed by
    * updateCheckAll. The check-all button toggles on this value.
    */
   public boolean allChecked;
   public final Function1<LayoutInflater, FragmentDownloadBinding> bindingInflater;
   /**
    * True when at least one checkedList entry is true, as last computed by updateDeleteButton. The
    * delete button opens its dialog only when this is true.
    */
   public boolean hasChecked;
   /**
    * When non-null, init() is called on it at the end of every reload.
    */
   public SexDialog loadingDialog;
   public ComicLikeViewModel likeViewModel;
   public ComicList3AdapterBNELKNVKL20240403 likeAdapter;
   public SelectionListener selectionListener;

   public DownloadFragmentBDEEVSDF20240403() {
      // The binding inflater is fixed at construction time, so getBindingInflater always returns
      // the same shared instance.
      this.bindingInflater = DownloadFragmentBDEEVSDF20240403$2.INSTANCE;
   }

   /**
    * Rebuilds the download list from the database, then updates the empty view. A failing database
    * read does not propagate; it leaves the list cleared instead.
    */
   public final void loadDownloadQueue() {
      List<ComicDownloadQueueBean> comicDownloadQueueBeans = new ArrayList<>();
      // If there is no session, the DAO stays null. checkNotNull then throws inside the try, the
      // catch turns that into allQueue == null, and the adapter is cleared.
      DaoSession daoSession = DatabaseHolder.daoSession;
      AbstractDao comicDownloadQueueBeanDao;
      if (daoSession != null) {
         comicDownloadQueueBeanDao = daoSession.getComicDownloadQueueBeanDao();
      } else {
         comicDownloadQueueBeanDao = null;
      }

      Iterable allQueue;

      try {
         Intrinsics.checkNotNull(comicDownloadQueueBeanDao);
         allQueue = comicDownloadQueueBeanDao.loadAll();
      } catch (Exception e) {
         e.printStackTrace();
         allQueue = null;
      }

      if (allQueue != null) {
         // Each queue is kept only if any of its DownloadComicBean entries has status exactly 5; a
         // null status never counts. For example, statuses [1, 5, 2] keep the queue, while [1,
         // null, 2] drop it. Kept queues retain their database order.
         for (ComicDownloadQueueBean comicDownloadQueueBean : (Iterable<ComicDownloadQueueBean>) allQueue) {
            Intrinsics.checkNotNullExpressionValue(comicDownloadQueueBean, "comicDownloadQueueBean");
            Iterable downloadComics = comicDownloadQueueBean.getDownloadComics();
            Intrinsics.checkNotNullExpressionValue(downloadComics, "comicDownloadQueueBean.downloadComics");
            boolean flag = false;
            for (DownloadComicBean it : (Iterable<DownloadComicBean>) downloadComics) {
               Integer status = it.getStatus();
               if (status != null && status == 5) {
                  flag = true;
                  break;
               }
            }

            if (flag) {
               comicDownloadQueueBeans.add(comicDownloadQueueBean);
            }
         }
      }

      // An empty result clears the adapter instead of setting an empty list.
      if (!comicDownloadQueueBeans.isEmpty()) {
         FragmentDownloadAdapterBNELKNVKL20240403 downloadAdapter = this.adapter;
         if (downloadAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         downloadAdapter.setItems(comicDownloadQueueBeans);
      } else {
         BaseRecyclerViewAdapterBNELKNVKL20240403 downloadAdapter = this.adapter;
         if (downloadAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         downloadAdapter.clearItems();
      }

      // This runs after the adapter content changes, so the empty-view decision uses the new item
      // count.
      this.updateEmptyView();
      SexDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.init();
      }

   }

   /**
    * Switches the list into or out of edit mode. It refreshes the check-all and delete controls,
    * shows or hides the bottom bar, and turns pull-to-refresh off while editing. On leaving edit
    * mode it unchecks every row, then redraws all rows so each one picks up the new editMode and
    * check state.
    */
   public final void setEditMode(boolean isEditMode) {
      this.updateCheckAll();
      this.updateDeleteButton();
      if (isEditMode) {
         LinearLayout llBottom = ((FragmentDownloadBinding)this.getBinding()).llBottom;
         Intrinsics.checkNotNullExpressionValue(llBottom, "binding.llBottom");
         llBottom.setVisibility(View.VISIBLE);
      } else {
         LinearLayout llBottom = ((FragmentDownloadBinding)this.getBinding()).llBottom;
         Intrinsics.checkNotNullExpressionValue(llBottom, "binding.llBottom");
         llBottom.setVisibility(View.GONE);
      }

      ((FragmentDownloadBinding)this.getBinding()).springLayout.setRefreshEnabled(!isEditMode);
      FragmentDownloadAdapterBNELKNVKL20240403 editAdapter = this.adapter;
      if (editAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      editAdapter.editMode = isEditMode;
      // Leaving edit mode resets every true entry in checkedList to false. Entries keep their
      // positions, so the list size is unchanged.
      if (!isEditMode) {
         int size = editAdapter.checkedList.size();
         for (int i = 0; i < size; ++i) {
            if (editAdapter.checkedList.get(i).booleanValue()) {
               editAdapter.checkedList.set(i, Boolean.FALSE);
            }
         }
      }

      RecyclerView.Adapter recyclerAdapter = this.adapter;
      if (recyclerAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // A full redraw is used because editMode and the checks change for every position at once.
      recyclerAdapter.notifyDataSetChanged();
   }

   /**
    * Sets the check-all label, icon and allChecked from checkedList. With no items, or with any
    * unchecked entry, it shows the select-all state with allChecked false. Only when every entry
    * is true does it show unselect-all with allChecked true. For example, [true, false] gives
    * false, and [true, true] gives true.
    */
   public final void updateCheckAll() {
      FragmentDownloadAdapterBNELKNVKL20240403 countAdapter = this.adapter;
      if (countAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      if (countAdapter.getItemCount() == 0) {
         TextView tvCheckAll = ((FragmentDownloadBinding)this.getBinding()).tvCheckAll;
         Intrinsics.checkNotNullExpressionValue(tvCheckAll, "binding.tvCheckAll");
         String text = this.getString(R.string.select_all);
         // If the string lookup yields null, the label is set to an empty string.
         tvCheckAll.setText(text != null ? StringUtils.format(text, "lf") : "");
         ((FragmentDownloadBinding)this.getBinding()).ivCheckAll.setImageResource(R.mipmap.ic_check_all_off);
         this.allChecked = false;
      } else {
         FragmentDownloadAdapterBNELKNVKL20240403 checkedAdapter = this.adapter;
         if (checkedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         for (Boolean checked : checkedAdapter.checkedList) {
            // The first unchecked entry settles the result, so the loop returns early instead of
            // scanning the rest.
            if (!checked) {
               TextView tvCheckAll = ((FragmentDownloadBinding)this.getBinding()).tvCheckAll;
               Intrinsics.checkNotNullExpressionValue(tvCheckAll, "binding.tvCheckAll");
               String text = this.getString(R.string.select_all);
               tvCheckAll.setText(text != null ? StringUtils.format(text, "lf") : "");
               ((FragmentDownloadBinding)this.getBinding()).ivCheckAll.setImageResource(R.mipmap.ic_check_all_off);
               this.allChecked = false;
               return;
            }
         }

         TextView tvCheckAll = ((FragmentDownloadBinding)this.getBinding()).tvCheckAll;
         Intrinsics.checkNotNullExpressionValue(tvCheckAll, "binding.tvCheckAll");
         String text = this.getString(R.string.unselect_all);
         tvCheckAll.setText(text != null ? StringUtils.format(text, "lf") : "");
         ((FragmentDownloadBinding)this.getBinding()).ivCheckAll.setImageResource(R.mipmap.ic_check_all_on);
         this.allChecked = true;
      }

   }

   /**
    * Colours the delete label and icon and sets hasChecked from whether any row is checked. It
    * stops at the first true entry. With no context it does nothing, and hasChecked keeps its
    * previous value.
    */
   public final void updateDeleteButton() {
      Context context = this.getContext();
      if (context != null) {
         FragmentDownloadAdapterBNELKNVKL20240403 checkedAdapter = this.adapter;
         if (checkedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         for (Boolean checked : checkedAdapter.checkedList) {
            if (checked) {
               ((FragmentDownloadBinding)this.getBinding()).tvDelete.setTextColor(ContextCompat.getColor(context, R.color.delete_enabled));
               ((FragmentDownloadBinding)this.getBinding()).ivDelete.setImageResource(R.mipmap.ic_delete_on);
               this.hasChecked = true;
               return;
            }
         }

         ((FragmentDownloadBinding)this.getBinding()).tvDelete.setTextColor(ContextCompat.getColor(context, R.color.text_gray_disabled));
         ((FragmentDownloadBinding)this.getBinding()).ivDelete.setImageResource(R.mipmap.ic_delete_off);
         this.hasChecked = false;
      }

   }

   /**
    * With no download items, it asks the like view model to load likes and shows nsvNull; the
    * result arrives later through showLikes. Otherwise it hides nsvNull. llLike's visibility is
    * not changed here.
    */
   public final void updateEmptyView() {
      BaseRecyclerViewAdapterBNELKNVKL20240403 countAdapter = this.adapter;
      if (countAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      if (countAdapter.getItemCount() == 0) {
         ComicLikeViewModel viewModel = this.likeViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("likeViewModel");
         }

         viewModel.loadLikes();
         FrameLayout nsvNull = ((FragmentDownloadBinding)this.getBinding()).nsvNull;
         Intrinsics.checkNotNullExpressionValue(nsvNull, "binding.nsvNull");
         nsvNull.setVisibility(View.VISIBLE);
      } else {
         FrameLayout nsvNull = ((FragmentDownloadBinding)this.getBinding()).nsvNull;
         Intrinsics.checkNotNullExpressionValue(nsvNull, "binding.nsvNull");
         nsvNull.setVisibility(View.GONE);
      }

   }

   @Override
   public void initData() {
      ((FragmentDownloadBinding)this.getBinding()).springLayout.setRefreshEnabled(true);
      ((FragmentDownloadBinding)this.getBinding()).springLayout.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
         @Override
         public void onLoadMore() {
         }

         @Override
         public void onRefresh() {
            DownloadFragmentBDEEVSDF20240403.this.loadDownloadQueue();
         }
      });
      BaseRecyclerViewAdapterBNELKNVKL20240403 downloadAdapter = this.adapter;
      if (downloadAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // A row click only recomputes allChecked, hasChecked and the bottom-bar controls from
      // checkedList; this listener changes no selection itself.
      downloadAdapter.onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
         @Override
         public void onItemClick(View view, Object binding, Object data, int position) {
            ItemFragmentDownloadBinding itemBinding = (ItemFragmentDownloadBinding) binding;
            ComicDownloadQueueBean bean = (ComicDownloadQueueBean) data;
            Intrinsics.checkNotNullParameter(itemBinding, "binding");
            Intrinsics.checkNotNullParameter(bean, "data");
            DownloadFragmentBDEEVSDF20240403.this.updateCheckAll();
            DownloadFragmentBDEEVSDF20240403.this.updateDeleteButton();
         }
      };
      BaseRecyclerViewAdapterBNELKNVKL20240403 comicAdapter = this.likeAdapter;
      if (comicAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("likeAdapter");
      }

      // Tapping a liked comic opens its details screen, passing the comic id in the bundle under
      // the key "id".
      comicAdapter.onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
         @Override
         public void onItemClick(View view, Object binding, Object data, int position) {
            ItemComicList3Binding itemBinding = (ItemComicList3Binding) binding;
            Comic comic = (Comic) data;
            Intrinsics.checkNotNullParameter(itemBinding, "binding");
            Intrinsics.checkNotNullParameter(comic, "data");
            Bundle bundle = new Bundle();
            bundle.putString("id", comic.getId());
            ActivityNavigator.INSTANCE.startActivity(ComicDetailsActivityOEMMCLEWFN20240403.class, bundle);
         }
      };
      ((FragmentDownloadBinding)this.getBinding()).llCheckAll.setOnClickListener(this);
      ((FragmentDownloadBinding)this.getBinding()).llDelete.setOnClickListener(this);
   }

   /**
    * Does all setup only when a context is available. Without one, adapter, likeAdapter and
    * likeViewModel stay unset.
    */
   @Override
   public void initView() {
      Context context = this.getContext();
      if (context != null) {
         Intrinsics.checkNotNullParameter(this, "o");
         Intrinsics.checkNotNullParameter(ComicLikeViewModelImpl.class, "c");
         // The view model is scoped to this fragment's ViewModelStore. It is then wired by hand: a
         // weak context reference, the lifecycle owner, this fragment as its view, and a freshly
         // created repository.
         ViewModel model = new ViewModelProvider(this).get(ComicLikeViewModelImpl.class);
         Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(o as ViewModelStoreOwner).get(c)");
         BaseViewModelNBEYIUBKJJFD20240403 viewModel = (BaseViewModelNBEYIUBKJJFD20240403) model;
         Intrinsics.checkNotNullParameter(this, "o");
         // The view model keeps a weak reference to the owner's context
         if ((Object) this instanceof Activity) {
            Context ref = ((Activity) (Object) this).getBaseContext();
            viewModel.contextRef = new WeakReference<>(ref);
         } else {
            Context ref = this.getContext();
            viewModel.contextRef = new WeakReference<>(ref);
         }

         viewModel.lifecycleOwner = this;
         viewModel.view = this;
         viewModel.model = viewModel.createRepository();
         this.likeViewModel = (ComicLikeViewModel) viewModel;
         Intrinsics.checkNotNullExpressionValue(context, "context");
         this.adapter = new FragmentDownloadAdapterBNELKNVKL20240403(context);
         RecyclerView recyclerView = ((FragmentDownloadBinding)this.getBinding()).rv;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rv");
         recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
         recyclerView = ((FragmentDownloadBinding)this.getBinding()).rv;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rv");
         FragmentDownloadAdapterBNELKNVKL20240403 downloadAdapter = this.adapter;
         if (downloadAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         recyclerView.setAdapter(downloadAdapter);
         recyclerView = ((FragmentDownloadBinding)this.getBinding()).rv;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rv");
         // With no item animator, notifyDataSetChanged redraws rows without change animations.
         recyclerView.setItemAnimator(null);
         this.likeAdapter = new ComicList3AdapterBNELKNVKL20240403(context);
         recyclerView = ((FragmentDownloadBinding)this.getBinding()).rvLike;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvLike");
         // Liked comics are shown in a grid with three columns.
         recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
         recyclerView = ((FragmentDownloadBinding)this.getBinding()).rvLike;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvLike");
         ComicList3AdapterBNELKNVKL20240403 comicAdapter = this.likeAdapter;
         if (comicAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("likeAdapter");
         }

         recyclerView.setAdapter(comicAdapter);
         recyclerView = ((FragmentDownloadBinding)this.getBinding()).rvLike;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvLike");
         recyclerView.setNestedScrollingEnabled(false);
         // The first load runs last because loadDownloadQueue and updateEmptyView dereference
         // adapter and likeViewModel, which are only set by the lines above.
         this.loadDownloadQueue();
      }

   }

   @Override
   public Function1<LayoutInflater, FragmentDownloadBinding> getBindingInflater() {
      return this.bindingInflater;
   }

   /**
    * Handles the check-all and delete buttons and ignores any other view.
    */
   @Override
   public void onClick(View v) {
      Intrinsics.checkNotNullParameter(v, "v");
      switch (v.getId()) {
      case R.id.ll_check_all: {
         FragmentDownloadAdapterBNELKNVKL20240403 checkAdapter = this.adapter;
         if (checkAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         // Check-all toggles based on allChecked. If every row was checked, all are cleared;
         // otherwise all are set. For example, [true, false] has allChecked false, so both become
         // true. The controls are then recomputed from the new list.
         boolean checkAll = !this.allChecked;
         int size = checkAdapter.checkedList.size();
         for (int i = 0; i < size; ++i) {
            checkAdapter.checkedList.set(i, checkAll);
         }

         checkAdapter.notifyDataSetChanged();
         this.updateCheckAll();
         this.updateDeleteButton();
         break;
      }
      case R.id.ll_delete:
         // Without a checked row, the delete click does nothing; it also does nothing without a
         // context.
         if (this.hasChecked) {
            Context context = this.getContext();
            if (context != null) {
               // Builds the confirmation dialog's binding by hand, using the same missingId
               // pattern as the binding inflater, before filling in the text.
               View root = this.getLayoutInflater().inflate(R.layout.dialog_tips_new_edition, null, false);
               int missingId = R.id.b_cancel;
               Button bCancel = (Button) root.findViewById(R.id.b_cancel);
               if (bCancel != null) {
                  missingId = R.id.b_confirm;
                  Button bConfirm = (Button) root.findViewById(R.id.b_confirm);
                  if (bConfirm != null) {
                     missingId = R.id.tv_content;
                     TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
                     if (tvContent != null) {
                        FrameLayout rootLayout = (FrameLayout) root;
                        Intrinsics.checkNotNullExpressionValue(new DialogTipsNewEditionBinding(rootLayout, bCancel, bConfirm, tvContent),
                              "DialogTipsNewEditionBind\u2026g.inflate(layoutInflater)");
                        Intrinsics.checkNotNullExpressionValue(tvContent, "binding.tvContent");
                        String content = this.getString(R.string.delete_confirm_tips);
                        tvContent.setText(content != null ? StringUtils.format(content, "lf") : "");
                        Intrinsics.checkNotNullExpressionValue(bConfirm, "binding.bConfirm");
                        String confirmText = this.getString(R.string.delete_confirm);
                        bConfirm.setText(confirmText != null ? StringUtils.format(confirmText, "lf") : "");
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        Intrinsics.checkNotNullExpressionValue(rootLayout, "binding.root");
                        // The dialog is centred and initialised before the listeners are attached
                        // and it is shown. Confirm receives the context, the dialog and this
                        // fragment; cancel receives only the dialog.
                        SexDialog dialog = new SexDialog(context, rootLayout, Gravity.CENTER);
                        dialog.init();
                        bConfirm.setOnClickListener(new DialogConfirmListener(context, dialog, this));
                        bCancel.setOnClickListener(new DialogCancelListener(dialog));
                        dialog.show();
                        break;
                     }
                  }
               }

               // Reached only if one of the dialog's three views is absent from its layout.
               throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
         }
         break;
      default:
         break;
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   /**
    * Delivered on the main thread because a reload updates views. Only codes 102, 103, 107, 113
    * and 667 trigger loadDownloadQueue; every other code is ignored.
    */
   @Override
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEvent(Event<Object> event) {
      Intrinsics.checkNotNullParameter(event, "event");
      int code = event.code;
      if (code == 102 || code == 103 || code == 107 || code == 113 || code == 667) {
         this.loadDownloadQueue();
      }

   }

   @Override
   public void onError(Throwable e) {
      Intrinsics.checkNotNullParameter(e, "e");
   }

   /**
    * Fills the liked-comics grid and shows llLike only for code 200 with non-null data. Any other
    * response leaves the previous list and visibility unchanged.
    */
   @Override
   public void showLikes(Bean<List<Comic>> bean) {
      Intrinsics.checkNotNullParameter(bean, "bean");
      if (bean.getCode() == 200 && bean.getData() != null) {
         BaseRecyclerViewAdapterBNELKNVKL20240403 comicAdapter = this.likeAdapter;
         if (comicAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("likeAdapter");
         }

         Object data = bean.getData();
         Intrinsics.checkNotNull(data);
         comicAdapter.setItems((List) data);
         LinearLayout llLike = ((FragmentDownloadBinding)this.getBinding()).llLike;
         Intrinsics.checkNotNullExpressionValue(llLike, "binding.llLike");
         llLike.setVisibility(View.VISIBLE);
      }

   }
}
