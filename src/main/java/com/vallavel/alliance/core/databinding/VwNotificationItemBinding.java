/*
 * Declares the binding for the vw_notification_item layout: a RelativeLayout container, a name
 * TextView and a SwitchCompat, each held in a final non-null field. The static inflate and bind
 * overloads all resolve through ViewDataBinding with that one layout resource, so the concrete
 * subclass is created by the mapper and not by callers. The overloads that take an explicit
 * component are deprecated, and the rest pass DataBindingUtil's default component.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;

public abstract class VwNotificationItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout notificationChannelContainer;

  @NonNull
  public final TextView notificationChannelName;

  @NonNull
  public final SwitchCompat notificationChannelSwitch;

  /**
   * Called by the concrete subclass, which passes the views already found in the inflated
   * hierarchy.
   */
  protected VwNotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout notificationChannelContainer, TextView notificationChannelName,
      SwitchCompat notificationChannelSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationChannelContainer = notificationChannelContainer;
    this.notificationChannelName = notificationChannelName;
    this.notificationChannelSwitch = notificationChannelSwitch;
  }

  @NonNull
  public static VwNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root at once. With false, root only
    // supplies layout params.
    return ViewDataBinding.<VwNotificationItemBinding>inflateInternal(inflater, R.layout.vw_notification_item, root, attachToRoot, component);
  }

  @NonNull
  public static VwNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VwNotificationItemBinding>inflateInternal(inflater, R.layout.vw_notification_item, null, false, component);
  }

  public static VwNotificationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VwNotificationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated vw_notification_item, because the cast relies on
    // the mapper returning this layout's binding.
    return (VwNotificationItemBinding) bind(component, view, R.layout.vw_notification_item);
  }
}
