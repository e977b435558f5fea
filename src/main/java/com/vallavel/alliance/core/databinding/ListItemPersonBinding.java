/*
 * Defines the person row's binding: a Person and a ContentViewModel held for the implementation,
 * abstract setters, getters for the last value set, and factories that inflate the layout or
 * attach to a view already inflated.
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
import com.vallavel.alliance.data.models.content.Person;

/**
 * What the data binding compiler generates for res/layout/list_item_person.xml: a person row (variables: item, vm; a tap goes to vm).
 */
public abstract class ListItemPersonBinding extends ViewDataBinding {
  /**
   * Null until the implementation's setItem stores a Person.
   */
  @Nullable
  protected Person mItem;

  @Nullable
  protected ContentViewModel mVm;

  protected ListItemPersonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Person item);

  @Nullable
  public Person getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id selects which binding DataBindingUtil builds; with attachToRoot true the row
    // joins root at once.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_person, root, attachToRoot);
  }

  public static ListItemPersonBinding bind(@NonNull View view) {
    // Expects the root of list_item_person, since the id passed here chooses the binding that is
    // cast.
    return (ListItemPersonBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_person);
  }
}
