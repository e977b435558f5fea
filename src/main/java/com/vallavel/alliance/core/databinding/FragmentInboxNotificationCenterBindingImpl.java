/*
 * Keeps an inbox screen's header text, progress bar and empty-state text in step with three
 * nullable Boolean variables, and also stores a view model that no view here reads. Each setter
 * stores its value, sets one bit in mDirtyFlags under the instance lock and asks for a rebind.
 * executeBindings later takes and clears the bits in one locked step and, if any bit in 0x17 is
 * set, recomputes all three visibilities from the current fields. The constructor calls
 * invalidateAll so the first pass sets every view, and hasPendingBindings reports true while any
 * bit is waiting.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.inbox.InboxViewModel;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class FragmentInboxNotificationCenterBindingImpl extends FragmentInboxNotificationCenterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The list has an id but no expression, so it alone is found by id and placed at index 4 of
    // the bindings array; indexes 0 to 3 hold the views the constructor reads.
    sViewsWithIds.put(R.id.notificationCenter, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final ProgressBar mboundView2;
  @NonNull
  private final TextView mboundView3;
  /**
   * Bits are 0x1 isLoading, 0x2 isEmpty, 0x4 showHeader, 0x8 vm and 0x10 full refresh; the
   * starting -1 is replaced by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  public FragmentInboxNotificationCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 matches indexes 0 to 4, which the private constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentInboxNotificationCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means no observable is watched, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0, (RecyclerView) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ProgressBar) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    // Stores this binding on the root so that binding the same view again finds this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: the 0x10 bit alone is enough, because executeBindings tests it
      // through the 0x17 mask and rebuilds every visibility.
      mDirtyFlags = 0x10L;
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
    if (BR.isLoading == variableId) {
      // A non-Boolean value for a known id throws ClassCastException here; an unknown id returns
      // false so the caller can tell it was not handled.
      setIsLoading((Boolean) variable);
      return true;
    }
    if (BR.isEmpty == variableId) {
      setIsEmpty((Boolean) variable);
      return true;
    }
    if (BR.showHeader == variableId) {
      setShowHeader((Boolean) variable);
      return true;
    }
    if (BR.vm == variableId) {
      setVm((InboxViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsLoading(@Nullable Boolean isLoading) {
    this.mIsLoading = isLoading;
    synchronized (this) {
      // The bit is set under the same lock executeBindings uses, so it cannot be lost between that
      // method's read and its reset.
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
  public void setShowHeader(@Nullable Boolean showHeader) {
    this.mShowHeader = showHeader;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.showHeader);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable InboxViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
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
    // Boolean.TRUE.equals maps null to false, so an unset variable hides its view.
    final boolean loading = Boolean.TRUE.equals(mIsLoading);
    final boolean empty = Boolean.TRUE.equals(mIsEmpty);
    final boolean header = Boolean.TRUE.equals(mShowHeader);
    // 0x17 covers isLoading, isEmpty, showHeader and full refresh but not 0x8; a vm-only change
    // leaves the views as they are, since none reads vm.
    if ((dirtyFlags & 0x17L) != 0) {
      mboundView1.setVisibility(header ? View.VISIBLE : View.GONE);
      mboundView2.setVisibility(loading ? View.VISIBLE : View.GONE);
      // Loading wins over empty: with isLoading true and isEmpty true the progress bar shows and
      // the text is GONE; with isLoading null and isEmpty true only the text shows.
      mboundView3.setVisibility(!loading && empty ? View.VISIBLE : View.GONE);
    }
  }
}
