/*
 * Looks up localized starter messages from one resource bundle through a single shared instance
 * built at class load.
 */
package com.intellij.frameworks.starters;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FrameworksStartersBundle extends DynamicBundle {
  @NonNls
  private static final String BUNDLE = "messages.FrameworksStartersBundle";
  private static final FrameworksStartersBundle INSTANCE = new FrameworksStartersBundle();

  private FrameworksStartersBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // Delegates to the shared instance, which formats the keyed pattern with the given parameters.
    return INSTANCE.getMessage(key, params);
  }
}
