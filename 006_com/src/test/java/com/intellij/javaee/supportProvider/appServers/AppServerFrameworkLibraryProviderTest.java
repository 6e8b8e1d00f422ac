/*
 * Checks that AppServerFrameworkLibraryProvider offers only the EJB library kind when built for a
 * freshly registered application server with the EJB framework mapped to one jar. It also checks
 * that the provider creates that library once and returns the same Library on a second request.
 * The server is added and removed through committed modifiable models of
 * ApplicationServersManager.
 */
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.ejb.framework.EjbFrameworkType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryKind;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class AppServerFrameworkLibraryProviderTest {
  @Test
  void registersTheInstallationsFrameworkLibraryOnce(@TempDir Path dir) throws Exception {
    Launcher.load();
    ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
    ApplicationServer server = model.createNewApplicationServer("Provider 1", null, null);
    // The commit, run inside a write action, is what adds the new server to the manager.
    WriteAction.runAndWait(model::commit);
    try {
      File jar = Files.createFile(dir.resolve("ejb-api.jar")).toFile();
      EjbFrameworkType ejb = EjbFrameworkType.getInstance();
      AppServerFrameworkLibraryProvider provider = new AppServerFrameworkLibraryProvider(server, Map.of(ejb, List.of(jar)));
      LibraryKind kind = ejb.getLibraryType().getKind();
      // Only framework types in the map give library kinds, so the set holds just EJB's.
      assertEquals(Set.of(kind), provider.getAvailableLibraryKinds());
      Library library = provider.createLibrary(Set.of(kind));
      assertNotNull(library);
      // the second request finds the server's library instead of adding one more
      assertSame(library, provider.createLibrary(Set.of(kind)));
    }
    finally {
      // A fresh model deletes the server and commits, so the registered server does not outlive
      // the test even when an assertion fails.
      ApplicationServersManager.ApplicationServersManagerModifiableModel cleanup = ApplicationServersManager.getInstance().createModifiableModel();
      cleanup.deleteApplicationServer(server);
      WriteAction.runAndWait(cleanup::commit);
    }
  }
}
