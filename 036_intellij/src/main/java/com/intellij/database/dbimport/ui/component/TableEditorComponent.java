package com.intellij.database.dbimport.ui.component;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's editor of the target table: made anew from the source's columns (a new table whose column types
 * are guessed from the rows read), it hands the table on to the DDL preview and names it as the import's target.
 */
public abstract class TableEditorComponent<IN> implements ImportComponent<IN, DeTable> {
  protected final ImportAction.ImportEditorContext myContext;
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final List<GraphObservable.ObserverListener<?>> myListeners = new ArrayList<>();
  private @Nullable ImportDatabaseTableEditor<?> myEditor;

  protected TableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;
  }

  /** The source's columns for the input from upstream. */
  protected abstract @NotNull List<? extends ColumnDescriptor> getDescriptors(@Nullable IN in);

  /** The rows read from the source, which the columns' types are guessed from. */
  protected abstract @Nullable List<DataConsumer.Row> getRows(@Nullable IN in);

  public @Nullable ImportDatabaseTableEditor<?> getEditor() {
    return myEditor;
  }

  @Override
  public @NotNull CompletionStage<DeTable> notifyChanged(@Nullable IN in) {
    List<? extends ColumnDescriptor> descriptors = getDescriptors(in);
    DeTable table = ImportUtil.createTable(myContext, descriptors, getRows(in), ImportUtil::getPreferredTypeBasedOnContent);
    if (myEditor != null) Disposer.dispose(myEditor);
    ImportDatabaseTableEditor<?> editor = ImportUtil.createEditor(table, descriptors, myContext);
    myEditor = editor;
    editor.getTableModel().addListener(() -> {
      for (GraphObservable.ObserverListener<?> listener : myListeners) listener.changed(this, editor.getTable());
    }, editor);
    myPanel.removeAll();
    myPanel.add(editor.getComponent(), BorderLayout.CENTER);
    myPanel.revalidate();
    return CompletableFuture.completedFuture(table);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    if (myEditor == null) return;
    // each of the table's columns takes the source's column of its name (the one it was made from), as its mapping editor reads it
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = new LinkedHashMap<>();
    for (DeColumn column : myEditor.getTable().columns) {
      ColumnDescriptor producer = ContainerUtil.find(myEditor.getState().getDescriptors(), d -> StringUtil.equals(d.getName(), column.getName()));
      mapping.put(ImportUtil.createDescriptor(column, producer != null), producer);
    }
    builder.consumer(myEditor.getTable()).consumers(new ArrayList<>(mapping.keySet())).mapping(mapping);
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
    myListeners.add(listener);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof DataPreviewComponent;
  }
}
