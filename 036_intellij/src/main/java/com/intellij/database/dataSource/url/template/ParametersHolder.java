package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The parameters of a URL template with their values. */
public interface ParametersHolder extends StatelessParametersHolder {
  @Nullable String getParameter(@NotNull String key);
}
