/*
 * Offers an application server installation as a source of framework libraries, based on a
 * precomputed map from framework type to files. The available kinds come from the library-based
 * types in that map. createLibrary reuses the server's existing library for the first matching
 * type, or registers a new one from that type's files through a committed modifiable model of the
 * servers manager.
 */
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.facet.impl.ui.libraries.FrameworkLibraryProvider;
import com.intellij.framework.FrameworkType;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryKind;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class AppServerFrameworkLibraryProvider extends FrameworkLibraryProvider {
  private static final Logger LOG = Logger.getInstance(AppServerFrameworkLibraryProvider.class);
  @NotNull private final ApplicationServer myServer;
  /**
   * The map from framework type to library files is stored as given. Both methods ignore any key
   * that is not a LibraryBasedFrameworkType.
   */
  private final Map<FrameworkType, List<File>> myFrameworkLibraries;

  AppServerFrameworkLibraryProvider(@NotNull ApplicationServer server, Map<FrameworkType, List<File>> frameworkLibraries) {
    myServer = server;
    myFrameworkLibraries = frameworkLibraries;
  }

  @NotNull
  public String getPresentableName() {
    return "'" + myServer.getName() + "' installation";
  }

  public Set<LibraryKind> getAvailableLibraryKinds() {
    // A set, so several framework types that share a library kind add that kind only once.
    Set<LibraryKind> libraryKinds = new HashSet<LibraryKind>();
    for (FrameworkType type : myFrameworkLibraries.keySet()) {
      if (type instanceof LibraryBasedFrameworkType) {
        libraryKinds.add(((LibraryBasedFrameworkType) type).getLibraryType().getKind());
      }
    }
    return libraryKinds;
  }

  @NotNull
  public Library createLibrary(@NotNull final Set<? extends LibraryKind> suitableLibraryKinds) {
    final Map<FrameworkType, List<File>> libraries = myFrameworkLibraries;

    for (Map.Entry<FrameworkType, List<File>> entry : libraries.entrySet()) {
      final FrameworkType frameworkType = entry.getKey();
      // Entries are scanned in the map's iteration order, and the first type whose library kind is
      // among the suitable ones decides the result.
      if (frameworkType instanceof LibraryBasedFrameworkType && suitableLibraryKinds.contains(((LibraryBasedFrameworkType)frameworkType).getLibraryType().getKind())) {
        // The server must be an ApplicationServerImpl, or the cast throws. Returning an already
        // registered library keeps repeated calls from adding duplicates.
        Library library = ((ApplicationServerImpl)myServer).getFrameworkLibrary(frameworkType);
        if (library != null) return library;
        final ApplicationServersManager serversManager = ApplicationServersManager.getInstance();
        final ApplicationServersManager.ApplicationServersManagerModifiableModel model = serversManager.createModifiableModel();

        library = model.addFrameworkLibrary(myServer, frameworkType, entry.getValue());

        // The newly added library is registered with the servers manager only once the model is
        // committed.
        model.commit();
        return library;
      }
    }
    // Reached only when no entry matches, for example when the suitable kinds include none of the
    // map's types; the method then returns null.
    LOG.error("Cannot find library app server library: one of " + suitableLibraryKinds + " required, " + libraries.keySet() + " found");
    return null;
  }
}
