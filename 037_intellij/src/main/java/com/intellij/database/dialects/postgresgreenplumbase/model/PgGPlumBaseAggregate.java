package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An aggregate: its state transition and final functions (by name), state type, initial value and sort operator. */
public interface PgGPlumBaseAggregate extends BasicModNamedElement, BasicModIdentifiedElement {
  @Nullable String getTransition();
  void setTransition(@Nullable String transition);
  @NotNull DataType getTransitionDataType();
  void setTransitionDataType(@NotNull DataType transitionDataType);
  @Nullable String getFinal();
  void setFinal(@Nullable String finalFunction);
  @Nullable String getInitialValue();
  void setInitialValue(@Nullable String initialValue);
  @Nullable String getSortOperator();
  void setSortOperator(@Nullable String sortOperator);
  @NotNull PgAggregateKind getAggregateKind();
  void setAggregateKind(@NotNull PgAggregateKind aggregateKind);
  /** The count of direct arguments (those before ORDER BY) of an ordered-set aggregate. */
  int getDirectArgs();
  void setDirectArgs(int directArgs);
}
