/*
 * Declares the binding for the vw_notification_header layout and exposes that layout's one
 * TextView as a field. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * the base bind with that single layout resource, so the concrete instance always comes from the
 * registered data binder mapper.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;

public abstract class VwNotificationHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView notificationGroupName;

  protected VwNotificationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView notificationGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationGroupName = notificationGroupName;
  }

  @NonNull
  public static VwNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot false, root only supplies layout
    // params and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VwNotificationHeaderBinding>inflateInternal(inflater, R.layout.vw_notification_header, root, attachToRoot, component);
  }

  @NonNull
  public static VwNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view's XML layout params are not resolved against any
    // container.
    return ViewDataBinding.<VwNotificationHeaderBinding>inflateInternal(inflater, R.layout.vw_notification_header, null, false, component);
  }

  public static VwNotificationHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VwNotificationHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated vw_notification_header, because the cast relies on
    // the mapper returning this layout's binding.
    return (VwNotificationHeaderBinding) bind(component, view, R.layout.vw_notification_header);
  }
}
