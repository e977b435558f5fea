/*
 * Exposes the single content container of the toolbar-only screen as a typed field, set once by
 * the concrete subclass. Instances come from inflate, which creates the view tree, or from bind,
 * which wraps an existing root. Both resolve the layout through DataBindingUtil.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/activity_singlepane_toolbar_only.xml: one pane under the toolbar.
 */
public abstract class ActivitySinglepaneToolbarOnlyBinding extends ViewDataBinding {
  /**
   * The only view this binding exposes; the root LinearLayout stays private in the subclass.
   */
  @NonNull
  public final FrameLayout rootContainer;

  protected ActivitySinglepaneToolbarOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static ActivitySinglepaneToolbarOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_singlepane_toolbar_only, root, attachToRoot);
  }

  /**
   * The view must be the root of activity_singlepane_toolbar_only, since the result is cast to
   * this type.
   */
  public static ActivitySinglepaneToolbarOnlyBinding bind(@NonNull View view) {
    return (ActivitySinglepaneToolbarOnlyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_singlepane_toolbar_only);
  }
}
