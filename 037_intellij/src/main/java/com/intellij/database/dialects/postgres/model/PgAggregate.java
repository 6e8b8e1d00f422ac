/*
 * Extends the PostgreSQL-family aggregate with PostgreSQL's extra properties. These are the
 * combine, serialization and deserialization functions, the moving-aggregate set (transition,
 * inverse transition, state type and size, final function, final-extra flag, initial value), the
 * plain state size and the parallel-safety kind.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An aggregate of PostgreSQL: besides the base's, its combine and (de)serial functions, its moving-aggregate mode. */
public interface PgAggregate extends PgGPlumBaseAggregate {
  /**
   * Functions are held as nullable strings, not as links to routine objects.
   */
  @Nullable String getCombine();
  void setCombine(@Nullable String combine);
  @Nullable String getSerialization();
  void setSerialization(@Nullable String serialization);
  @Nullable String getDeserialization();
  void setDeserialization(@Nullable String deserialization);
  boolean isFinalExtra();
  void setFinalExtra(boolean finalExtra);
  @Nullable String getMovingTransition();
  void setMovingTransition(@Nullable String movingTransition);
  @Nullable String getInverseTransition();
  void setInverseTransition(@Nullable String inverseTransition);
  /**
   * The moving state type is declared non-null, unlike the nullable function names around it.
   */
  @NotNull DataType getMovingStateType();
  void setMovingStateType(@NotNull DataType movingStateType);
  /**
   * Both state sizes are primitive longs, so they can hold no null.
   */
  long getStateSize();
  void setStateSize(long stateSize);
  long getMovingStateSize();
  void setMovingStateSize(long movingStateSize);
  @Nullable String getMovingFinal();
  void setMovingFinal(@Nullable String movingFinal);
  boolean isMovingFinalExtra();
  void setMovingFinalExtra(boolean movingFinalExtra);
  @Nullable String getMovingInitialValue();
  void setMovingInitialValue(@Nullable String movingInitialValue);
  /**
   * One of SAFE, RESTRICTED or UNSAFE; non-null, as in PgRoutine.getConcurrencyKind.
   */
  @NotNull PgRoutineConcurrencyKind getConcurrencyKind();
  void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind);
}
