/*
 * Gives static access to localized strings from one resource bundle through a single instance
 * built when the class loads.
 */
package com.intellij.spring.ws;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringWebServicesBundle extends AbstractBundle {
  @NonNls private static final String PATH_TO_BUNDLE = "resources.messages.SpringWebServicesBundle";
  /**
   * Built during class initialization and reachable only through message(), because the
   * constructor is private.
   */
  private static final SpringWebServicesBundle ourInstance = new SpringWebServicesBundle();

  /**
   * Looks up the key in the bundle and formats it with the given parameters.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringWebServicesBundle() {
    super(PATH_TO_BUNDLE);
  }
}
