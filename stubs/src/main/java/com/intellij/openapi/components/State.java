// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  String name();

  Storage[] storages() default {};

  boolean allowLoadInTests() default false;

  SettingsCategory category() default SettingsCategory.TOOLS;

  boolean reportStatistic() default true;
}
