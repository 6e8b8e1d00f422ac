/*
 * Server-level function of the ClickHouse model, held under the root and overloadable, so identity
 * adds its index among same-named routines. It carries an aggregate flag beside the common routine
 * properties.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the ClickHouse model. */
public interface CHouseRoutine extends BasicModRoutine, BasicOverloadable {
  /**
   * Set from is_aggregate, where null counts as false.
   */
  BasicMetaProperty<Boolean> AGGREGATE =
    BasicMetaProperty.of("aggregate", CHouseRoutine.class, "isAggregate", CHouseRoutine.class, "setAggregate", boolean.class);

  /**
   * The parent is taken to be the root.
   */
  default @Nullable CHouseRoot getRoot() {
    return (CHouseRoot)getParent();
  }

  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isAggregate();
  void setAggregate(boolean aggregate);
}
