package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The editor's model of a table's column, key or index: a change to it is a change to its table too. */
public class TableChildEditorModel<T extends DeObject> extends ObjectEditorModel<T> {
  public TableChildEditorModel(@NotNull T object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public @Nullable TableEditorModel getTableModel() {
    DeObject parent = myObject.getParent();
    return parent instanceof DeTable table ? modelsCache.get(table, TableEditorModel.class) : null;
  }

  @Override
  protected void modify() {
    super.modify();
    TableEditorModel table = getTableModel();
    if (table != null) table.modify();
  }
}
