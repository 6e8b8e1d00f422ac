/*
 * Describes a trigger on a Cassandra table: its implementing class name, column names, events,
 * timing, condition and disabled flag, with the class name also reachable as a meta property for
 * generic property access.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra trigger. */
public interface CassTrigger extends BasicTrigger, BasicModNamedElement, BasicColumniation {
  BasicMetaProperty<String> CLASS_NAME =
    BasicMetaProperty.of("className", CassTrigger.class, "getClassName", CassTrigger.class, "setClassName", String.class);

  void setDisabled(boolean disabled);
  @NotNull List<String> getColNames();
  @NotNull Set<TrigEvent> getEvents();
  void setEvents(@NotNull Set<TrigEvent> events);
  @Nullable TrigTurn getTurn();
  void setTurn(@Nullable TrigTurn turn);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  @Nullable String getClassName();
  void setClassName(@Nullable String className);
  boolean isDisabled();
  void setColNames(@NotNull List<String> colNames);

  /** A Cassandra trigger is a class, not a source text. */
  @Override
  default int getSourceTextLength() {
    // Callers that measure the trigger's source always see zero, whatever else is set.
    return 0;
  }

  /**
   * A null parent yields null; a parent that is not a CassTable makes the cast throw
   * ClassCastException.
   */
  default @Nullable CassTable getTable() {
    return (CassTable)getParent();
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }
}
