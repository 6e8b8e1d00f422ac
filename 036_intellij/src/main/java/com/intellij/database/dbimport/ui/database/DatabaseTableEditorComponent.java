package com.intellij.database.dbimport.ui.database;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's target table for a database source or grid rows: a column for each of the preview's, or, with
 * no preview, of the source's columns that the import knows.
 */
public class DatabaseTableEditorComponent extends TableEditorComponent<Object> {
  public DatabaseTableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    super(context);
  }

  @Override
  protected @NotNull List<? extends ColumnDescriptor> getDescriptors(@Nullable Object in) {
    if (in instanceof DataPreviewComponent.Preview preview) return preview.columns();
    List<? extends ColumnDescriptor> producers = myContext.getBuilder().getProducers();
    return producers == null ? List.of() : producers;
  }

  @Override
  protected @Nullable List<DataConsumer.Row> getRows(@Nullable Object in) {
    if (in instanceof DataPreviewComponent.Preview preview) return preview.rows();
    return myContext.getBuilder().getRows();
  }
}
