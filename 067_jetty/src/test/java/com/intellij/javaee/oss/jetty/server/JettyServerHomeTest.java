/*
 * Checks the Jetty integration against homes and web roots built in temporary folders. It covers
 * the home's version read from a start.jar manifest, and the HTTP port resolved from a VM option,
 * start.ini and etc/jetty-http.xml in that priority. It also covers writing and removing a
 * deployment context file, and reading a context root from a facet's jetty-web.xml. Each test
 * loads the host, looks up the registered integration or configuration type, and gives it a
 * JettyPersistentData whose home is the temporary folder.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.util.JavaeeJdomUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JettyServerHomeTest {
  /**
   * The connector port is a Property with default 8282; nothing defines jetty.http.port at first,
   * so 8282 is the port expected.
   */
  private static final String HTTP_XML =
    "<?xml version='1.0'?>\n" +
    "<Configure id='Server' class='org.eclipse.jetty.server.Server'>\n" +
    "  <Call name='addConnector'><Arg><New class='org.eclipse.jetty.server.ServerConnector'>\n" +
    "    <Set name='port'><Property name='jetty.http.port' default='8282'/></Set>\n" +
    "  </New></Arg></Call>\n" +
    "</Configure>\n";

  /**
   * The registered integration reads a home's version from start.jar's manifest (and refuses a folder without
   * start.jar and bin/jetty.sh); the registered run configuration type's local model reads the HTTP port: a VM option
   * first, then start.ini, then the default of etc/jetty-http.xml's connector port (Jetty 9); a malformed file gives
   * the default port.
   */
  @Test
  void httpPortComesFromStartIniAndHttpXml(@TempDir Path home) throws Exception {
    Launcher.load();
    JettyIntegration integration = (JettyIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(JettyIntegration.class::isInstance).findFirst().orElseThrow();
    JettyConfiguration type = (JettyConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JettyConfiguration.class::isInstance).findFirst().orElseThrow();

    // Created through the helper, so the data is the Jetty kind of persistent data.
    JettyPersistentData data = (JettyPersistentData)integration.getApplicationServerHelper().createPersistentDataEmptyInstance();
    data.setHome(home.toString());
    // The home is still empty, so reading its server info must fail.
    assertThrows(Exception.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));
    writeServerHome(home, "9.4.20.v20190813");
    // Fills the version on data from the manifest's Implementation-Version attribute.
    integration.getApplicationServerHelper().getApplicationServerInfo(data);
    assertEquals("9.4.20.v20190813", data.getVersion());

    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JettyLocalModel model = (JettyLocalModel)configuration.getServerModel();
    assertEquals(8080, model.getLocalPort()); // no configuration files yet

    File httpXml = Files.createDirectories(home.resolve("etc")).resolve("jetty-http.xml").toFile();
    Files.writeString(httpXml.toPath(), HTTP_XML);
    // Only the XML exists, so its property default 8282 is used.
    assertEquals(8282, model.getLocalPort());
    File startIni = home.resolve("start.ini").toFile();
    Files.writeString(startIni.toPath(), "--module=http\njetty.http.port=8383\n");
    // start.ini sets jetty.http.port to 8383, which outranks the XML's default.
    assertEquals(8383, model.getLocalPort());
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "-Djetty.http.port=9000";
    // A -D VM argument outranks start.ini, giving 9000.
    assertEquals(9000, model.getLocalPort());

    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "";
    assertTrue(startIni.delete());
    // A truncated document: its elements are never closed.
    Files.writeString(httpXml.toPath(), "<Configure><Call name='addConnector'><Arg>");
    // Moves the timestamp two seconds ahead, so a reader comparing modification times sees this
    // write as newer than the earlier one.
    assertTrue(httpXml.setLastModified(httpXml.lastModified() + 2000));
    // With no VM option, no start.ini and an unreadable XML, the port falls back to 8080.
    assertEquals(8080, model.getLocalPort());
  }

  /**
   * The integration's context deployment writes, for a local server, a context file into the session's folder that the
   * deployer watches: a WebAppContext of the file's context path and war; undeploying removes it, and a source never
   * deployed is not undeployed.
   */
  @Test
  void contextDeploymentWritesAContextFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    JettyIntegration integration = (JettyIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(JettyIntegration.class::isInstance).findFirst().orElseThrow();
    JettyConfiguration type = (JettyConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JettyConfiguration.class::isInstance).findFirst().orElseThrow();
    JettyPersistentData data = new JettyPersistentData();
    data.setHome(dir.toString());
    // The version is set directly because this home has no start.jar to read it from.
    data.setVersion("9.4.20");
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JettyLocalModel model = (JettyLocalModel)configuration.getServerModel();
    File war = Files.writeString(dir.resolve("shop.war"), "war").toFile();
    // The anonymous source gives only its file and its archive flag.
    DeploymentModel deployment = integration.createNewDeploymentModel(configuration, new DeploymentSource() {
      @Override
      public File getFile() {
        return war;
      }

      @Override
      public boolean isArchive() {
        return true;
      }
    });

    // Writes shop.xml, named after the war without .war, into the session's contexts folder.
    assertTrue(JettyIntegration.DEFAULT_DEPLOYMENT_METHOD.deploy(deployment, war, model));
    File contextFile = new File(model.getSessionTemporalContextsFolder(), "shop.xml");
    Element root = JavaeeJdomUtil.loadDocument(contextFile).getRootElement(); // its DTD is not fetched
    assertEquals("org.eclipse.jetty.webapp.WebAppContext", root.getAttributeValue("class"));
    // contextPath comes from shop.war: ".war" is cut to give shop, then "/" is prefixed to give
    // /shop. toMap throws on a duplicate name, and an extra Set would break the equality, so
    // exactly these two settings must be present.
    assertEquals(Map.of("contextPath", "/shop", "war", war.getAbsolutePath()), root.getChildren("Set").stream()
      .map(Element.class::cast).collect(Collectors.toMap(e -> e.getAttributeValue("name"), Element::getText)));

    assertTrue(JettyIntegration.DEFAULT_DEPLOYMENT_METHOD.undeploy(deployment, war, model));
    assertFalse(contextFile.exists());
    // other.war was never deployed, so undeploy returns false.
    assertFalse(JettyIntegration.DEFAULT_DEPLOYMENT_METHOD.undeploy(deployment, dir.resolve("other.war").toFile(), model));
  }

  /** The registered integration reads a web facet's context root from the jetty-web.xml that the facet's descriptors name. */
  @Test
  void webFacetsContextRootComesFromItsJettyWebXml(@TempDir Path dir) throws Exception {
    // The web folder and descriptor exist before the facet is pointed at them.
    Path webInf = Files.createDirectories(dir.resolve("web/WEB-INF"));
    Files.writeString(webInf.resolve("jetty-web.xml"), "<?xml version='1.0'?>\n<Configure class='org.eclipse.jetty.webapp.WebAppContext'>\n" +
                                                       "  <Set name='parentLoaderPriority'>true</Set>\n  <Set name='contextPath'>/store</Set>\n</Configure>\n");
    Launcher.load();
    JettyIntegration integration = (JettyIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(JettyIntegration.class::isInstance).findFirst().orElseThrow();
    // The module is disposed in finally, so it does not stay in the shared project.
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    try {
      WebFacet facet = (WebFacet)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      // Registers the web folder as the facet's root at "/".
      facet.addWebRootNoFire(dir.resolve("web").toUri().toString(), "/");
      assertNull(integration.getContextRoot(facet)); // the facet names no jetty-web.xml yet
      ((WebFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration().replaceConfigFile(
        integration.getDescriptorsManager().getItem(JettyWebRootElement.class).getMetaData(), webInf.resolve("jetty-web.xml").toUri().toString());
      // The descriptor is registered now; its contextPath Set is the value read, and
      // parentLoaderPriority plays no part.
      assertEquals("/store", integration.getContextRoot(facet));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** A Jetty home: start.jar whose manifest gives the version, and bin/jetty.sh. */
  private static void writeServerHome(Path home, String version) throws Exception {
    // Builds a jar manifest whose main attributes hold Manifest-Version and the
    // Implementation-Version to be read.
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
    // An empty jar; only its manifest matters, and it is written when the stream is closed.
    new JarOutputStream(new FileOutputStream(home.resolve("start.jar").toFile()), manifest).close();
    // Adds bin/jetty.sh, the second file a home needs, next to start.jar.
    Files.writeString(Files.createDirectories(home.resolve("bin")).resolve("jetty.sh"), "#!/bin/sh\n");
  }
}
