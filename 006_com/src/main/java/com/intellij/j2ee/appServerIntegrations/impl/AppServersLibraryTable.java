/*
 * Read-only library table that holds application server libraries and finds the framework
 * libraries tied to a given server. A library counts only when its properties are
 * AppServerFrameworkLibraryProperties whose server name equals the requested name exactly; every
 * other library is skipped. The static overload takes any iterator of libraries, and the instance
 * method passes this table's own libraries to it.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryProperties;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.impl.libraries.LibraryTableBase;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class AppServersLibraryTable extends LibraryTableBase {
  @NotNull
  public String getTableLevel() {
    return "application_server_libraries";
  }

  @NotNull
  public LibraryTablePresentation getPresentation() {
    return ApplicationServersManagerImpl.APP_SERVER_LIBRARY_TABLE_PRESENTATION;
  }

  public boolean isEditable() {
    return false;
  }

  @NotNull
  public List<Pair<Library, AppServerFrameworkLibraryProperties>> getApplicationServerFrameworkLibraries(@NotNull String appServerName) {
    return getApplicationServerFrameworkLibraries(appServerName, getLibraryIterator());
  }

  @NotNull
  public static List<Pair<Library, AppServerFrameworkLibraryProperties>> getApplicationServerFrameworkLibraries(@NotNull String appServerName,
                                                                                                         Iterator<Library> libraryIterator) {
    List<Pair<Library, AppServerFrameworkLibraryProperties>> libraries = new ArrayList<>();
    while (libraryIterator.hasNext()) {
      // Each library the iterator yields must be a LibraryEx, since the cast is what gives access
      // to its properties.
      LibraryEx library = (LibraryEx)libraryIterator.next();
      LibraryProperties properties = library.getProperties();
      if (!(properties instanceof AppServerFrameworkLibraryProperties)) continue;
      AppServerFrameworkLibraryProperties libraryProperties = (AppServerFrameworkLibraryProperties)properties;
      // Name comparison is exact and case-sensitive.
      if (appServerName.equals(libraryProperties.getServerName())) {
        libraries.add(Pair.create(library, libraryProperties));
      }
    }
    // A new list in iterator order, empty when no library matches.
    return libraries;
  }
}
