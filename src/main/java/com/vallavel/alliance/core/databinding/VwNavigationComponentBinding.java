/*
 * Abstract binding for the navigation drawer pane; it exposes the pane's id-tagged views and the
 * nested account-center header binding, and it holds the menu view model and a right-alignment
 * flag. The concrete subclass implements both setters, and the static factories inflate
 * vw_navigation_component or attach to a view already inflated from it. Owners configure the
 * persona list, the menu list, the sponsor area and the audio button through the public fields.
 * The header is a full NavAccountCenterBinding, so its own view model is set on it rather than
 * here.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/vw_navigation_component.xml: the drawer pane (variables: the menu view model, whether the pane opens from the right).
 */
public abstract class VwNavigationComponentBinding extends ViewDataBinding {
  /**
   * The root of the layout, which is also slot 0 of the concrete binding's mapping.
   */
  @NonNull
  public final LinearLayout navDrawerPane;
  /**
   * The binding of the included nav_account_center layout, not a view. Its lifecycle and rebinds
   * are driven through this binding.
   */
  @NonNull
  public final NavAccountCenterBinding navigationHeader;
  @NonNull
  public final RelativeLayout personaSelectorContainer;
  /**
   * A RecyclerView whose adapter and layout manager the owner supplies; this binding sets neither.
   */
  @NonNull
  public final RecyclerView personaContainer;
  @NonNull
  public final ImageButton personaContainerSettingsButton;
  /**
   * The drawer's menu list; its contents come from the owner, not from a binding expression.
   */
  @NonNull
  public final RecyclerView menuRecyclerView;
  @NonNull
  public final LinearLayout navSponsorContainer;
  /**
   * Exposed for the owner to wire up; this binding attaches no handler to it.
   */
  @NonNull
  public final ImageButton backgroundAudio;

  /**
   * Stored for getVm and for the owner; no view expression of this layout reads it.
   */
  @Nullable
  protected AllianceMenuViewModel mVm;

  /**
   * A boxed Boolean, so it can be null until set; no view expression of this layout reads it.
   */
  @Nullable
  protected Boolean mRightAligned;

  /**
   * All views arrive already mapped from the concrete subclass, in the slot order of its id table.
   */
  protected VwNavigationComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout navDrawerPane, NavAccountCenterBinding navigationHeader, RelativeLayout personaSelectorContainer, RecyclerView personaContainer, ImageButton personaContainerSettingsButton, RecyclerView menuRecyclerView, LinearLayout navSponsorContainer, ImageButton backgroundAudio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navDrawerPane = navDrawerPane;
    this.navigationHeader = navigationHeader;
    this.personaSelectorContainer = personaSelectorContainer;
    this.personaContainer = personaContainer;
    this.personaContainerSettingsButton = personaContainerSettingsButton;
    this.menuRecyclerView = menuRecyclerView;
    this.navSponsorContainer = navSponsorContainer;
    this.backgroundAudio = backgroundAudio;
  }

  public abstract void setVm(@Nullable AllianceMenuViewModel vm);

  @Nullable
  public AllianceMenuViewModel getVm() {
    return mVm;
  }

  /**
   * Setting this only records the value and schedules a pass; it does not move the pane.
   */
  public abstract void setRightAligned(@Nullable Boolean rightAligned);

  @Nullable
  public Boolean getRightAligned() {
    return mRightAligned;
  }

  @NonNull
  public static VwNavigationComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil returns the concrete subclass registered for
    // R.layout.vw_navigation_component.
    return DataBindingUtil.inflate(inflater, R.layout.vw_navigation_component, root, attachToRoot);
  }

  /**
   * The view must come from vw_navigation_component, because the binding is looked up for that
   * layout id.
   */
  public static VwNavigationComponentBinding bind(@NonNull View view) {
    return (VwNavigationComponentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.vw_navigation_component);
  }
}
