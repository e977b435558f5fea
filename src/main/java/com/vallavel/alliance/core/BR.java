/*
 * Integer ids naming the bindable variables and properties that the binding classes pass to
 * setVariable and notifyPropertyChanged.
 */
package com.vallavel.alliance.core;

/**
 * Ids must stay in step with InnerBrLookup in DataBinderMapperImpl; _all (0) means every property
 * changed.
 */
public class BR {
  public static final int _all = 0;

  /**
   * The onboarding and pitch-screen bindings accept only this id in setVariable and return false
   * for any other.
   */
  public static final int component = 1;

  public static final int configItem = 2;

  public static final int configViewModel = 3;

  public static final int details = 4;

  public static final int group = 5;

  public static final int isEmpty = 6;

  public static final int isLoading = 7;

  public static final int item = 8;

  public static final int rightAligned = 9;

  public static final int showHeader = 10;

  public static final int viewModel = 11;

  public static final int vm = 12;
}
