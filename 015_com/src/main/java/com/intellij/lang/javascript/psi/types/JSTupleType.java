package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.NullableFunction;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tuple type: an array with a type (and perhaps a name) for each place. */
public interface JSTupleType extends JSType {
  @NotNull List<JSType> getTypes();

  @Nullable JSType getTypeByIndex(int index);

  default boolean hasTypeByIndex(int index) {
    return getTypeByIndex(index) != null;
  }

  @Nullable String getNameByIndex(int index);

  /** The names of the places, empty where they have none. */
  @NotNull List<String> getNames();

  /** The index of the first optional place. */
  int getOptionalStart();

  int getMaxLength();

  boolean isReadonly();

  boolean allowWidening();

  @NotNull JSType toArrayType(boolean allowResolve);

  /** The smallest number of places a value has: those before the first optional or rest place. */
  int getMinLength();

  /** The tuple with each place's type converted; the converter gets the type and the place's index. */
  @NotNull JSTupleType transformTypes(@NotNull java.util.function.BiFunction<? super JSType, Long, JSType> converter);
}
