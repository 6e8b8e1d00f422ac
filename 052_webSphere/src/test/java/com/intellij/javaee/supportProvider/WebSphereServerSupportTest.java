/*
 * Checks, against the platform the launcher loads, that the WebSphere support contributor fills a
 * local run configuration's server model from the server home held in a persistent data object.
 * One configuration, one model and one data object are reused for two homes in turn: a
 * full-profile layout built in one temporary folder, then a Liberty layout in the other. The same
 * model is read after each setup call, so the second call must replace the server name the first
 * one left.
 */
package com.intellij.javaee.supportProvider;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereServerSupportContributor;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereConfiguration;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.extensions.ExtensionPointName;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WebSphereServerSupportTest {
  /**
   * The registered server support contributor sets a new WebSphere run configuration up from its server's home: for a full
   * profile home, the first profile, cell, node and server found in its folders (by name);
   * for a Liberty home, the first server under usr/servers.
   */
  @Test
  void runConfigurationIsSetUpFromTheHome(@TempDir Path full, @TempDir Path liberty) throws Exception {
    // Loads the host first, so the extension lists read below hold the registered contributors and
    // configuration types.
    Launcher.load();
    // Picks the WebSphere contributor from all framework support contributors; orElseThrow fails
    // the test if none is registered.
    JavaeeFrameworkSupportContributorBase contributor =
      ExtensionPointName.<JavaeeFrameworkSupportContributorBase>create(JavaeeFrameworkSupportContributorBase.class.getName())
        .getExtensionList().stream().filter(WebSphereServerSupportContributor.class::isInstance).findFirst().orElseThrow();
    WebSphereConfiguration type = (WebSphereConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(WebSphereConfiguration.class::isInstance).findFirst().orElseThrow();
    JavaeePersistentData data = new JavaeePersistentData();
    // The template comes from the type's local factory, which is why its server model can be cast
    // to the local WebSphere model below.
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    // The anonymous server only hands back data, so changing data's home later changes what the
    // contributor reads without building a new configuration.
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    WebSphereLocalModel model = (WebSphereLocalModel)configuration.getServerModel();

    // The full layout is a product version file plus profile AppSrv01 holding
    // cell01/node01/server1 with a server.xml.
    Files.createDirectories(full.resolve("properties/version"));
    Files.writeString(full.resolve("properties/version/WAS.product"), "<product name='WebSphere'><version>9.0.5.0</version></product>");
    Path cell = full.resolve("profiles/AppSrv01/config/cells/cell01");
    Files.createDirectories(cell.resolve("nodes/node01/servers/server1"));
    Files.writeString(cell.resolve("nodes/node01/servers/server1/server.xml"), "<process:Server/>");
    // AppSrv02 sorts after AppSrv01 and its node has no servers, so choosing the first profile by
    // name must still land on AppSrv01.
    Files.createDirectories(full.resolve("profiles/AppSrv02/config/cells/cell02/nodes/empty"));
    data.setHome(full.toString());
    contributor.setupServerRunConfiguration(configuration, () -> null);
    // The profile path is compared as an absolute file path, not as the relative
    // profiles/AppSrv01.
    assertEquals(full.resolve("profiles/AppSrv01").toFile().getAbsolutePath(), model.PROFILE_PATH);
    // Joins the three names so one assertion reports all of them together, here
    // cell01/node01/server1.
    assertEquals("cell01/node01/server1", model.CELL_NAME + "/" + model.NODE_NAME + "/" + model.SERVER_NAME);

    // The Liberty layout is a properties file under lib/versions and a single server, shop, under
    // usr/servers.
    Files.createDirectories(liberty.resolve("lib/versions"));
    Files.writeString(liberty.resolve("lib/versions/WebSphereApplicationServer.properties"), "com.ibm.websphere.productVersion=22.0.0.9\n");
    Files.createDirectories(liberty.resolve("usr/servers/shop"));
    Files.writeString(liberty.resolve("usr/servers/shop/server.xml"), "<server/>");
    // Points the same data object at the Liberty folder, so the next setup call reads it.
    data.setHome(liberty.toString());
    contributor.setupServerRunConfiguration(configuration, () -> null);
    // For the Liberty home only the server name is asserted.
    assertEquals("shop", model.SERVER_NAME);
  }
}
