// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions.runAnything.activity;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.Collection;

/** What Run Anything offers for a typed command, and runs the chosen value. */
public interface RunAnythingProvider<V> {
  /** Where the command runs (a RunAnythingContext). */
  DataKey<com.intellij.ide.actions.runAnything.RunAnythingContext> EXECUTING_CONTEXT = DataKey.create("RUN_ANYTHING_EXECUTING_CONTEXT");

  /** The value the typed command stands for, null where it stands for none. */
  default V findMatchingValue(DataContext dataContext, String pattern) {
    return null;
  }

  /** The values offered for the typed text. */
  default Collection<V> getValues(DataContext dataContext, String pattern) {
    return java.util.Collections.emptyList();
  }

  /** Runs the value. */
  default void execute(DataContext dataContext, V value) {
  }

  /** The command the value stands for, as typed. */
  default String getCommand(V value) {
    return String.valueOf(value);
  }

  default javax.swing.Icon getIcon(V value) {
    return null;
  }

  default String getCompletionGroupTitle() {
    return null;
  }

  default String getHelpGroupTitle() {
    return null;
  }
}
