/*
 * Wraps an index of the schema editor's model so the editor can change whether it is unique; such
 * a change also marks its table modified.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeIndex;

import org.jetbrains.annotations.NotNull;

/** The editor's model of a table's index. */
public class IndexEditorModel extends TableChildEditorModel<DeIndex> {
  public IndexEditorModel(@NotNull DeIndex object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public boolean isUnique() {
    return myObject.unique;
  }

  public void setUnique(boolean unique) {
    // Setting the same value again returns early, so nothing is reported.
    if (myObject.unique == unique) return;
    myObject.unique = unique;
    modify();
  }
}
