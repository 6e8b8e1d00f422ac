/*
 * Checks that the application's NodePackageListProvider service lists npm package names from a
 * JSON cache under the system path. It points idea.system.path at a temporary folder, writes the
 * cache file there, asks the service for the list and then restores the property.
 */
package com.intellij.javascript.nodejs.settings;

import com.intellij.openapi.application.ApplicationManager;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NodePackageListProviderImplTest {
  /** The job: the registered provider lists all npm package names from the list cached in the system folder. */
  @Test
  void listsThePackageNamesOfTheCachedList() throws Exception {
    host.Launcher.load();
    String old = System.getProperty("idea.system.path");
    Path system = Files.createTempDirectory("system");
    System.setProperty("idea.system.path", system.toString());
    try {
      Path cache = Files.createDirectories(system.resolve("extLibs/nodejs")).resolve("all-node-package-names.json");
      // The _updated stamp is the moment the test runs, written in this pattern with a numeric
      // zone offset such as +0000.
      String updated = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z").format(new Date());
      Files.writeString(cache, "{\"_updated\": \"" + updated + "\", \"_total_package_count\": 2, \"package_names\": [\"left-pad\", \"react\"]}");
      NodePackageListProvider provider = ApplicationManager.getApplication().getService(NodePackageListProvider.class);
      assertEquals(List.of("left-pad", "react"), provider.listAllRemotePackageNames());
    }
    finally {
      // Puts back the earlier system path, or clears the property if none was set, so later tests
      // in the same JVM start from what they had.
      if (old == null) System.clearProperty("idea.system.path"); else System.setProperty("idea.system.path", old);
    }
  }
}
