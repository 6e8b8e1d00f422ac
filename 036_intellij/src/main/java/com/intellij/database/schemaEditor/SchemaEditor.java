package com.intellij.database.schemaEditor;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The schema editor of one DBMS: what its table, schema and database editors can do, and which model objects it edits.
 */
public final class SchemaEditor {
  private static final Map<Dbms, SchemaEditor> ourEditors = new ConcurrentHashMap<>();

  private final Dbms myDbms;
  private volatile DatabaseEditorCapabilities.DbEditorCaps myCaps;

  private SchemaEditor(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  public static @NotNull SchemaEditor forDbms(@NotNull Dbms dbms) {
    return ourEditors.computeIfAbsent(dbms, SchemaEditor::new);
  }

  public @NotNull DatabaseEditorCapabilities.DbEditorCaps getDbEditorCaps() {
    DatabaseEditorCapabilities.DbEditorCaps caps = myCaps;
    if (caps == null) {
      myCaps = caps = DatabaseEditorCapabilities.createFor(myDbms);
    }
    return caps;
  }

  /** Whether the editor's model has the element's kind (databases, schemas, tables and what tables hold). */
  public boolean canExport(@NotNull BasicElement element) {
    return getDbEditorCaps().getModifyCaps(element.getKind()) != null;
  }
}
