package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/** An ALTER TRIGGER statement that redefines a trigger, its body seeing the transition tables as CREATE TRIGGER's does. */
public class SqlAlterTriggerStatementWithFakeTables extends SqlCompositeElementImpl {
  public SqlAlterTriggerStatementWithFakeTables(@NotNull IElementType type) {
    super(type);
  }
}
