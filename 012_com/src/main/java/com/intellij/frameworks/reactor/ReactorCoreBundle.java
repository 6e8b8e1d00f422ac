/*
 * Looks up localized text for the Reactor support: one private instance, bound to the
 * messages.ReactorCoreBundle resource bundle, turns a key and its parameters into a message
 * through AbstractBundle.getMessage.
 */
package com.intellij.frameworks.reactor;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ReactorCoreBundle extends AbstractBundle {
  @NonNls
  private static final String BUNDLE = "messages.ReactorCoreBundle";

  private static final ReactorCoreBundle INSTANCE = new ReactorCoreBundle();

  /**
   * The key must exist in the bundle, and params fill its placeholders in the order given.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                               @NotNull Object... params) {
    return INSTANCE.getMessage(key, params);
  }

  private ReactorCoreBundle() {
    super(BUNDLE);
  }
}
