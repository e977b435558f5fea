/*
 * Abstract binding for one game row of a games list; it holds the Game and the ContentViewModel
 * that receives taps. The concrete subclass implements both setters, and the static factories
 * inflate list_item_schedule_game or attach to a view already inflated from it. Callers set both
 * variables after inflating, because a tap only works when both are present.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.data.models.content.Game;

/**
 * What the data binding compiler generates for res/layout/list_item_schedule_game.xml: a game of a games list: its opponent, or a bye (variables: item, vm; a tap goes to vm).
 */
public abstract class ListItemScheduleGameBinding extends ViewDataBinding {
  /**
   * The game shown in this row; when it is null, the text is cleared and the row ignores taps.
   */
  @Nullable
  protected Game mItem;

  /**
   * The view model that gets the Game when the row is tapped.
   */
  @Nullable
  protected ContentViewModel mVm;

  protected ListItemScheduleGameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Game item);

  @Nullable
  public Game getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemScheduleGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_schedule_game, root, attachToRoot);
  }

  /**
   * The view must have been inflated from list_item_schedule_game, because the binding is looked
   * up for that layout id.
   */
  public static ListItemScheduleGameBinding bind(@NonNull View view) {
    return (ListItemScheduleGameBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_schedule_game);
  }
}
