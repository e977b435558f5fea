/*
 * Shows a progress bar while loading, and a message when the pager is empty and not loading; the
 * parent exposes the pager itself. setIsLoading and setIsEmpty store their value, OR in bit 0x1 or
 * 0x2 and request a rebind. invalidateAll sets 0x4, so the constructor's first pass always runs.
 * executeBindings swaps the flags out under the lock and, if any of the three bits is set,
 * recomputes both visibilities from the stored values.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import androidx.viewpager.widget.ViewPager;

public class FragmentEmptyPagerBindingImpl extends FragmentEmptyPagerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The pager takes slot 3. Slots 0 to 2 are the root, the progress bar and the message view,
    // which this class keeps private and updates itself.
    sViewsWithIds.put(R.id.pager, 3);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final ProgressBar mboundView1;
  @NonNull
  private final TextView mboundView2;
  private long mDirtyFlags = -1L;

  public FragmentEmptyPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentEmptyPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ViewPager) bindings[3]);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-refresh bit, separate from the two variable bits.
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
    // Dispatches by BR id. Unknown ids return false and change nothing.
    if (BR.isLoading == variableId) {
      setIsLoading((Boolean) variable);
      return true;
    }
    if (BR.isEmpty == variableId) {
      setIsEmpty((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsLoading(@Nullable Boolean isLoading) {
    this.mIsLoading = isLoading;
    synchronized (this) {
      // ORing keeps earlier bits that have not been processed, so setting both flags before one
      // pass leaves 0x3 and a single rebind covers both.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isLoading);
    super.requestRebind();
  }

  @Override
  public void setIsEmpty(@Nullable Boolean isEmpty) {
    this.mIsEmpty = isEmpty;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isEmpty);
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
    // Null, false and unset all read as false here.
    final boolean loading = Boolean.TRUE.equals(mIsLoading);
    final boolean empty = Boolean.TRUE.equals(mIsEmpty);
    // 0x7 covers every bit this class sets, so any change recomputes both views.
    if ((dirtyFlags & 0x7L) != 0) {
      mboundView1.setVisibility(loading ? View.VISIBLE : View.GONE);
      // Worked case: loading false and empty true give a GONE progress bar and a VISIBLE message.
      // With loading true, the message is hidden whatever empty is.
      mboundView2.setVisibility(!loading && empty ? View.VISIBLE : View.GONE);
    }
  }
}
