package com.intellij.database.dbimport.ui.component;

import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.openapi.ui.ValidationInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * One part of the import dialog (format, preview, table editor, settings): it shows its own
 * component, takes part in the dialog's change graph and writes its choices into the import.
 */
public interface ImportComponent<IN, OUT> extends GraphObservable.GraphObserver<IN, OUT> {
  @NotNull JComponent getComponent();

  /** Writes this part's choices into the import being built. */
  void build(@NotNull ImportInfo.Builder builder);

  /** Whether the dialog shows this part for the import being built. */
  boolean isVisible(@NotNull ImportInfo.Builder builder);

  /** The problem with this part's input, or null when there is none. */
  default @Nullable ValidationInfo validate() {
    return null;
  }
}
