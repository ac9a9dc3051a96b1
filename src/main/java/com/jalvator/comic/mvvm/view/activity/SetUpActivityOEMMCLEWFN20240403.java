/*
 * Runs the settings screen: a profile header (avatar, nickname, UID, auto-buy switch) that follows
 * UserSession.userLiveData, plus rows that open other screens or start one-tap login when no user
 * is set. Three view models are built lazily, and each is given a weak base context, this activity
 * as view and lifecycle owner, and a fresh repository, so their results return through the
 * MyLogoutView and AutoBuyView callbacks here. Confirm dialogs hand a ConfirmAction back: action 0
 * wipes comic history and search history and then recomputes the cache label, and action 1 calls
 * logout. A successful logout reaches onLogoutResult, which resets the session and closes the
 * screen. The cache label is an estimate built from the byte length of serialized history rows
 * plus the stored search string.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.app.App;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivitySetUpBinding;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.model.bean.dto.DaoSession;
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistoryDao;
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils;
import com.jalvator.comic.mvvm.viewmode.AutoBuyViewModelNBEYIUBKJJFD20240403Impl;
import com.jalvator.comic.mvvm.viewmode.MyLogoutViewModelNBEYIUBKJJFD20240403Impl;
import com.jalvator.comic.mvvm.viewmode.UserRefreshViewModelNBEYIUBKJJFD20240403Impl;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.base.FastDialogFragment;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.RoundImageView;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import coil.ImageLoader;
import coil.request.ImageRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import shared.ktx.ext.functions.ViewModelLazies;
import app.tools.base.event.Event;
import app.core.ui.util.ActivityNavigator;
import app.core.ui.util.GsonUtils;
import shared.comic.module.mvvm.view.widget.dialog.LogoutConfirmDialog;
import shared.comic.module.mvvm.view.widget.dialog.DialogCallback;
import shared.comic.module.mvvm.view.widget.dialog.DialogStyle;
import shared.comic.module.mvvm.view.listener.AutoBuyCheckedListener;
import app.comic.base.mvvm.common.util.StringUtils;
import app.ui.mvvm.page.contract.MyLogoutView;
import app.ui.mvvm.page.contract.MyLogoutViewModel;
import app.main.user.mvvm.contract.MobileActivityCallback;
import app.mvvm.module.account.contract.AutoBuyView;
import app.main.user.mvvm.contract.UserRefreshContract;
import shared.comic.module.data.db.DatabaseHolder;
import app.base.common.session.UserSession;
import app.ext.ui.binding.ViewBindingUtils;

/**
 * Implements the logout, auto-buy and mobile callback contracts, so the view models wired below
 * can call results back into this activity.
 */
public final class SetUpActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 implements MyLogoutView, AutoBuyView, MobileActivityCallback {

   /**
    * Holds the data of the latest userLiveData emission, where null means guest. onClick reads it
    * to decide between opening the edit, safe and feedback screens and starting login.
    */
   public UserInfo userInfo;

