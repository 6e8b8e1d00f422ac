package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeForeignKey;

import org.jetbrains.annotations.NotNull;

/** The editor's model of a table's foreign key. */
public class ForeignKeyEditorModel extends TableChildEditorModel<DeForeignKey> {
  public ForeignKeyEditorModel(@NotNull DeForeignKey object, @NotNull EditorModelsCache models) {
    super(object, models);
  }
}
