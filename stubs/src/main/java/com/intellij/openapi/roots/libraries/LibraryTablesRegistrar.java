// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;

/** The application's and the projects' library tables. */
public class LibraryTablesRegistrar {
  private static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar();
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
}