   /**
    * Kotlin Lazy, so invoke runs once per activity instance on first getValue. ViewModelProvider
    * can return an instance retained across recreation, which is why view, lifecycleOwner and
    * contextRef are reassigned every time. The model is created after the other fields are set.
    */
   public final Lazy myLogoutViewModel$delegate = ViewModelLazies.lazyViewModel(new Function0<MyLogoutViewModelNBEYIUBKJJFD20240403Impl>() {
      @Override
      public MyLogoutViewModelNBEYIUBKJJFD20240403Impl invoke() {
         SetUpActivityOEMMCLEWFN20240403 o = SetUpActivityOEMMCLEWFN20240403.this;
         ViewModel viewModel = new ViewModelProvider(o).get(MyLogoutViewModelNBEYIUBKJJFD20240403Impl.class);
         BaseViewModelNBEYIUBKJJFD20240403 baseVM = (BaseViewModelNBEYIUBKJJFD20240403) viewModel;
         baseVM.contextRef = new WeakReference<>(o.getBaseContext());
         baseVM.view = o;
         baseVM.lifecycleOwner = o;
         baseVM.model = baseVM.createRepository();
         return (MyLogoutViewModelNBEYIUBKJJFD20240403Impl) baseVM;
      }
   });
   /**
    * Built the same way as the logout view model; its view is this activity, which implements
    * AutoBuyView and so receives onAutoBuyResult.
    */
   public final Lazy autoBuyViewModel$delegate = ViewModelLazies.lazyViewModel(new Function0<AutoBuyViewModelNBEYIUBKJJFD20240403Impl>() {
      @Override
      public AutoBuyViewModelNBEYIUBKJJFD20240403Impl invoke() {
         SetUpActivityOEMMCLEWFN20240403 o = SetUpActivityOEMMCLEWFN20240403.this;
         ViewModel viewModel = new ViewModelProvider(o).get(AutoBuyViewModelNBEYIUBKJJFD20240403Impl.class);
         BaseViewModelNBEYIUBKJJFD20240403 baseVM = (BaseViewModelNBEYIUBKJJFD20240403) viewModel;
         baseVM.contextRef = new WeakReference<>(o.getBaseContext());
         baseVM.view = o;
         baseVM.lifecycleOwner = o;
         baseVM.model = baseVM.createRepository();
         return (AutoBuyViewModelNBEYIUBKJJFD20240403Impl) baseVM;
      }
   });
   /**
    * Built the same way as the other two; onAutoBuyResult uses it to re-request the user profile.
    */
   public final Lazy userRefreshViewModel$delegate = ViewModelLazies.lazyViewModel(new Function0<UserRefreshViewModelNBEYIUBKJJFD20240403Impl>() {
      @Override
      public UserRefreshViewModelNBEYIUBKJJFD20240403Impl invoke() {
         SetUpActivityOEMMCLEWFN20240403 o = SetUpActivityOEMMCLEWFN20240403.this;
         ViewModel viewModel = new ViewModelProvider(o).get(UserRefreshViewModelNBEYIUBKJJFD20240403Impl.class);
         BaseViewModelNBEYIUBKJJFD20240403 baseVM = (BaseViewModelNBEYIUBKJJFD20240403) viewModel;
         baseVM.contextRef = new WeakReference<>(o.getBaseContext());
         baseVM.view = o;
         baseVM.lifecycleOwner = o;
         baseVM.model = baseVM.createRepository();
         return (UserRefreshViewModelNBEYIUBKJJFD20240403Impl) baseVM;
      }
   });

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // QQ login / share results go to the Tencent SDK
      if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
         Tencent.onActivityResultData(requestCode, resultCode, data, App.tencentListener);
      }

      // super runs for every request code, so results that are not meant for the Tencent SDK still
      // reach the base class and fragments.
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onClick(View v) {
      // Dispatches on the clicked view id. The edit, safe and feedback rows each require a
      // non-null userInfo and otherwise start login. The v_auto_buy row always starts login,
      // because initView makes it visible only for guests.
      switch (v.getId()) {
         case R.id.tv_logout:
            // ConfirmAction with action 1 calls logout only when the dialog invokes it; dismissing
            // the dialog leaves the session untouched.
            new LogoutConfirmDialog(this, new ConfirmAction(1, this));
            break;
         case R.id.v_auto_buy:
            ShanYanUtils.INSTANCE.startLogin(this);
            break;
         case R.id.iv_back:
            finish();
            break;
         case R.id.edit_item:
            if (userInfo != null) {
               ActivityNavigator.navigate(SetUpEditActivityOEMMCLEWFN20240403.class);
            } else {
               ShanYanUtils.INSTANCE.startLogin(this);
            }
            break;
         case R.id.cache_item: {
            StringBuilder builder = new StringBuilder();
            // The message is prefix + current cache label + suffix, for example prefix, "0.98KB",
            // suffix; a null prefix or suffix adds nothing.
            String prefix = getString(R.string.clear_cache_prefix);
            builder.append(prefix != null ? StringUtils.convert(prefix, "lf") : "");
            TextView tvCache = ((ActivitySetUpBinding) getBinding()).tvCache;
            builder.append(tvCache.getText().toString());
            String suffix = getString(R.string.clear_cache_suffix);
            String message = builder.append(suffix != null ? StringUtils.convert(suffix, "lf") : "").toString();
            // Action 0 clears the cache. DialogCallback receives the fragment, the message and
            // this action, and the fragment is shown through the support fragment manager.
            ConfirmAction clearAction = new ConfirmAction(0, this);
            FastDialogFragment fragment = ViewModelLazies.createFastDialog(DialogStyle.INSTANCE);
            fragment.setConvertListener(new DialogCallback(fragment, message, clearAction, this));
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            fragment.show(supportFragmentManager);
            break;
         }
         case R.id.safe_item:
            if (userInfo != null) {
               ActivityNavigator.navigate(SafeActivityOEMMCLEWFN20240403.class);
            } else {
               ShanYanUtils.INSTANCE.startLogin(this);
            }
            break;
         case R.id.about_item:
            ActivityNavigator.navigate(AboutActivityOEMMCLEWFN20240403.class);
            break;
         case R.id.feedback_item:
            if (userInfo != null) {
               ActivityNavigator.navigate(FeedbackActivityOEMMCLEWFN20240403.class);
            } else {
               ShanYanUtils.INSTANCE.startLogin(this);
            }
            break;
         default:
            break;
      }

   }

   /**
    * Registers this activity as click listener on all eight clickable rows, and onClick routes
    * them by id. The arrow icons, avatar and switch get no listener here; the switch gets its own
    * in initView.
    */
   @Override
   public void initData() {
      ((ActivitySetUpBinding) this.getBinding()).aboutItem.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).safeItem.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).vAutoBuy.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).feedbackItem.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).editItem.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).ivBack.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).cacheItem.setOnClickListener(this);
      ((ActivitySetUpBinding) this.getBinding()).tvLogout.setOnClickListener(this);
   }

   /**
    * Acts only on code 200. For any other code the stored session, preferences and screen stay as
    * they are.
    */
   @Override
   public void onLogoutResult(Bean<Object> bean) {
      if (bean.getCode() == 200) {
         // Mode 0 is MODE_PRIVATE. Clearing the "userInfo" file removes every stored login key at
         // once, and apply writes asynchronously.
         SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
         editor.clear();
         editor.apply();
         UserSession session = UserSession.INSTANCE;
         // Token and user id are blanked in the session, userInfo is dropped, and the token ends
         // as null after first being set to "".
         session.setToken("");
         session.setUserId("");
         UserSession.userInfo = null;
         session.setToken(null);
         // A code-200 bean with null data sent to userLiveData moves every observer, this screen's
         // included, into guest state. setValue must run on the main thread.
         Bean emptyBean = new Bean<>();
         emptyBean.setCode(200);
         emptyBean.setData(null);
         UserSession.userLiveData.setValue(emptyBean);
         // Broadcasts event 107 on the default EventBus so that other subscribers can react to the
         // sign-out.
         EventBus.getDefault().post(new Event<>(107, null));
         MobclickAgent.onProfileSignOff();
         // Closes settings only after the session reset and the broadcasts are done.
         this.finish();
      }

   }

   /**
    * Ignores the bean and asks the user-refresh view model to reload the profile after an auto-buy
    * change.
    */
   @Override
   public void onAutoBuyResult(Bean<Object> bean) {
      ((UserRefreshContract) userRefreshViewModel$delegate.getValue()).refreshUserInfo();
   }

   @Override
   public void onUserInfoResult(Bean<UserInfo> bean) {
   }

   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void initView() {
      // The fl view gets top padding equal to the platform status_bar_height dimen, which is
      // looked up by name at runtime; if that lookup finds nothing, -1 is passed instead.
      View fl = ((ActivitySetUpBinding) this.getBinding()).fl;
      // push the content below the status bar
      int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
      fl.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
      this.setImmersive(true);
      // Observes for this activity's lifecycle, so updates arrive only while the activity is
      // started. A value already present is delivered on subscription, which fills in the header
      // right away.
      UserSession.userLiveData.observe(this, new Observer() {
         @Override
         public void onChanged(Object o) {
            // Assumes every emission is a non-null Bean; its data, possibly null, becomes the new
            // userInfo.
            Bean bean = (Bean) o;
            SetUpActivityOEMMCLEWFN20240403.this.userInfo = (UserInfo) bean.getData();
            SetUpActivityOEMMCLEWFN20240403 activity = SetUpActivityOEMMCLEWFN20240403.this;
            UserInfo info = activity.userInfo;
            // Signed-in branch: loads the thumb with Coil, using the default avatar as both
            // placeholder and error image, then fills in the nickname and "UID:" + idnumber, hides
            // the login row and shows logout.
            if (info != null) {
               RoundImageView riv = ((ActivitySetUpBinding) activity.getBinding()).riv;
               UserInfo thumbInfo = activity.userInfo;
               String thumb = thumbInfo != null ? thumbInfo.getThumb() : null;
               ImageLoader imageLoader = ViewBindingUtils.getImageLoader(riv, "context");
               Context context = riv.getContext();
               ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
               requestBuilder.data(thumb);
               ViewBindingUtils.loadImage(requestBuilder, riv, R.mipmap.kif_my_def_avator, R.mipmap.kif_my_def_avator, imageLoader);
               TextView tvNickName = ((ActivitySetUpBinding) activity.getBinding()).tvNickName;
               UserInfo nameInfo = activity.userInfo;
               tvNickName.setText(nameInfo != null ? nameInfo.getUsername() : null);
               StringBuilder uidBuilder = new StringBuilder().append("UID:");
               UserInfo uidInfo = activity.userInfo;
               String uidText = uidBuilder.append(uidInfo != null ? uidInfo.getIdnumber() : null).toString();
               TextView tvUid = ((ActivitySetUpBinding) activity.getBinding()).tvUid;
               tvUid.setText(uidText);
               TextView tvUidShown = ((ActivitySetUpBinding) activity.getBinding()).tvUid;
               tvUidShown.setVisibility(View.VISIBLE);
               // On the first emission no listener is attached yet when setChecked runs; a new
               // listener is attached at the end of every callback.
               Switch sAutoBuy = ((ActivitySetUpBinding) activity.getBinding()).sAutoBuy;
               UserInfo autoBuyInfo = activity.userInfo;
               // Checked only when auto_buy equals 1; for example auto_buy 0 or 2 leaves the
               // switch off.
               sAutoBuy.setChecked(autoBuyInfo != null && autoBuyInfo.getAuto_buy() == 1);
               View vAutoBuy = ((ActivitySetUpBinding) activity.getBinding()).vAutoBuy;
               vAutoBuy.setVisibility(View.GONE);
               TextView tvLogout = ((ActivitySetUpBinding) activity.getBinding()).tvLogout;
               tvLogout.setVisibility(View.VISIBLE);
            } else if (info == null) {
               ((ActivitySetUpBinding) activity.getBinding()).riv.setImageResource(R.mipmap.kif_my_def_avator);
               // Guest branch: default avatar, the guest name string, a blank and hidden UID, the
               // switch off, the login row shown and logout hidden.
               TextView tvNickName = ((ActivitySetUpBinding) activity.getBinding()).tvNickName;
               String guestName = activity.getString(R.string.guest_name);
               tvNickName.setText(guestName != null ? StringUtils.convert(guestName, "lf") : "");
               TextView tvUid = ((ActivitySetUpBinding) activity.getBinding()).tvUid;
               tvUid.setText("");
               TextView tvUidHidden = ((ActivitySetUpBinding) activity.getBinding()).tvUid;
               tvUidHidden.setVisibility(View.GONE);
               Switch sAutoBuy = ((ActivitySetUpBinding) activity.getBinding()).sAutoBuy;
               sAutoBuy.setChecked(false);
               View vAutoBuy = ((ActivitySetUpBinding) activity.getBinding()).vAutoBuy;
               vAutoBuy.setVisibility(View.VISIBLE);
               TextView tvLogout = ((ActivitySetUpBinding) activity.getBinding()).tvLogout;
               tvLogout.setVisibility(View.GONE);
            }

            ((ActivitySetUpBinding) activity.getBinding()).sAutoBuy.setOnCheckedChangeListener(new AutoBuyCheckedListener(activity));
         }
      });
      // Runs once during view setup; ConfirmAction action 0 calls it again after clearing.
      this.updateCacheSize();
   }

   @Override
   public void onStringResult(Bean<String> bean) {
   }

   /**
    * Builds the binding by hand. The layout is inflated without a parent, then each required view
    * is looked up in a fixed order. The id variable always holds the id searched last, so the
    * exception below names the first view that is missing.
    */
   @Override
   public ViewBinding inflateBinding() {
      final android.view.LayoutInflater layoutInflater = this.getLayoutInflater();
      // Passing a null parent with attachToRoot false returns the detached root view.
      final View rootView = layoutInflater.inflate(R.layout.activity_set_up, null, false);
      int id = R.id.about_item;
      ConstraintLayout aboutItem = (ConstraintLayout) rootView.findViewById(id);

      if (aboutItem != null) {
         id = R.id.safe_item;
         ConstraintLayout safeItem = (ConstraintLayout) rootView.findViewById(id);

         if (safeItem != null) {
            id = R.id.cache_item;
            ConstraintLayout cacheItem = (ConstraintLayout) rootView.findViewById(id);

            if (cacheItem != null) {
               id = R.id.feedback_item;
               ConstraintLayout feedbackItem = (ConstraintLayout) rootView.findViewById(id);

               if (feedbackItem != null) {
                  id = R.id.edit_item;
                  ConstraintLayout editItem = (ConstraintLayout) rootView.findViewById(id);

                  if (editItem != null) {
                     id = R.id.fl;
                     FrameLayout statusBarLayout = (FrameLayout) rootView.findViewById(id);

                     if (statusBarLayout != null) {
                        id = R.id.iv_back;
                        ImageView backButton = (ImageView) rootView.findViewById(id);

                        if (backButton != null) {
                           id = R.id.iv_arrow;
                           ImageView ivFirst = (ImageView) rootView.findViewById(id);

                           if (ivFirst != null) {
                              id = R.id.iv_arrow2;
                              ImageView ivSecond = (ImageView) rootView.findViewById(id);

                              if (ivSecond != null) {
                                 id = R.id.riv;
                                 RoundImageView rivAvatar = (RoundImageView) rootView.findViewById(id);

                                 if (rivAvatar != null) {
                                    id = R.id.s_auto_buy;
                                    Switch sAutoBuy = (Switch) rootView.findViewById(id);

                                    if (sAutoBuy != null) {
                                       id = R.id.tv_cache;
                                       TextView tvCache = (TextView) rootView.findViewById(id);

                                       if (tvCache != null) {
                                          id = R.id.tv_logout;
                                          TextView tvLogout = (TextView) rootView.findViewById(id);

                                          if (tvLogout != null) {
                                             id = R.id.tv_nick_name;
                                             TextView tvNickName = (TextView) rootView.findViewById(id);

                                             if (tvNickName != null) {
                                                id = R.id.tv_uid;
                                                TextView tvUid = (TextView) rootView.findViewById(id);

                                                if (tvUid != null) {
                                                   id = R.id.v_auto_buy;
                                                   View loginItem = rootView.findViewById(id);

                                                   if (loginItem != null) {
                                                      // The root is cast to LinearLayout, so the layout
                                                      // root must be a LinearLayout or this throws
                                                      // ClassCastException.
                                                      ActivitySetUpBinding binding = new ActivitySetUpBinding(
                                                              (LinearLayout) rootView,
                                                              aboutItem,
                                                              safeItem,
                                                              cacheItem,
                                                              feedbackItem,
                                                              editItem,
                                                              statusBarLayout,
                                                              backButton,
                                                              ivFirst,
                                                              ivSecond,
                                                              rivAvatar,
                                                              sAutoBuy,
                                                              tvCache,
                                                              tvLogout,
                                                              tvNickName,
                                                              tvUid,
                                                              loginItem
                                                      );
                                                      // Reached only when all sixteen lookups found a
                                                      // view.
                                                      return binding;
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
         }
      }

      // For example, if tv_uid is absent, id still holds R.id.tv_uid and the message ends with
      // that view's full resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   /**
    * Shows an estimate, not the size on disk: the UTF-8 byte length of the history rows as Gson
    * JSON plus the byte length of the saved search-history string.
    */
   public final void updateCacheSize() {
      int searchSize = 0;
      List result;
      try {
         // A null daoSession or any query failure is caught below and leaves result null.
         DaoSession session = DatabaseHolder.daoSession;
         QueryBuilder queryBuilder = session.getDtoComicHistoryDao().queryBuilder();
         Property uidProperty = DtoComicHistoryDao.Properties.Uid;
         WhereCondition currentUser = uidProperty.eq(UserSession.uid);
         // Rows stored with an empty uid belong to no user.
         WhereCondition anonymous = uidProperty.eq("");
         // history of the signed-in user plus entries saved without a user
         queryBuilder.whereOr(currentUser, anonymous);
         queryBuilder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime);
         result = queryBuilder.build().list();
      } catch (Exception e) {
         e.printStackTrace();
         result = null;
      }

      // When GsonUtils returns null the history part counts as 0 bytes; otherwise its UTF-8 length
      // is used.
      String json = GsonUtils.toJson(result);
      long historySize;
      if (json != null) {
         byte[] bytes = json.getBytes(Charsets.UTF_8);
         historySize = bytes.length;
      } else {
         historySize = 0L;
      }

      // A missing key falls back to "", which counts as 0 bytes.
      String searchHistory = getSharedPreferences("search_history", 0).getString("search_history", "");
      TextView tvCache = ((ActivitySetUpBinding) this.getBinding()).tvCache;
      if (searchHistory != null) {
         byte[] bytes = searchHistory.getBytes(Charsets.UTF_8);
         searchSize = bytes.length;
      }

      double unit = 1024;
      // Example: 1000 bytes give 0.9765625 KB, and HALF_UP rounding (mode 4) shows "0.98KB". At
      // 1024 KB and above the value is divided again: 2,621,440 bytes give 2560 KB, shown as
      // "2.5MB".
      double kilobytes = (historySize + searchSize) * 1.0 / unit;
      // doubleValue drops trailing zeros, so 2048 bytes show as "2.0KB", not "2.00KB".
      tvCache.setText(kilobytes < unit ? String.valueOf(new BigDecimal(kilobytes).setScale(2, 4).doubleValue()) + "KB"
              : String.valueOf(new BigDecimal(kilobytes / unit).setScale(2, 4).doubleValue()) + "MB");
   }

   /** Dialog confirm action: 0 clears the cache, 1 logs out. */
   public static final class ConfirmAction extends Lambda<Unit> implements Function0<Unit> {

      /**
       * super(0) marks this as a zero-argument function. activity is stored as Object and cast in
       * invoke, so it must be this activity's type or invoke throws ClassCastException.
       */
      public ConfirmAction(int action, Object activity) {
         super(0);
         this.action = action;
         this.activity = activity;
      }

      @Override
      public final Unit invoke() {
         // Only actions 0 and 1 are handled; any other value reaches throw null and raises
         // NullPointerException.
         switch (action) {
            case 0: {
               // The session and DAO are null-checked here, and deleteAll removes history rows for
               // every uid, not only the ones counted in updateCacheSize.
               DaoSession session = DatabaseHolder.daoSession;
               if (session != null) {
                  DtoComicHistoryDao historyDao = session.getDtoComicHistoryDao();
                  if (historyDao != null) {
                     historyDao.deleteAll();
                  }
               }

               Context context = (SetUpActivityOEMMCLEWFN20240403) activity;
               // Clears the whole search_history preferences file, which updateCacheSize reads.
               SharedPreferences.Editor editor = context.getSharedPreferences("search_history", 0).edit();
               editor.clear();
               editor.apply();
               // Event 113 is posted before the label is recomputed on the next line, so both
               // subscribers and this screen see the cleared state.
               EventBus.getDefault().post(new Event<>(113, null));
               ((SetUpActivityOEMMCLEWFN20240403) activity).updateCacheSize();
               break;
            }
            case 1: {
               // logout runs asynchronously in the view model, and its outcome arrives at
               // onLogoutResult on this activity.
               SetUpActivityOEMMCLEWFN20240403 setUpActivity = (SetUpActivityOEMMCLEWFN20240403) activity;
               ((MyLogoutViewModel) setUpActivity.myLogoutViewModel$delegate.getValue()).logout();
               break;
            }
            default:
               throw null;
         }
         return Unit.INSTANCE;
      }

      /**
       * 0 means clear cache and 1 means log out, as checked in invoke.
       */
      public final int action;

      /**
       * The activity the action works on; invoke casts it to this activity type.
       */
      public final Object activity;
   }
}
