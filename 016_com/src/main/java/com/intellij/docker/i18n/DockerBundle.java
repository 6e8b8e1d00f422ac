/*
 * Looks up the Docker plug-in's localized messages through one eagerly created bundle instance;
 * message formats a key at once, while messagePointer defers the lookup to each Supplier.get call.
 */
package com.intellij.docker.i18n;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The Docker plug-in's messages, from messages/DockerBundle.properties.
 */
public final class DockerBundle extends DynamicBundle {
  @NonNls public static final String BUNDLE = "messages.DockerBundle";
  private static final DockerBundle INSTANCE = new DockerBundle();

  private DockerBundle() {
    super(BUNDLE);
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
