package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A collection-valued type. */
public class QlCollectionType extends QlType {
  protected QlCollectionType(@NotNull @NonNls String name) {
    super(name);
  }
}
