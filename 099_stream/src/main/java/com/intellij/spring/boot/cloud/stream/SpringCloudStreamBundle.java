/*
 * Loads the user-facing texts for the Spring Cloud Stream support from the
 * messages.SpringCloudStreamBundle resource bundle through one shared instance.
 */
package com.intellij.spring.boot.cloud.stream;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringCloudStreamBundle extends AbstractBundle {
  
  @NonNls private static final String PATH_TO_BUNDLE = "messages.SpringCloudStreamBundle";
  private static final SpringCloudStreamBundle ourInstance = new SpringCloudStreamBundle();

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringCloudStreamBundle() {
    super(PATH_TO_BUNDLE);
  }
}
