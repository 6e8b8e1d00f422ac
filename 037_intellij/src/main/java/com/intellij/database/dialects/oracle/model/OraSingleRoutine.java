/*
 * Declares a schema's own Oracle routine with stored source and dependencies. It adds a
 * deterministic flag, kept as a meta property.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema's own function or procedure of the Oracle model. */
public interface OraSingleRoutine extends OraRoutine, OraSourceAware {
  /**
   * Bound to isDeterministic and setDeterministic by their names as strings, so those method names
   * must match the strings here.
   */
  BasicMetaProperty<Boolean> DETERMINISTIC =
    BasicMetaProperty.of("deterministic", OraSingleRoutine.class, "isDeterministic", OraSingleRoutine.class, "setDeterministic", boolean.class);

  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
}
