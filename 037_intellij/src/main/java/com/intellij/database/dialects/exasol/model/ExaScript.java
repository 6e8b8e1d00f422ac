/*
 * Describes an Exasol script as a named element with source text. Its ExaScriptType tells
 * scripting programs, user-defined functions and adapters apart, and the type is declared not-null
 * on both read and write.
 */
package com.intellij.database.dialects.exasol.model;

import com.intellij.database.dialects.exasol.model.properties.ExaScriptType;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import org.jetbrains.annotations.NotNull;

/** A script of a schema, kept with its source. */
public interface ExaScript extends BasicModNamedElement, BasicModSourceAware {
  @NotNull ExaScriptType getScriptType();
  void setScriptType(@NotNull ExaScriptType scriptType);
}
