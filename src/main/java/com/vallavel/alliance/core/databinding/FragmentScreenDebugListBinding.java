/*
 * Hands callers the list, the button row and three buttons of the fragment_screen_debug_list
 * layout as public fields. There are no variables, so all content and listeners on these views
 * come from caller code after inflate or bind. The subclass only finds the views and never changes
 * them on rebind.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/fragment_screen_debug_list.xml: a developer info list with up to three buttons under it (no variables).
 */
public abstract class FragmentScreenDebugListBinding extends ViewDataBinding {
  /**
   * Adapter and layout manager are left to the caller; the binding never sets them.
   */
  @NonNull
  public final RecyclerView developerDebugList;

  /**
   * Parent of the three buttons; the binding sets no visibility on it or on them.
   */
  @NonNull
  public final LinearLayout developerButtonContainer;

  /**
   * No text or click listener is set by the binding; caller code assigns both, as for the other
   * two buttons.
   */
  @NonNull
  public final Button developerButtonOne;

  @NonNull
  public final Button developerButtonTwo;

  @NonNull
  public final Button developerButtonThree;

  /**
   * The parameter order must match the subclass's casts from indexes 1 to 5.
   */
  protected FragmentScreenDebugListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView developerDebugList, LinearLayout developerButtonContainer, Button developerButtonOne, Button developerButtonTwo, Button developerButtonThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developerDebugList = developerDebugList;
    this.developerButtonContainer = developerButtonContainer;
    this.developerButtonOne = developerButtonOne;
    this.developerButtonTwo = developerButtonTwo;
    this.developerButtonThree = developerButtonThree;
  }

  @NonNull
  public static FragmentScreenDebugListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout params and the view is not added to it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_screen_debug_list, root, attachToRoot);
  }

  public static FragmentScreenDebugListBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_screen_debug_list; the cast relies on that layout.
    return (FragmentScreenDebugListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_screen_debug_list);
  }
}
