/*
 * Concrete drawer binding that maps nine slots, including an included account-center header, and
 * forwards its lifecycle work to that header. The setters store the menu view model and the
 * alignment flag, mark bits and schedule a pass. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each reach into the header as well, so the two bindings
 * act as one tree. The pass writes no views here; its only work is running the header's pending
 * bindings.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class VwNavigationComponentBindingImpl extends VwNavigationComponentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Nine slots in total; only the view in slot 8 holds an include.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // Inside the view at slot 8, the nav_account_center include becomes a child binding stored in
    // slot 1, which is why bindings[1] is cast to NavAccountCenterBinding.
    sIncludes.setIncludes(8, new String[] {"nav_account_center"}, new int[] {1}, new int[] {R.layout.nav_account_center});
    sViewsWithIds = new SparseIntArray();
    // These six ids put their views in slots 2 to 7, matching the order of the base constructor's
    // parameters.
    sViewsWithIds.put(R.id.persona_selector_container, 2);
    sViewsWithIds.put(R.id.persona_container, 3);
    sViewsWithIds.put(R.id.persona_container_settings_button, 4);
    sViewsWithIds.put(R.id.menu_recycler_view, 5);
    sViewsWithIds.put(R.id.nav_sponsor_container, 6);
    sViewsWithIds.put(R.id.background_audio, 7);
  }

  /**
   * The LinearLayout that holds the included header; it is captured only so its mapping tag can be
   * cleared.
   */
  @NonNull
  private final LinearLayout mboundView8;
  private long mDirtyFlags = -1L;

  public VwNavigationComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The id table and the include table together fill all nine slots; slot 0 is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private VwNavigationComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root, exposed as navDrawerPane, and slot 1 is the header binding rather than a
    // view.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (NavAccountCenterBinding) bindings[1], (RelativeLayout) bindings[2], (RecyclerView) bindings[3], (ImageButton) bindings[4], (RecyclerView) bindings[5], (LinearLayout) bindings[6], (ImageButton) bindings[7]);
    this.mboundView8 = (LinearLayout) bindings[8];
    this.mboundView8.setTag(null);
    this.navDrawerPane.setTag(null);
    // Registers the header as a child, so a rebind the header requests is routed through this
    // binding's pass.
    setContainedBinding(this.navigationHeader);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 means vm changed, 0x2 means rightAligned changed and 0x4 means a full rebind. The
      // initial -1 is replaced by 0x4 here in the constructor.
      mDirtyFlags = 0x4L;
    }
    // A full invalidate also invalidates the header, so the whole tree is rebound on the next
    // pass.
    navigationHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The tree counts as pending while the header still has work, even when this binding's own
    // flags are clear.
    if (navigationHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.vm == variableId) {
      setVm((AllianceMenuViewModel) variable);
      return true;
    }
    if (BR.rightAligned == variableId) {
      setRightAligned((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVm(@Nullable AllianceMenuViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setRightAligned(@Nullable Boolean rightAligned) {
    this.mRightAligned = rightAligned;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.rightAligned);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner down so the header follows the same lifecycle as the drawer.
    navigationHeader.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // The flags are cleared without being read, because no view here depends on vm or
      // rightAligned.
      mDirtyFlags = 0;
    }
    // Runs any pending header bindings within this pass, which is how the contained header gets
    // rebound.
    executeBindingsOn(navigationHeader);
  }
}
