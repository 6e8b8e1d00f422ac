package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.view.editors.DatabaseEditorState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What the import dialog's table editors share: the import's context and the source's columns that the target's
 * columns are mapped to.
 */
public class ImportEditorState<T extends ColumnDescriptor> extends DatabaseEditorState {
  private final List<T> myDescriptors;

  public ImportEditorState(@NotNull ImportAction.ImportEditorContext context, @NotNull List<? extends T> descriptors) {
    super(context);
    myDescriptors = new ArrayList<>(descriptors);
  }

  public @NotNull List<T> getDescriptors() {
    return Collections.unmodifiableList(myDescriptors);
  }

  @Override
  public @NotNull ImportAction.ImportEditorContext getContext() {
    return (ImportAction.ImportEditorContext)super.getContext();
  }
}
