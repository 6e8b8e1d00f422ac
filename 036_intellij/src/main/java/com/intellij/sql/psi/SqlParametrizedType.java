/*
 * Adds an ordered list of type parameters, read by index, to a primitive type. Equality includes
 * those parameters, so two types that differ only in their parameters are unequal.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Objects;

/** A type with type parameters: an array's or a map's item types, a modifier's type. */
public class SqlParametrizedType extends SqlPrimitiveType {
  private final List<SqlType> myTypeParameters;

  public SqlParametrizedType(@NotNull DataType dataType, @NotNull Category category, @NotNull List<SqlType> typeParameters) {
    super(dataType, category);
    myTypeParameters = typeParameters;
  }

  public int getTypeParametersCount() {
    return myTypeParameters.size();
  }

  /**
   * Any index outside 0 to getTypeParametersCount() - 1 throws, as List.get does.
   */
  public @NotNull SqlType getTypeParameter(int index) {
    return myTypeParameters.get(index);
  }

  @Override
  public boolean equals(Object o) {
    // super.equals already requires the exact same class, so this cast cannot fail.
    return super.equals(o) && myTypeParameters.equals(((SqlParametrizedType)o).myTypeParameters);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), myTypeParameters);
  }
}
