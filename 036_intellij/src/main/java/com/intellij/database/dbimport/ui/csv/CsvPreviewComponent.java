/*
 * Turns the chosen CSV format into the preview's columns and rows by reading through the preview
 * model. It reruns on changes from the format or the charset component and keeps the last format
 * seen, so a rerun caused by any other input reuses it.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.dbimport.csv.CsvPreviewModel;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's preview of a CSV file: read again when the format or the charset changes.
 */
public class CsvPreviewComponent extends DataPreviewComponent<Object> {
  private final CsvPreviewModel myModel;
  private CsvFormat myFormat;

  public CsvPreviewComponent(@NotNull ImportAction.ImportEditorContext context, @NotNull CsvPreviewModel model) {
    myModel = model;
  }

  @Override
  protected @NotNull Preview read(@Nullable Object in) throws Exception {
    // Only a CsvFormat input replaces the remembered format; any other input keeps the previous
    // one.
    if (in instanceof CsvFormat) myFormat = (CsvFormat)in;
    // Until a format has arrived, the preview is empty and nothing is read.
    if (myFormat == null) return new Preview(java.util.List.of(), java.util.List.of());
    CsvPreviewModel.Pair read = myModel.read(myFormat);
    return new Preview(read.columns(), read.rows());
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof CsvFormatComponent || observer instanceof CharsetComponent;
  }
}
