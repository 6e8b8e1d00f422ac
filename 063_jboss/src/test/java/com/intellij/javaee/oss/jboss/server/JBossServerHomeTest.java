/*
 * Checks the registered JBoss integration and run configuration type against server homes that the
 * test writes into a temporary folder. The first test reads the version from a version module
 * jar's manifest, then reads the local HTTP port from standalone.xml as that file appears,
 * changes, and breaks. Further tests check the server editor's schema offer and a remote
 * configuration's write-and-read round trip. The last test checks that an agent failure reaches a
 * run's console. Every test calls Launcher.load first, and writeServerHome gives the minimal home
 * that the version lookup needs.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.process.NopProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.openapi.util.Key;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JButton;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JBossServerHomeTest {
  /**
   * Worked ports: the HTTP binding defaults to 8080 and the group offset defaults to 100, so the
   * port is 8180. A VM option -Djboss.http.port=9000 replaces only the default, which gives 9100.
   */
  private static final String STANDALONE =
    "<server xmlns='urn:jboss:domain:4.2'>\n" +
    "  <socket-binding-group name='standard-sockets' port-offset='${jboss.socket.binding.port-offset:100}'>\n" +
    "    <socket-binding name='management-http' interface='management' port='${jboss.management.http.port:9990}'/>\n" +
    "    <socket-binding name='http' port='${jboss.http.port:8080}'/>\n" +
    "  </socket-binding-group>\n" +
    "</server>\n";

  /**
   * The registered integration reads a server home's version from its version module's jar; the registered run
   * configuration type's local model reads its HTTP port from standalone.xml (the binding's default plus the group's
   * offset, a VM option overriding the default), and a malformed standalone.xml gives the default port.
   */
  @Test
  void httpPortComesFromStandaloneXml(@TempDir Path home) throws Exception {
    Launcher.load();
    JBossIntegration integration = integration();
    JBossConfiguration type = (JBossConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JBossConfiguration.class::isInstance).findFirst().orElseThrow();

    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // The home is still empty here, so the version lookup must throw.
    assertThrows(Exception.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));

    writeServerHome(home);
    // After writeServerHome, the same lookup succeeds and stores the manifest's
    // Implementation-Version in data.
    integration.getApplicationServerHelper().getApplicationServerInfo(data);
    assertEquals("10.1.0.Final", data.getVersion());

    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    // The anonymous server only hands out data, which is how the configuration's model learns the
    // home path.
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JBossLocalModel model = (JBossLocalModel)configuration.getServerModel();
    // There is no standalone folder yet, so the port is the plain default of 8080.
    assertEquals(8080, model.getLocalPort()); // no standalone.xml yet

    File standalone = Files.createDirectories(home.resolve("standalone/configuration")).resolve("standalone.xml").toFile();
    Files.writeString(standalone.toPath(), STANDALONE);
    assertEquals(8180, model.getLocalPort());
    // The port is read again after the VM arguments change, so the model takes them into account
    // on each call.
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "-Djboss.http.port=9000";
    assertEquals(9100, model.getLocalPort());

    // The VM arguments are cleared, so only the file's own content decides the next result.
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "";
    // The XML is cut off inside socket-binding-group, which makes the file malformed.
    Files.writeString(standalone.toPath(), "<server xmlns='urn:jboss:domain:4.2'><socket-binding-group");
    // The modification time is moved 2000 ms forward, and the call must succeed, so this rewrite's
    // timestamp differs from the earlier write in this test.
    assertTrue(standalone.setLastModified(standalone.lastModified() + 2000));
    // A malformed file falls back to the default port of 8080, not to the 8180 the file gave
    // before.
    assertEquals(8080, model.getLocalPort());
  }

  /**
   * The integration's server editor offers to register the schemas under the home's docs/schema whose namespace is a
   * JBoss one (urn:jboss:...) and is not registered yet; other schemas are not offered.
   */
  @Test
  void serverEditorOffersTheHomesJBossSchemas(@TempDir Path home) throws Exception {
    Launcher.load();
    writeServerHome(home);
    Path schemas = Files.createDirectories(home.resolve("docs/schema"));
    // This schema's namespace is not urn:jboss:..., so it alone must not enable the register
    // button.
    Files.writeString(schemas.resolve("javaee_7.xsd"), schema("http://xmlns.jcp.org/xml/ns/javaee"));
    JBossPersistentDataEditor editor = (JBossPersistentDataEditor)integration().createNewServerEditor();
    // The register button is taken to be the first component of the editor's main panel.
    JButton register = (JButton)editor.getMainPanel().getComponent(0);

    // Setting the home path makes the editor check the home and its schemas.
    editor.setHomePath(home.toString());
    assertTrue(editor.isValidHomeSelected());
    assertFalse(register.isEnabled());

    // Once a urn:jboss schema is added, the home path is set again so the editor looks at the
    // folder anew.
    Files.writeString(schemas.resolve("jboss-web_10_0.xsd"), schema("urn:jboss:web:10.0"));
    editor.setHomePath(home.toString());
    assertTrue(register.isEnabled());
  }

  /**
   * A remote configuration of the registered type, written and read back as the run manager stores it, keeps its
   * management port, domain and server group, user, secured flag and its deployment with its native method.
   */
  @Test
  void remoteConfigurationKeepsItsSettings(@TempDir Path dir) throws Exception {
    Launcher.load();
    JBossConfiguration type = (JBossConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JBossConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(Registry.project());
    JBossRemoteModel model = (JBossRemoteModel)configuration.getServerModel();
    // Each setting gets a value other than a default, so the read-back below shows that it was
    // really stored.
    model.MANAGEMENT_PORT = 10090;
    model.setDomain(true);
    model.setServerGroup("main-server-group");
    model.USERNAME = "admin";
    model.SECURED = true;
    // An empty file is enough, because only the deployment's file and method are compared.
    File war = Files.createFile(dir.resolve("shop.war")).toFile();
    ((DeploymentSettingsImpl)configuration.getDeploymentSettings()).getOrCreateModel(new ExternalFileDeploymentSource(war))
      .setDeploymentMethod(JBossDeploymentProvider.NATIVE);
    Element element = new Element("configuration");
    // The configuration is written to a bare element, which the run manager would keep.
    configuration.writeExternal(element);

    // A fresh template then reads that element, so every value checked below comes from the
    // element.
    CommonStrategy read = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(Registry.project());
    read.readExternal(element);
    JBossRemoteModel readModel = (JBossRemoteModel)read.getServerModel();
    assertEquals(10090, readModel.MANAGEMENT_PORT);
    assertTrue(readModel.isDomain());
    assertEquals("main-server-group", readModel.getServerGroup());
    assertEquals("admin", readModel.USERNAME);
    assertTrue(readModel.isSecured());
    // Only one deployment was added, so the first model is the war's.
    DeploymentModel deployment = read.getDeploymentModels().iterator().next();
    assertEquals(war, deployment.getDeploymentSource().getFile());
    assertEquals(JBossDeploymentProvider.NATIVE, deployment.getDeploymentMethod());
  }

  /** A run of the registered type whose agent process fails before it answers shows the agent's error text in the run's console. */
  @Test
  void agentThatDoesNotAnswerShowsItsError(@TempDir Path home) throws Exception {
    Launcher.load();
    writeServerHome(home);
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // The version is filled in first, as the server instance needs a known home.
    integration().getApplicationServerHelper().getApplicationServerInfo(data);
    JBossConfiguration type = (JBossConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JBossConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JavaeeServerInstance instance = (JavaeeServerInstance)configuration.getServerModel().createServerInstance();
    // A StringBuffer is used because the handler's listener may append to it from another thread
    // while the test reads it.
    StringBuffer console = new StringBuffer();
    NopProcessHandler handler = new NopProcessHandler();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        console.append(event.getText());
      }
    });
    instance.start(handler);
    try {
      // A failure to connect is added to the console text, so it shows up in the assertion
      // message.
      instance.connect();
    }
    catch (Exception e) {
      console.append(e);
    }
    // The test polls for up to 600 × 100 ms, which is 60 s, and stops early once the agent error
    // appears.
    for (int i = 0; i < 600 && !console.toString().contains("Error in the server agent: "); i++) Thread.sleep(100);
    // The instance is shut down before the assertion, so a failed check still leaves no agent
    // running.
    instance.shutdown();
    assertTrue(console.toString().contains("Error in the server agent: Message:"), console.toString());
  }

  private static JBossIntegration integration() {
    return (JBossIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(JBossIntegration.class::isInstance).findFirst().orElseThrow();
  }

  private static String schema(String namespace) {
    return "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" + namespace + "'/>";
  }

  /** A WildFly 10.1 home: jboss-modules.jar and the version module's jar. */
  private static void writeServerHome(Path home) throws Exception {
    // An empty jboss-modules.jar is enough, as only its presence is needed.
    Files.createFile(home.resolve("jboss-modules.jar"));
    Path versionDir = Files.createDirectories(home.resolve("modules/system/layers/base/org/jboss/as/version/main"));
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    // This Implementation-Version is the value that the version lookup reports, 10.1.0.Final.
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "10.1.0.Final");
    // The jar holds only its manifest, and the stream is closed at once to finish the file.
    new JarOutputStream(new FileOutputStream(versionDir.resolve("wildfly-version-2.2.0.Final.jar").toFile()), manifest).close();
  }
}
