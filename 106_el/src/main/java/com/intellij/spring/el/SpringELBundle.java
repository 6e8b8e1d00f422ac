/*
 * Resolves localized SpEL messages from one resource bundle through a single instance built when
 * the class loads. Callers use only the static methods, because the constructor is private.
 */
package com.intellij.spring.el;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringELBundle extends DynamicBundle {
  @NonNls private static final String PATH_TO_BUNDLE = "messages.SpringELBundle";
  private static final SpringELBundle ourInstance = new SpringELBundle();

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
    return ourInstance.getMessage(key, params);
  }

  /**
   * Unlike message, returns a Supplier, so the text is looked up only when get is called rather
   * than at call time.
   */
  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key,
                                                         Object @NotNull ... params) {
    return ourInstance.getLazyMessage(key, params);
  }

  private SpringELBundle() {
    super(PATH_TO_BUNDLE);
  }
}
