/*
 * Wraps a table key for the editor; its edits count as edits of its table too, through the
 * inherited modify.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeTableKey;

import org.jetbrains.annotations.NotNull;

/** The editor's model of a table's key. */
public class TableKeyEditorModel extends TableChildEditorModel<DeTableKey> {
  public TableKeyEditorModel(@NotNull DeTableKey object, @NotNull EditorModelsCache models) {
    super(object, models);
  }
}
