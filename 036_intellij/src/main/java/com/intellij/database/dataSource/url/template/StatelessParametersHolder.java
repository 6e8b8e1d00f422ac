package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** The named parameters of a URL template: their types, default values and configurations, and which values fit. */
public interface StatelessParametersHolder {
  boolean isParameterValueValid(@NotNull String key, @NotNull String value);

  @Nullable String getParameterType(@NotNull String key);

  @Nullable String getParameterDefValue(@NotNull String key);

  @NotNull Collection<String> getParameters();

  @Nullable String getParameterConfig(@NotNull String key);
}
