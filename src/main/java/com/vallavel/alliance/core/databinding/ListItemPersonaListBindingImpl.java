/*
 * Shows one persona: its display name in personaListName and a root-layout tap that hands the
 * persona to the list view model. setItem and setVm store a value, OR in 0x1 or 0x2 and ask for a
 * rebind, invalidateAll sets 0x4, and executeBindings clears the bits and redraws both the text
 * and the listener.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.data.models.configuration.Persona;
import com.vallavel.alliance.components.favoritepersona.PersonaListViewModel;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ListItemPersonaListBindingImpl extends ListItemPersonaListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts and no id-only views, so mapBindings collects only the bound views.
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public ListItemPersonaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root layout, slot 1 the name view passed up as personaListName.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ListItemPersonaListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.personaListName.setTag(null);
    setRootTag(root);
    // Starts a first pass with the refresh bit, so the row is drawn even before item or vm are
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      setItem((Persona) variable);
      return true;
    }
    if (BR.vm == variableId) {
      setVm((PersonaListViewModel) variable);
      return true;
    }
    // False for any other id, telling a generic caller that the layout has no such variable.
    return false;
  }

  @Override
  public void setItem(@Nullable Persona item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable PersonaListViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing inside the Persona is observed; a renamed persona shows only after setItem runs
    // again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // One locked read-and-clear, so a setter racing this pass leaves its bit for the next.
      mDirtyFlags = 0;
    }
    final Persona item = mItem;
    final PersonaListViewModel vm = mVm;
    if ((dirtyFlags & 0x7L) != 0) {
      personaListName.setText(item == null ? null : item.getDisplayName());
      // Example: a persona set while vm is still null gets no listener until setVm's pass adds
      // one.
      mboundView0.setOnClickListener(item == null || vm == null ? null : v -> vm.handleItemClick(item));
    }
  }
}
