/*
 * Looks up localized plugin messages in the messages.SpringBatchBundle resource bundle through one
 * shared instance, which callers reach only via the static message method.
 */
package com.intellij.spring.batch;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringBatchBundle extends AbstractBundle {
  @NonNls
  private static final String PATH_TO_BUNDLE = "messages.SpringBatchBundle";
  private static final SpringBatchBundle ourInstance = new SpringBatchBundle();

  /**
   * Formats the bundle text for the key with the given parameters, which fill the message's
   * placeholders.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringBatchBundle() {
    super(PATH_TO_BUNDLE);
  }
}
