/*
 * Gives the plug-in's localized messages: one shared instance loads the bundle at PATH_TO_BUNDLE,
 * and the static message method formats a key's text with its parameters through that instance.
 */
package com.intellij.spring.websocket;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringWebSocketBundle extends AbstractBundle {
  @NonNls
  private static final String PATH_TO_BUNDLE = "resources.messages.SpringWebSocketBundle";
  private final static SpringWebSocketBundle ourInstance = new SpringWebSocketBundle();

  /**
   * The key must name an entry in that bundle, as the PropertyKey annotation marks.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key,
                               @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringWebSocketBundle() {
    super(PATH_TO_BUNDLE);
  }
}
