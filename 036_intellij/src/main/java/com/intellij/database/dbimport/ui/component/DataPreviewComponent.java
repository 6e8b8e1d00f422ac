package com.intellij.database.dbimport.ui.component;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's preview of the source's data: its columns and first rows as a table; what it read goes on to
 * the target table's editor and into the import.
 */
public abstract class DataPreviewComponent<IN> implements ImportComponent<IN, DataPreviewComponent.Preview> {
  /** The source's columns and the rows read for the preview. */
  public record Preview(@NotNull List<? extends ColumnDescriptor> columns, @NotNull List<DataConsumer.Row> rows) {
  }

  private final DefaultTableModel myModel = new DefaultTableModel();
  private final JBScrollPane myComponent = new JBScrollPane(new JBTable(myModel));
  protected final List<GraphObservable.ObserverListener<?>> myListeners = new ArrayList<>();
  private @NotNull Preview myPreview = new Preview(Collections.emptyList(), Collections.emptyList());

  /** Reads the preview for the input from upstream. */
  protected abstract @NotNull Preview read(@Nullable IN in) throws Exception;

  public @NotNull Preview getPreview() {
    return myPreview;
  }

  @Override
  public @NotNull java.util.concurrent.CompletionStage<Preview> notifyChanged(@Nullable IN in) {
    try {
      show(read(in));
      return java.util.concurrent.CompletableFuture.completedFuture(myPreview);
    }
    catch (Exception e) {
      return java.util.concurrent.CompletableFuture.failedFuture(e);
    }
  }

  /** Shows a preview read anew and tells the components after this one. */
  protected void changed(@NotNull Preview preview) {
    show(preview);
    for (GraphObservable.ObserverListener<?> listener : myListeners) listener.changed(this, preview);
  }

  private void show(@NotNull Preview preview) {
    myPreview = preview;
    Object[] names = preview.columns().stream().map(ColumnDescriptor::getName).toArray();
    Object[][] data = new Object[preview.rows().size()][];
    for (int i = 0; i < data.length; i++) data[i] = preview.rows().get(i).values;
    myModel.setDataVector(data, names);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    builder.producers(myPreview.columns()).rows(myPreview.rows());
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
    myListeners.add(listener);
  }
}
