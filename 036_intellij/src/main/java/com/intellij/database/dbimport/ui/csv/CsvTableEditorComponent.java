/*
 * Builds the target table from a CSV preview: the preview's columns become the table's columns,
 * and its rows go along so that column types can be guessed from them.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's target table for a CSV file: a column for each of the preview's.
 */
public class CsvTableEditorComponent extends TableEditorComponent<DataPreviewComponent.Preview> {
  public CsvTableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    super(context);
  }

  @Override
  protected @NotNull List<? extends ColumnDescriptor> getDescriptors(@Nullable DataPreviewComponent.Preview in) {
    // With no preview, the table gets no columns.
    return in == null ? List.of() : in.columns();
  }

  @Override
  protected @Nullable List<DataConsumer.Row> getRows(@Nullable DataPreviewComponent.Preview in) {
    // With no preview, null is passed on, leaving no rows to guess types from.
    return in == null ? null : in.rows();
  }
}
