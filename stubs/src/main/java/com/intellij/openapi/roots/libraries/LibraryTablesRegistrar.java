// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;

/** The application's and the projects' library tables. */
public class LibraryTablesRegistrar {
  public static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar();
  private final LibraryTable myApplicationTable = new LibraryTable("application");
  private final LibraryTable myProjectTable = new LibraryTable("project");

  public static LibraryTablesRegistrar getInstance() {
    return INSTANCE;
  }

  public LibraryTable getLibraryTable() {
    return myApplicationTable;
  }

  /** The project's table (the stand-in host has one project). */
  public LibraryTable getLibraryTable(Project project) {
    return myProjectTable;
  }

  private final java.util.Map<String, LibraryTable> myCustomTables = new java.util.LinkedHashMap<>();

  /** Registers a table of its own level. */
  public void registerLibraryTable(LibraryTable table) {
    myCustomTables.put(table.getTableLevel(), table);
  }

  public LibraryTable getLibraryTableByLevel(String level, Project project) {
    if ("application".equals(level)) return myApplicationTable;
    if ("project".equals(level)) return myProjectTable;
    return myCustomTables.get(level);
  }
}
