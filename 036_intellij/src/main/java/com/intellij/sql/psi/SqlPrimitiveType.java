/*
 * Represents a type named by a data type together with a value category. Equality and hashing use
 * both fields. It has no source element, and it has no name when the data type is unknown.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A type that a data type names (not a row's): equal when the data type and the kind of value are. */
public class SqlPrimitiveType extends SqlType {
  private final DataType myDataType;
  private final Category myCategory;

  public SqlPrimitiveType(@NotNull DataType dataType, @NotNull Category category) {
    myDataType = dataType;
    myCategory = category;
  }

  @Override
  public @NotNull Category getCategory() {
    return myCategory;
  }

  @Override
  public @NotNull DataType getDataType() {
    return myDataType;
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return null;
  }

  @Override
  public @Nullable String getTypeName() {
    // For DataType.UNKNOWN this gives null instead of a specification, so callers see no name.
    return myDataType == DataType.UNKNOWN ? null : myDataType.getSpecification();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Matching the exact class keeps a SqlParametrizedType from equalling a plain primitive type
    // that has the same data type and category.
    if (o == null || getClass() != o.getClass()) return false;
    SqlPrimitiveType type = (SqlPrimitiveType)o;
    return myCategory == type.myCategory && myDataType.equals(type.myDataType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myDataType, myCategory);
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
