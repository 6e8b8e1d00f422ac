/*
 * Supplies the reactive streams messages from the messages.ReactiveStreamsBundle resource bundle
 * through one private instance. message formats the text straight away, while messagePointer
 * returns a supplier that looks the text up when it is called.
 */
package com.intellij.reactivestreams;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ReactiveStreamsBundle extends DynamicBundle {
  @NonNls
  private static final String BUNDLE = "messages.ReactiveStreamsBundle";
  private static final ReactiveStreamsBundle INSTANCE = new ReactiveStreamsBundle();

  public static String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                         Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }

  /**
   * The private constructor keeps INSTANCE as the only bundle object.
   */
  private ReactiveStreamsBundle() {
    super(BUNDLE);
  }
}
