/*
 * Shows the current audio item's title in a private text view and passes the player controls up to
 * the parent as fields. setItem and setVm store their value, set bit 0x1 or 0x2 and request a
 * rebind. invalidateAll sets 0x4, so the first pass after construction always runs.
 * executeBindings clears the flags under the lock and rewrites the title only when the item
 * changed or a full refresh was asked for.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.slider.Slider;
import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails;
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerViewModel;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class FragmentAudioDetailBindingImpl extends FragmentAudioDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 7 are the id-only controls. Slot 0 is the root and slot 1 the title view, which
    // this class keeps private.
    sViewsWithIds.put(R.id.slider, 2);
    sViewsWithIds.put(R.id.current_time, 3);
    sViewsWithIds.put(R.id.duration, 4);
    sViewsWithIds.put(R.id.audio_back_10, 5);
    sViewsWithIds.put(R.id.audio_play, 6);
    sViewsWithIds.put(R.id.audio_forward_10, 7);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  private long mDirtyFlags = -1L;

  public FragmentAudioDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots, indices 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentAudioDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Slider) bindings[2], (TextView) bindings[3], (TextView) bindings[4],
        (ImageButton) bindings[5], (ImageButton) bindings[6], (ImageButton) bindings[7]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-refresh bit; it is not tied to either variable.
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
    // Lets generic code set item or vm by BR id. Any other id returns false and leaves the binding
    // untouched.
    if (BR.item == variableId) {
      setItem((AudioDetails) variable);
      return true;
    }
    if (BR.vm == variableId) {
      setVm((AudioPlayerViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable AudioDetails item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable AudioPlayerViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      // Bit 0x2 falls outside the 0x5 mask in executeBindings, so a new view model alone changes
      // no view.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once into a local, so the null check and getTitle use the same object.
    final AudioDetails item = mItem;
    // 0x5 is 0x4 | 0x1, which means a full refresh or a new item.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null item sets null text, which blanks the title rather than keeping the previous one.
      mboundView1.setText(item == null ? null : item.getTitle());
    }
  }
}
