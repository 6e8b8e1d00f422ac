/*
 * Types a sequence by the type of its items, and always presents itself as "sequence".
 */
package com.intellij.freemarker.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A sequence of values of one type.
 */
public class FtlCollectionType extends FtlType {
  /**
   * Null where the items' type is unknown, as for an empty sequence literal, which merges no item
   * types.
   */
  private final FtlType myComponentType;

  public FtlCollectionType(@Nullable FtlType componentType) {
    myComponentType = componentType;
  }

  @Nullable
  public FtlType getComponentType() {
    return myComponentType;
  }

  @Override
  public String getPresentableText() {
    return "sequence";
  }
}
