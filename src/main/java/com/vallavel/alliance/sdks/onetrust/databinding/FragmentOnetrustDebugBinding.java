/*
 * Binds the consent debug layout's views to typed fields, so the debug screen reaches them without
 * lookups of its own. Every view is found once in the constructor. The layout has no variables or
 * expressions, so every binding method does nothing.
 */
package com.vallavel.alliance.sdks.onetrust.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.sdks.onetrust.R;

/**
 * What the data binding compiler generates for res/layout/fragment_onetrust_debug.xml: the consent debug screen's
 * settings, buttons, switches and list (no variables).
 */
public class FragmentOnetrustDebugBinding extends ViewDataBinding {
  /**
   * The fields are final and set once, so the binding keeps the same view objects for its whole
   * life.
   */
  @NonNull public final TextView onetrustDomainIdentifier;
  @NonNull public final TextView onetrustStorageLocation;
  @NonNull public final TextView privacyString;
  @NonNull public final RecyclerView onetrustPrivacyList;
  /**
   * The four button rows are typed as plain View, so only View methods, such as setting click
   * listeners, are available on them.
   */
  @NonNull public final View onetrustShowPreferences;
  @NonNull public final View onetrustShowDialog;
  @NonNull public final View onetrustShouldShowDialog;
  @NonNull public final View onetrustRefreshData;
  /**
   * The two toggles are CompoundButtons, read through isChecked and set through setChecked.
   */
  @NonNull public final CompoundButton onetrustFilterSdks;
  @NonNull public final CompoundButton onetrustDebugMappingSdks;

  public FragmentOnetrustDebugBinding(@Nullable androidx.databinding.DataBindingComponent component, @NonNull View root) {
    // The 0 tells ViewDataBinding that there are no observable fields to watch.
    super(component, root, 0);
    // Each lookup uses an id from fragment_onetrust_debug.xml, so an id renamed in the layout must
    // be renamed here too.
    onetrustDomainIdentifier = root.findViewById(R.id.onetrust_domain_identifier);
    onetrustStorageLocation = root.findViewById(R.id.onetrust_storage_location);
    privacyString = root.findViewById(R.id.privacy_string);
    onetrustPrivacyList = root.findViewById(R.id.onetrust_privacy_list);
    onetrustShowPreferences = root.findViewById(R.id.onetrust_show_preferences);
    onetrustShowDialog = root.findViewById(R.id.onetrust_show_dialog);
    onetrustShouldShowDialog = root.findViewById(R.id.onetrust_should_show_dialog);
    onetrustRefreshData = root.findViewById(R.id.onetrust_refresh_data);
    onetrustFilterSdks = root.findViewById(R.id.onetrust_filter_sdks);
    onetrustDebugMappingSdks = root.findViewById(R.id.onetrust_debug_mapping_sdks);
    // The root's tag is cleared before setRootTag stores this binding on the root view, so that
    // DataBindingUtil.getBinding(root) returns this object.
    root.setTag(null);
    setRootTag(root);
  }

  /**
   * With no variables there is nothing to evaluate, so these methods report no pending work and
   * reject every variable.
   */
  @Override protected void executeBindings() {}
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
