/*
 * Concrete sort-bar binding that turns one RosterSortBar into three header TextViews for jersey
 * number, name and position. Each header is marked selected and bold when its field equals the
 * bar's current sort field, and a tap on it asks the bar to sort by that field. setItem marks a
 * dirty bit and schedules a pass, and executeBindings reapplies all three headers whenever any bit
 * is set.
 */
package com.vallavel.alliance.core.databinding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.vallavel.alliance.components.roster.RosterSortBar;
import com.vallavel.alliance.core.BR;

public class ListItemRosterSortBarBindingImpl extends ListItemRosterSortBarBinding {
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  /**
   * Bit 0x1 means item changed and 0x2 means a full rebind. The initial -1 is replaced by 0x2 in
   * the constructor.
   */
  private long mDirtyFlags = -1L;

  public ListItemRosterSortBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots are mapped: the root LinearLayout and three header TextViews, in layout order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private ListItemRosterSortBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This is the full-rebind bit, which the 0x3 mask in executeBindings includes.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only item is declared here; any other variable id returns false.
    if (BR.item == variableId) {
      setItem((RosterSortBar) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable RosterSortBar item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    // Schedules a pass; several calls before it runs are combined into one executeBindings.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Selection state, typeface and click handler are always set together, so a header never looks
   * selected while sorting by another field.
   */
  private static void bindField(TextView view, @Nullable RosterSortBar bar, String field) {
    // Calls equals on field rather than on the current sort, so a null current sort simply leaves
    // this header unselected.
    boolean current = bar != null && field.equals(bar.getCurrentSortField());
    view.setSelected(current);
    view.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
    // Each lambda captures its own field. For example, a tap on the jersey header calls
    // sortBy("jersey_number").
    view.setOnClickListener(bar == null ? null : v -> bar.sortBy(field));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RosterSortBar item = mItem;
    // With the current sort "position", the third header becomes selected and bold and the other
    // two become normal, even if only the full-rebind bit was set.
    if ((dirtyFlags & 0x3L) != 0) {
      bindField(mboundView1, item, "jersey_number");
      // The name header's field comes from the view model's default name sort. Only without a bar
      // does it fall back to "last_name", which is then never selected because the bar is null.
      bindField(mboundView2, item, item == null ? "last_name" : item.getViewModel().getDefaultNameSort());
      bindField(mboundView3, item, "position");
    }
  }
}
