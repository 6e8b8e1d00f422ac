/*
 * Gives an identified element with source two more properties: a flag for a wrapped source and the
 * ids of the objects it depends on. Both are meta properties bound to their getter and setter by
 * method name.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An object of the Oracle model with a stored source, possibly wrapped, and the objects it depends on. */
public interface OraSourceAware extends BasicModSourceAware, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> OBFUSCATED =
    BasicMetaProperty.of("obfuscated", OraSourceAware.class, "isObfuscated", OraSourceAware.class, "setObfuscated", boolean.class);
  /**
   * The property is registered with the raw List class; the Long element type comes only from the
   * getter's and setter's signatures.
   */
  BasicMetaProperty<java.util.List<Long>> DEPENDS_ON_IDS =
    BasicMetaProperty.of("dependsOnIds", OraSourceAware.class, "getDependsOnIds", OraSourceAware.class, "setDependsOnIds", java.util.List.class);

  void setObfuscated(boolean obfuscated);
  @NotNull java.util.List<Long> getDependsOnIds();
  void setDependsOnIds(@NotNull java.util.List<Long> dependsOnIds);
}
