/*
 * Defines the persona selector row's binding: a public name view, the PersonaItem and
 * PersonaSelectorViewModel it holds, abstract setters for them, and factories that inflate the
 * layout or attach to an inflated view.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.persona.PersonaItem;
import com.vallavel.alliance.components.persona.PersonaSelectorViewModel;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/list_item_persona_selector.xml: one persona of the drawer's persona rail (variables: the persona row, the selector view model that takes its taps).
 */
public abstract class ListItemPersonaSelectorBinding extends ViewDataBinding {
  /**
   * Final, set once by the constructor and readable by callers without a view lookup.
   */
  @NonNull
  public final TextView personaName;

  @Nullable
  protected PersonaItem mItem;

  @Nullable
  protected PersonaSelectorViewModel mVm;

  /**
   * The implementation passes in the name view from mapped slot 1.
   */
  protected ListItemPersonaSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView personaName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personaName = personaName;
  }

  public abstract void setItem(@Nullable PersonaItem item);

  @Nullable
  public PersonaItem getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable PersonaSelectorViewModel vm);

  @Nullable
  public PersonaSelectorViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemPersonaSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id decides which binding DataBindingUtil creates; attachToRoot true adds the row
    // to root.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_persona_selector, root, attachToRoot);
  }

  public static ListItemPersonaSelectorBinding bind(@NonNull View view) {
    // Expects the root view of list_item_persona_selector, since the id passed here selects the
    // binding that is cast.
    return (ListItemPersonaSelectorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_persona_selector);
  }
}
