package com.intellij.jpa.ql.types;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A collection whose elements are reached by an index: a list or array (by number) or a map (by key). */
public class QlIndexedCollectionType extends QlCollectionType {
  private final QlType myIndexType;
  private final QlType myComponentType;

  public QlIndexedCollectionType(@NotNull QlType indexType, @NotNull QlType componentType) {
    super("Collection<" + componentType.getName() + ">");
    myIndexType = indexType;
    myComponentType = componentType;
  }

  @NotNull
  public QlType getIndexType() {
    return myIndexType;
  }

  @NotNull
  public QlType getComponentType() {
    return myComponentType;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof QlIndexedCollectionType && myIndexType.equals(((QlIndexedCollectionType)o).myIndexType) &&
           myComponentType.equals(((QlIndexedCollectionType)o).myComponentType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myIndexType, myComponentType);
  }
}
