package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;

import org.jetbrains.annotations.NotNull;

/** Helpers over the schema editor's objects. */
public final class EditorModelUtil {
  private EditorModelUtil() {
  }

  /**
   * Whether the object only stands for a table of the database model that the edit refers to (a foreign key's target,
   * exported alone, without its columns): such a table is not made in the target model.
   */
  public static boolean isStub(@NotNull DeObject object) {
    return object instanceof DeTable table && table.lightExported && table.hasEdited() && table.columns.isEmpty();
  }
}
