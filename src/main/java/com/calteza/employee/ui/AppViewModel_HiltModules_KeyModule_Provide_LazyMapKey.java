package com.calteza.employee.ui;

public final class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppViewModel keepFieldType;
  /**
   * Must equal AppViewModel's fully qualified name, or the key lookup fails.
   */
  public static String lazyClassKeyName = "com.calteza.employee.ui.AppViewModel";
}
