/*
 * Supplies this module's localized message strings from the messages.SpringBootMvcBundle resource
 * through one private shared instance, returning text either at once or lazily.
 */
package com.intellij.spring.boot.mvc;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringBootMvcBundle extends DynamicBundle {
  @NonNls
  private static final String PATH_TO_BUNDLE = "messages.SpringBootMvcBundle";
  private static final SpringBootMvcBundle ourInstance = new SpringBootMvcBundle();

  private SpringBootMvcBundle() {
    super(PATH_TO_BUNDLE);
  }

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
    return ourInstance.getMessage(key, params);
  }

  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
    return ourInstance.getLazyMessage(key, params);
  }
}
