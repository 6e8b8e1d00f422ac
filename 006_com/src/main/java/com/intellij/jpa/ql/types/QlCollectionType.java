package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A collection-valued type. */
public class QlCollectionType extends QlType {
  protected QlCollectionType(@NotNull @NonNls String name) {
    super(name);
  }

  /** The type of the elements, where known. */
  public QlType getComponentType() {
    return null;
  }
}
