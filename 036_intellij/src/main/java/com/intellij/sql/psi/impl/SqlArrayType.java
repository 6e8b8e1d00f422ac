package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** An array of values of one type, nested as deep as its depth says (an array of arrays has depth 2). */
public final class SqlArrayType extends SqlType {
  private final SqlType myElementType;
  private final int myDepth;

  private SqlArrayType(@NotNull SqlType elementType, int depth) {
    myElementType = elementType;
    myDepth = depth;
  }

  public static @NotNull SqlArrayType of(@NotNull SqlType elementType) {
    return of(elementType, 1);
  }

  /** An array of the type, as deep as given; an array of arrays is one array, its depths added. */
  public static @NotNull SqlArrayType of(@NotNull SqlType elementType, int depth) {
    if (elementType instanceof SqlArrayType array) return new SqlArrayType(array.myElementType, array.myDepth + depth);
    return new SqlArrayType(elementType, depth);
  }

  /** The type of the innermost values. */
  public @NotNull SqlType getElementType() {
    return myElementType;
  }

  public int getDepth() {
    return myDepth;
  }

  @Override
  public @NotNull Category getCategory() {
    return Category.ARRAY;
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return null;
  }

  @Override
  public @Nullable String getTypeName() {
    String element = myElementType.getTypeName();
    return element == null ? null : element + "[]".repeat(myDepth);
  }

  @Override
  public @NotNull DataType getDataType() {
    String name = getTypeName();
    return name == null ? DataType.UNKNOWN : DataTypeFactory.of(name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SqlArrayType other && myDepth == other.myDepth && myElementType.equals(other.myElementType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElementType, myDepth);
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
