package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.ObjectEditorModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An editor of one object of the schema editor's model, with what its DBMS lets it change.
 */
public abstract class DatabaseEditorBaseEx extends DatabaseEditorBase {
  protected DatabaseEditorBaseEx(@NotNull DatabaseEditorState state) {
    super(state);
  }

  public abstract @NotNull DatabaseEditorCapabilities.ObjectEditorCaps getCaps();

  /** The object the editor stands for in a list of editors. */
  public @Nullable DeObject getKeyObject() {
    return getModel() instanceof ObjectEditorModel<?> model ? model.getObject() : null;
  }
}
