package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The grid's filter: the text being edited, the text the last load applied, and the texts applied before. */
public interface GridFilteringModel {
  @NotNull Document getFilterDocument();

  @NotNull String getFilterText();

  void setFilterText(@NotNull String text);

  /** The text the current result was filtered by. */
  @Nullable String getAppliedText();

  /** Takes the edited text as the applied one and keeps it in the history. */
  void applyCurrentText();

  boolean isIgnoreCurrentText();

  void setIgnoreCurrentText(boolean ignore);

  @NotNull List<String> getHistory();

  void addListener(@NotNull Consumer<? super GridFilteringModel> listener, @NotNull Disposable disposable);
}
