package com.intellij.sql.psi.impl;

/** Which rows of a trigger's table a correlation name (a transition table) stands for: those before the change, or after. */
public enum TriggerCorrelationKind {
  OLD, NEW
}
