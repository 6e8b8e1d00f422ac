package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;

/** Parameter values that can be set. */
public interface MutableParametersHolder extends ParametersHolder {
  void setParameter(@NotNull String key, @NotNull String value);
}
