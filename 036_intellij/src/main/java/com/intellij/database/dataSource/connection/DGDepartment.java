/*
 * Names the uses of connections by a bundle key, whose message is the common name, and a flag
 * telling whether the use is a background service one. Among the shared constants, unknown,
 * introspection, code generation and quick documentation are service uses, while data import is
 * not. The titled subclasses keep their key's common name but report the given title as the
 * department name, and are never service uses. `equals` is not overridden, so every `Console`
 * built is a distinct department.
 */
package com.intellij.database.dataSource.connection;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicRoutine;
import org.jetbrains.annotations.NotNull;

/** The uses of connections in the database tools. */
public class DGDepartment implements DatabaseDepartment {
  public static final DGDepartment UNKNOWN = new DGDepartment("department.unknown", true);
  public static final DGDepartment INTROSPECTION = new DGDepartment("department.introspection", true);
  public static final DGDepartment CODE_GENERATION = new DGDepartment("department.code.generation", true);
  public static final DGDepartment QUICK_DOCUMENTATION = new DGDepartment("department.quick.documentation", true);
  public static final DGDepartment DATA_IMPORT = new DGDepartment("department.data.import", false);

  private final String myKey;
  private final boolean myService;

  protected DGDepartment(@NotNull String key, boolean service) {
    myKey = key;
    myService = service;
  }

  @Override
  public @NotNull String getDepartmentName() {
    // The base department name is the localized common name, looked up again on every call.
    return getCommonName();
  }

  @Override
  public @NotNull String getCommonName() {
    return DatabaseBundle.message(myKey);
  }

  @Override
  public boolean isService() {
    return myService;
  }

  @Override
  public String toString() {
    return getDepartmentName();
  }

  /** A use that the user opened under a title of its own (a console, a data editor, a routine's run). */
  private abstract static class Titled extends DGDepartment {
    private final String myTitle;

    Titled(@NotNull String key, @NotNull String title) {
      // Titled uses always pass false, making them user sessions.
      super(key, false);
      myTitle = title;
    }

    @Override
    public @NotNull String getDepartmentName() {
      return myTitle;
    }
  }

  public static final class Console extends Titled {
    public Console(@NotNull String title) {
      super("department.console", title);
    }
  }

  public static final class DataEditor extends Titled {
    public DataEditor(@NotNull String title) {
      super("department.data.editor", title);
    }
  }

  public static final class RoutineRunner extends Titled {
    public RoutineRunner(@NotNull BasicRoutine routine) {
      // The routine's name is read once, at construction; a later rename does not change the
      // title.
      super("department.routine.runner", routine.getName());
    }
  }
}
