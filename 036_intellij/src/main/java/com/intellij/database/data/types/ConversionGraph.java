package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.Set;

import static com.intellij.database.data.types.LogicalType.*;

/**
 * How a value goes from one column domain to another: through the kinds of value their conversion points mean, a
 * value of no known domain as its text, the result cut to what the target domain holds.
 */
public final class ConversionGraph {
  private static final Set<LogicalType> TEMPORAL = EnumSet.of(DATE, TIME, TIMESTAMP);

  private ConversionGraph() {
  }

  /** The converter of the value from one domain to the other, or none where the target takes no such value. */
  public static @Nullable Function<Object, Object> getConverter(@Nullable Object o, @NotNull Domain from, @NotNull Domain to) {
    if (to == Domain.EMPTY) return x -> x;
    Function<Object, Object> step = step(from.getLogicType(), to.getLogicType());
    if (step == null) return null;
    return x -> {
      Object value = x == null ? null : step.fun(x);
      return value == null ? null : to.trim(value);
    };
  }

  private static @Nullable Function<Object, Object> step(@NotNull LogicalType from, @NotNull LogicalType to) {
    if (from == to && from != UNKNOWN) return x -> x;
    if (to == TEXT) return DataConverter.ObjectToText.INSTANCE;
    if (from == TEXT || from == UNKNOWN) {
      DataConverter.TextTo parse = new DataConverter.TextTo(to);
      return x -> parse.fun(DataConverter.ObjectToText.INSTANCE.fun(x));
    }
    if (from == NUMBER && to == BOOLEAN) return DataConverter.NumberBoolean.TO_BOOLEAN;
    if (from == BOOLEAN && to == NUMBER) return DataConverter.NumberBoolean.TO_NUMBER;
    if (TEMPORAL.contains(from) && TEMPORAL.contains(to)) return new DataConverter.Temporal(to);
    return null;
  }
}
