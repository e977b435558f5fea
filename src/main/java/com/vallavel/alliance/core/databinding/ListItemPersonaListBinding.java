/*
 * Defines the persona list row's binding: a public name view, the Persona and PersonaListViewModel
 * it holds, abstract setters the implementation fills in, and factories that inflate the layout or
 * wrap an inflated view.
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
import com.vallavel.alliance.data.models.configuration.Persona;
import com.vallavel.alliance.components.favoritepersona.PersonaListViewModel;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/list_item_persona_list.xml: one persona of a persona picker tab (variables: the persona, the list view model that takes its taps).
 */
public abstract class ListItemPersonaListBinding extends ViewDataBinding {
  /**
   * Public final view set once in the constructor, so callers can reach the name without a lookup.
   */
  @NonNull
  public final TextView personaListName;

  @Nullable
  protected Persona mItem;

  @Nullable
  protected PersonaListViewModel mVm;

  /**
   * The implementation hands in the name view from its mapped slot 1.
   */
  protected ListItemPersonaListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView personaListName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personaListName = personaListName;
  }

  public abstract void setItem(@Nullable Persona item);

  @Nullable
  public Persona getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable PersonaListViewModel vm);

  @Nullable
  public PersonaListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemPersonaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id picks the binding DataBindingUtil builds; attachToRoot true adds the row to
    // root.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_persona_list, root, attachToRoot);
  }

  public static ListItemPersonaListBinding bind(@NonNull View view) {
    // The view must be the root of list_item_persona_list, as the id passed here selects the
    // binding that is cast.
    return (ListItemPersonaListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_persona_list);
  }
}
