package com.calteza.employee.ui;

public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppViewModel keepFieldType;
  /**
   * Must equal AppViewModel's fully qualified name, or the map lookup fails.
   */
  public static String lazyClassKeyName = "com.calteza.employee.ui.AppViewModel";
}
