package com.intellij.database.run.actions;

/** An action that works on the data grid of its context. */
public interface GridAction {
}
