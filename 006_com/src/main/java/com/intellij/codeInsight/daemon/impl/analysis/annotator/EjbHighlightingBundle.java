/*
 * Gives static access to localized messages in the EJB highlighting resource bundle through one
 * shared instance. message returns the formatted text at once, while messagePointer returns a
 * supplier that looks the text up later.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class EjbHighlightingBundle extends DynamicBundle {
  /**
   * The PropertyKey annotations below point to this constant, so keys passed to either method are
   * checked against this bundle.
   */
  @NonNls private static final String BUNDLE = "messages.EJBHighlightingBundle";
  private static final EjbHighlightingBundle INSTANCE = new EjbHighlightingBundle();

  private EjbHighlightingBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
