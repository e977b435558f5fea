/*
 * Exposes the inbox list as a typed field and holds four bound values: loading, empty, whether to
 * show the header, and the inbox view model. Each setter is abstract so a concrete subclass can
 * record the change and schedule a rebind. The getters here only return what was last set, null
 * until then. Instances come from inflate, which builds the view tree, or from bind, which wraps
 * an existing root of this layout.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.inbox.InboxViewModel;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/fragment_inbox_notification_center.xml: the inbox (variables: whether it is loading, whether it is empty, whether the header shows, the inbox view model).
 */
public abstract class FragmentInboxNotificationCenterBinding extends ViewDataBinding {
  /**
   * The only view this base class exposes as a field.
   */
  @NonNull
  public final RecyclerView notificationCenter;

  @Nullable
  protected Boolean mIsLoading;

  @Nullable
  protected Boolean mIsEmpty;

  /**
   * A boxed Boolean, so it reads null until setShowHeader runs.
   */
  @Nullable
  protected Boolean mShowHeader;

  @Nullable
  protected InboxViewModel mVm;

  protected FragmentInboxNotificationCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView notificationCenter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationCenter = notificationCenter;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  @Nullable
  public Boolean getIsEmpty() {
    return mIsEmpty;
  }

  public abstract void setShowHeader(@Nullable Boolean showHeader);

  @Nullable
  public Boolean getShowHeader() {
    return mShowHeader;
  }

  public abstract void setVm(@Nullable InboxViewModel vm);

  @Nullable
  public InboxViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentInboxNotificationCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_inbox_notification_center, root, attachToRoot);
  }

  /**
   * The view must be the root of fragment_inbox_notification_center, since the result is cast to
   * this type.
   */
  public static FragmentInboxNotificationCenterBinding bind(@NonNull View view) {
    return (FragmentInboxNotificationCenterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_inbox_notification_center);
  }
}
