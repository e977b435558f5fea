/*
 * Turns the loading and empty flags into the visibility of a progress bar and a message view, and
 * passes the rest of the screen's views up to the parent class. Each setter stores its value, ORs
 * in its own dirty bit (isLoading 0x1, isEmpty 0x2, details 0x4) and requests a rebind.
 * executeBindings later swaps the flags out under the lock and updates views only for the bits it
 * checks. invalidateAll uses 0x8 as a refresh-everything bit, so the first pass after construction
 * always runs.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.videoplayer.controllers.VideoDetails;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActivityVideoDetailBindingImpl extends ActivityVideoDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 9 are the id-only views handed to the parent. Slots 0 to 2 are the root, the
    // progress bar and the message view, which this class keeps private and updates itself.
    sViewsWithIds.put(R.id.player_root, 3);
    sViewsWithIds.put(R.id.player_video_container, 4);
    sViewsWithIds.put(R.id.player_view, 5);
    sViewsWithIds.put(R.id.video_lock_container, 6);
    sViewsWithIds.put(R.id.video_lock_thumbnail, 7);
    sViewsWithIds.put(R.id.video_detail_title, 8);
    sViewsWithIds.put(R.id.alliance_listview, 9);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ProgressBar mboundView1;
  @NonNull
  private final TextView mboundView2;
  private long mDirtyFlags = -1L;

  public ActivityVideoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots, indices 0 through 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityVideoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[3], (FrameLayout) bindings[4], (PlayerView) bindings[5],
        (FrameLayout) bindings[6], (ImageView) bindings[7], (TextView) bindings[8], (RecyclerView) bindings[9]);
    this.mboundView0 = (LinearLayout) bindings[0];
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
      // Bit 0x8 belongs to no variable. It marks a full refresh, and the mask in executeBindings
      // includes it.
      mDirtyFlags = 0x8L;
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
    // Lets generic code set a variable by its BR id. Ids this layout does not declare return
    // false, so the caller can tell the value was ignored.
    if (BR.isLoading == variableId) {
      setIsLoading((Boolean) variable);
      return true;
    }
    if (BR.isEmpty == variableId) {
      setIsEmpty((Boolean) variable);
      return true;
    }
    if (BR.details == variableId) {
      setDetails((VideoDetails) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsLoading(@Nullable Boolean isLoading) {
    this.mIsLoading = isLoading;
    synchronized (this) {
      // The setter ORs its bit in rather than overwriting, so several changes before one pass all
      // stay recorded; for example, setting isLoading and then isEmpty leaves 0x3.
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding hear about the change before the views are refreshed on the next
    // pass.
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
  public void setDetails(@Nullable VideoDetails details) {
    this.mDetails = details;
    synchronized (this) {
      // Bit 0x4 is set, but the mask in executeBindings (0xB) leaves it out, so changing details
      // alone redraws nothing.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.details);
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
    // Boolean.TRUE.equals maps null to false, so an unset flag hides the progress bar.
    final boolean loading = Boolean.TRUE.equals(mIsLoading);
    final boolean empty = Boolean.TRUE.equals(mIsEmpty);
    // 0xB is 0x8 | 0x2 | 0x1, which means a full refresh or a change to isLoading or isEmpty.
    if ((dirtyFlags & 0xBL) != 0) {
      mboundView1.setVisibility(loading ? View.VISIBLE : View.GONE);
      // Loading wins. With loading and empty both true, the message stays GONE and only the
      // progress bar shows; with loading false and empty true, the message shows.
      mboundView2.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
    }
  }
}
