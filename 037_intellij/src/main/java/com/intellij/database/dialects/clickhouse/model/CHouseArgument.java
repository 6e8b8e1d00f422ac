/*
 * Argument of a ClickHouse routine; its parent is read as the owning routine.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the ClickHouse model. */
public interface CHouseArgument extends BasicModArgument {
  default @Nullable CHouseRoutine getRoutine() {
    return (CHouseRoutine)getParent();
  }

}
