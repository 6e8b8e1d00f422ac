package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/** Takes named values one by one (an element's properties as they are written out). */
@FunctionalInterface
public interface NameValueConsumer<T> {
  void accept(@NotNull String name, T value);
}
