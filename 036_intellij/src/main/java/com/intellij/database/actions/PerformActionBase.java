package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The base of the actions that run something on a database (a query, a routine): they work while indexes are built. */
public abstract class PerformActionBase extends DumbAwareAction {
  /** The console the action is invoked in, if any. */
  protected static @Nullable JdbcConsole getConsole(@NotNull AnActionEvent e) {
    return JdbcConsole.findConsole(e);
  }
}
