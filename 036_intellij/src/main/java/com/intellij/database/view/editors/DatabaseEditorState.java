package com.intellij.database.view.editors;

import org.jetbrains.annotations.NotNull;

/**
 * What the editors of one dialog share: the context of the objects they edit.
 */
public class DatabaseEditorState {
  private final DatabaseEditorContext myContext;

  public DatabaseEditorState(@NotNull DatabaseEditorContext context) {
    myContext = context;
  }

  public @NotNull DatabaseEditorContext getContext() {
    return myContext;
  }
}
