package com.intellij.database.actions;

import com.intellij.openapi.project.DumbAwareAction;

/** The base of the actions that run something on a database (a query, a routine): they work while indexes are built. */
public abstract class PerformActionBase extends DumbAwareAction {
}
