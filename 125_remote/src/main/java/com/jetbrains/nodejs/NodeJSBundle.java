/*
 * Serves localized text from the messages.NodeJSBundle resource bundle through one shared
 * DynamicBundle instance. message resolves a key with its parameters at once, while messagePointer
 * defers that work.
 */
package com.jetbrains.nodejs;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class NodeJSBundle extends DynamicBundle {

  private static final String BUNDLE = "messages.NodeJSBundle";
  public static final NodeJSBundle INSTANCE = new NodeJSBundle();

  /**
   * The constructor is private, so INSTANCE is the only instance, and both static methods delegate
   * to it.
   */
  private NodeJSBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                     Object @NotNull ... params) {
    // Returns a supplier, for text that is needed later than the call is made.
    return INSTANCE.getLazyMessage(key, params);
  }
}
