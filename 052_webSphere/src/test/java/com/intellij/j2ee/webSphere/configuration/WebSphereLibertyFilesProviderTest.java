/*
 * Tests how a Liberty server model lists its servers, finds its start script and config file, and
 * follows the user folder named in etc/server.env. The test builds a home in a temporary folder
 * and loads the host. It then takes the registered WebSphere type's local template configuration
 * and binds it to an application server whose persistent data points at that home.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereConfiguration;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WebSphereLibertyFilesProviderTest {
  /**
   * A Liberty home set up as a server of the registered run configuration type: its model's Liberty files (the accessor of
   * its server.xml) find the servers, the folders holding a server.xml, under usr/servers, or under the user folder that
   * etc/server.env names (WLP_USER_DIR); a server.env without the key falls back to usr/servers.
   */
  @Test
  void serversAreReadFromTheLibertyFiles(@TempDir Path home, @TempDir Path userDir) throws Exception {
    Files.createDirectories(home.resolve("usr/servers/defaultServer"));
    Files.writeString(home.resolve("usr/servers/defaultServer/server.xml"), "<server><featureManager/></server>");
    // A folder without server.xml is left out of the server list, so only defaultServer is
    // expected.
    Files.createDirectories(home.resolve("usr/servers/notAServer")); // no server.xml
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // The host is loaded before the extension list is searched for the registered WebSphere type.
    Launcher.load();
    WebSphereConfiguration type = (WebSphereConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(WebSphereConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    WebSphereLocalModel model = (WebSphereLocalModel)configuration.getServerModel();
    // SERVER_NAME selects whose server.xml getConfigFile returns.
    model.SERVER_NAME = "defaultServer";
    WebSphereLibertyConfigAccessor files = model.getLibertyConfigAccessor();
    assertEquals(List.of("defaultServer"), files.getServerNames());
    assertEquals(new File(home.toFile(), "bin/server"), files.getScriptPath("server"));
    assertEquals(new File(home.toFile(), "usr/servers/defaultServer/server.xml"), files.getConfigFile());

    Files.createDirectories(userDir.resolve("servers/shop"));
    Files.writeString(userDir.resolve("servers/shop/server.xml"), "<server/>");
    Files.createDirectories(home.resolve("etc"));
    // Backslashes become forward slashes, so the path written to server.env has none on Windows.
    Files.writeString(home.resolve("etc/server.env"), "WLP_USER_DIR=" + userDir.toString().replace("\\", "/") + "\n");
    // The same accessor is asked again after the files change, so the server list must be read
    // from disk on each call. Once server.env names a user folder, only its servers folder is
    // listed, and defaultServer drops out.
    assertEquals(List.of("shop"), files.getServerNames());

    // A server.env without WLP_USER_DIR falls back to home/usr/servers, which gives defaultServer
    // again.
    Files.writeString(home.resolve("etc/server.env"), "JAVA_HOME=/opt/jdk\n");
    assertEquals(List.of("defaultServer"), files.getServerNames());
  }
}
