/*
 * Tests the WebSphere run configuration against a full profile home built in temporary folders.
 * The home has a product version file and a profile with cell1, node1 and server1, and in the
 * first test a serverindex.xml giving the server's ports. The local model's handler is checked for
 * its ports, log path and stop command, and for the fallback when the server is not found. The
 * remote model's client trust password is checked to stay out of the saved settings and come back
 * from the password safe. A full profile check is shown to refuse WAR deployments.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.packaging.artifacts.ArtifactManager;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebSphereFullProfileTest {
  /**
   * The registered run configuration type on a full profile home: the local model's server, found by profile, cell, node and
   * server name, is run by the full profile's handler with its ports from the node's serverindex.xml, the profile's stop
   * script and credentials; a server not found falls back to the handler without local start; the remote model keeps its
   * client store passwords in the password safe, not in the saved settings.
   */
  @Test
  void fullProfileServerIsReadFromItsProfile(@TempDir Path home) throws Exception {
    Files.createDirectories(home.resolve("properties/version"));
    // A WAS.product carrying a version makes the home a non-Liberty one, so getProfileHandler asks
    // createFullHandler instead of the Liberty handler.
    Files.writeString(home.resolve("properties/version/WAS.product"), "<product><version>9.0.5.0</version></product>");
    Path profile = home.resolve("profiles/AppSrv01");
    Path node = Files.createDirectories(profile.resolve("config/cells/cell1/nodes/node1"));
    Files.createDirectories(node.resolve("servers/server1"));
    Files.writeString(node.resolve("servers/server1/server.xml"), "<process:Server/>");
    // WC_defaulthost gives the local HTTP port 9081 and SOAP_CONNECTOR_ADDRESS gives the server
    // port 8881, as asserted below. Both differ from the defaults 9080 and 8880, so a fallback to
    // a default would fail the test.
    Files.writeString(node.resolve("serverindex.xml"),
                      "<serverindex:ServerIndex xmlns:serverindex='http://www.ibm.com/websphere/appserver/schemas/5.0/serverindex.xmi'>\n" +
                      "  <serverEntries serverName='server1'>\n" +
                      "    <specialEndpoints endPointName='WC_defaulthost'><endPoint host='*' port='9081'/></specialEndpoints>\n" +
                      "    <specialEndpoints endPointName='SOAP_CONNECTOR_ADDRESS'><endPoint host='localhost' port='8881'/></specialEndpoints>\n" +
                      "  </serverEntries>\n</serverindex:ServerIndex>");

    Launcher.load();
    WebSphereConfiguration type = (WebSphereConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(WebSphereConfiguration.class::isInstance).findFirst().orElseThrow();
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    ApplicationServer server = new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    };

    CommonStrategy local = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    local.setApplicationServer(server);
    WebSphereLocalModel model = (WebSphereLocalModel)local.getServerModel();
    // The profile path and the cell, node and server names must all match the folders above for
    // createFullHandler to find the server.
    model.PROFILE_PATH = profile.toString();
    model.CELL_NAME = "cell1";
    model.NODE_NAME = "node1";
    model.SERVER_NAME = "server1";
    // These credentials are expected as the stop command's -username and -password arguments.
    model.USERNAME = "admin";
    model.PASSWORD = "pw";
    assertInstanceOf(WebSphereFullLocalHandler.class, model.getProfileHandler());
    assertEquals(9081, model.getLocalPort());
    assertEquals(8881, model.getProfileHandler().getServerPort());
    assertNull(model.getProfileHandler().getLogFilePath()); // no SystemOut.log yet
    JavaeeParameters shutdown = new JavaeeParameters();
    model.getProfileHandler().getShutdownParameters(shutdown, false);
    // The script is compared by file name without its .sh or .bat extension, so the check holds on
    // either platform. Only the first six arguments are compared.
    assertEquals(List.of("stopServer", "server1", "-username", "admin", "-password", "pw"),
                 List.of(Path.of(shutdown.get()[0]).getFileName().toString().replaceAll("\\.(sh|bat)$", ""), shutdown.get()[1],
                         shutdown.get()[2], shutdown.get()[3], shutdown.get()[4], shutdown.get()[5]));
    // server2 has no folder under node1, so createFullHandler returns null and getProfileHandler
    // picks the default handler.
    model.SERVER_NAME = "server2";
    assertInstanceOf(WebSphereDefaultProfileHandler.class, model.getProfileHandler());

    CommonStrategy remote = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(Registry.project());
    remote.setApplicationServer(server);
    WebSphereRemoteModel remoteModel = (WebSphereRemoteModel)remote.getServerModel();
    // The cell name is part of the password safe key, which is built from cell, node and server
    // names plus a suffix.
    remoteModel.CELL_NAME = "cell1";
    remoteModel.SECURED = true;
    remoteModel.CLIENT_TRUST_PASSWORD = "trust-secret";
    Element saved = new Element("settings");
    remoteModel.writeExternal(saved);
    // No saved option may have a name starting with CLIENT_TRUST_PASSWORD, so the loaded value
    // below can only come from the password safe.
    assertTrue(saved.getChildren("option").stream().noneMatch(o -> ((Element)o).getAttributeValue("name").startsWith("CLIENT_TRUST_PASSWORD")));
    WebSphereRemoteModel loaded = new WebSphereRemoteModel();
    // read restores the saved fields before reading passwords, so the loaded model rebuilds the
    // writer's key from CELL_NAME and finds the same safe entry.
    loaded.readExternal(saved);
    assertTrue(loaded.SECURED);
    assertEquals("trust-secret", loaded.CLIENT_TRUST_PASSWORD);
  }

  /** A client store password set back to its default is read back as the default, not as the safe's older password. */
  @Test
  void passwordSetBackToDefaultIsReadBackAsDefault() throws Exception {
    WebSphereRemoteModel model = new WebSphereRemoteModel();
    // A cell name of its own gives this test its own password safe key, apart from the first
    // test's.
    model.CELL_NAME = "cell-reset";
    model.CLIENT_TRUST_PASSWORD = "trust-secret";
    // This first write puts trust-secret in the password safe under this model's key.
    model.writeExternal(new Element("settings"));
    // The test treats WebAS as the default client store password.
    model.CLIENT_TRUST_PASSWORD = "WebAS";
    Element saved = new Element("settings");
    model.writeExternal(saved);
    WebSphereRemoteModel loaded = new WebSphereRemoteModel();
    loaded.readExternal(saved);
    // Reading back must give WebAS, not the trust-secret stored by the earlier write.
    assertEquals("WebAS", loaded.CLIENT_TRUST_PASSWORD);
  }

  /** A full profile server's configuration check refuses a web application (WAR) deployment and takes an enterprise application. */
  @Test
  void fullProfileRefusesWarDeployments(@TempDir Path home) throws Exception {
    Files.createDirectories(home.resolve("properties/version"));
    Files.writeString(home.resolve("properties/version/WAS.product"), "<product><version>9.0.5.0</version></product>");
    Path profile = home.resolve("profiles/AppSrv01");
    // No serverindex.xml is written here; only the server's folder and server.xml exist under the
    // matching cell and node.
    Files.createDirectories(profile.resolve("config/cells/cell1/nodes/node1/servers/server1"));
    Files.writeString(profile.resolve("config/cells/cell1/nodes/node1/servers/server1/server.xml"), "<process:Server/>");
    Launcher.load();
    WebSphereConfiguration type = (WebSphereConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(WebSphereConfiguration.class::isInstance).findFirst().orElseThrow();
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    WebSphereLocalModel model = (WebSphereLocalModel)configuration.getServerModel();
    model.PROFILE_PATH = profile.toString();
    model.CELL_NAME = "cell1";
    model.NODE_NAME = "node1";
    model.SERVER_NAME = "server1";
    DeploymentSettingsImpl deployments = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
    deployments.getOrCreateModel(ArtifactManager.getInstance(Registry.project()).addArtifact("full-profile-shop:ear", EarArtifactType.getInstance(), null));
    // Returning without an exception is the pass for a configuration that deploys only the EAR.
    model.checkConfiguration();

    // Adding an exploded WAR deployment to the same settings must make the same check fail with a
    // RuntimeConfigurationError.
    deployments.getOrCreateModel(ArtifactManager.getInstance(Registry.project()).addArtifact("full-profile-shop:war exploded", ExplodedWarArtifactType.getInstance(), null));
    assertThrows(RuntimeConfigurationError.class, model::checkConfiguration);
  }
}
