/*
 * Provides localized Spring Security plugin strings from the messages.SpringSecurityBundle
 * resource bundle through one shared instance, either resolved at once or as a supplier that
 * resolves them later.
 */
package com.intellij.spring.security;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringSecurityBundle extends DynamicBundle {
  @NonNls private static final String PATH_TO_BUNDLE = "messages.SpringSecurityBundle";
  /**
   * Created once when the class loads; both static accessors delegate to it, which is why the
   * constructor can stay private.
   */
  private static final SpringSecurityBundle ourInstance = new SpringSecurityBundle();

  private SpringSecurityBundle() {
    super(PATH_TO_BUNDLE);
  }

  public static @Nls String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key,
                                    @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key,
                                                             @NotNull Object... params) {
    // Resolution waits until the supplier is called, for callers that need the text later rather
    // than now.
    return ourInstance.getLazyMessage(key, params);
  }
}
