/*
 * Tests the WebSphere integration and run configuration against a Liberty home and a web facet
 * built in temporary folders. The first test grows one home step by step, so each assertion sees
 * every file written before it. It covers version detection, the HTTP port read from server.xml,
 * and the configuration check whose quick fixes edit server.xml. The second test rewrites a
 * facet's ibm-web-ext.xml and reads the context root after each change.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegrationImpl;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebSphereLibertyServerTest {
  /**
   * The registered integration reads a home's version from its files (none, or a malformed full profile product file, is
   * refused; a Liberty home gives its product version); the registered run configuration type's local model reads its
   * server's HTTP port from server.xml and checks it for JMX administration and an EJB feature, whose quick fixes write the
   * missing features into server.xml.
   */
  @Test
  void libertyServerIsReadFromItsHome(@TempDir Path home) throws Exception {
    Launcher.load();
    WebSphereIntegration integration = WebSphereIntegration.getInstance();
    assertInstanceOf(WebSphereIntegrationImpl.class, integration);
    WebSphereConfiguration type = (WebSphereConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(WebSphereConfiguration.class::isInstance).findFirst().orElseThrow();

    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // An empty home has no version file, so reading the server info must throw.
    assertThrows(Exception.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));
    Files.createDirectories(home.resolve("properties/version"));
    // The product file breaks off inside an element, so parsing fails and the read still throws.
    Files.writeString(home.resolve("properties/version/WAS.product"), "<product><version>9.0.5");
    assertThrows(Exception.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));

    Files.createDirectories(home.resolve("lib/versions"));
    // Once a Liberty properties file is added, the read succeeds even though the broken
    // WAS.product is still there, and the data's version becomes its productVersion, 22.0.0.9.
    Files.writeString(home.resolve("lib/versions/WebSphereApplicationServer.properties"),
                      "com.ibm.websphere.productId=com.ibm.websphere.appserver\ncom.ibm.websphere.productVersion=22.0.0.9\n");
    integration.getApplicationServerHelper().getApplicationServerInfo(data);
    assertEquals("22.0.0.9", data.getVersion());

    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    WebSphereLocalModel model = (WebSphereLocalModel)configuration.getServerModel();
    model.SERVER_NAME = "defaultServer";
    // Without a server.xml the local port falls back to the model's default, 9080.
    assertEquals(9080, model.getLocalPort()); // no server.xml yet

    File serverXml = Files.createDirectories(home.resolve("usr/servers/defaultServer")).resolve("server.xml").toFile();
    // Of three endpoints, "remote" names another host, "defaultHttpEndpoint" has a port that is
    // not a number, and "local" has no host. The test expects the "local" endpoint to supply the
    // port, 9081.
    Files.writeString(serverXml.toPath(), "<server>\n  <featureManager><feature>jsp-2.3</feature></featureManager>\n" +
                                          "  <httpEndpoint id='remote' host='10.0.0.5' httpPort='7000'/>\n" +
                                          "  <httpEndpoint id='defaultHttpEndpoint' host='*' httpPort='9443x'/>\n" +
                                          "  <httpEndpoint id='local' httpPort='9081'/>\n</server>\n");
    assertEquals(9081, model.getLocalPort());

    // The server.xml lacks the local connector, so the first check fails with a warning. Its quick
    // fix adds localConnector-1.0 and an mbean update trigger.
    RuntimeConfigurationWarning jmx = assertThrows(RuntimeConfigurationWarning.class, model::checkConfiguration);
    jmx.getQuickFix().run();
    String fixed = Files.readString(serverXml.toPath());
    assertTrue(fixed.contains("<feature>localConnector-1.0</feature>") && fixed.contains("updateTrigger=\"mbean\""), fixed);
    // The modification time is pushed two seconds forward, so the rewritten file is seen as
    // changed by the next check even where timestamps are coarse.
    assertTrue(serverXml.setLastModified(serverXml.lastModified() + 2000));

    // With JMX fixed, the next check fails with an error for the missing EJB feature, and its
    // quick fix writes ejbLite-3.1.
    RuntimeConfigurationError ejb = assertThrows(RuntimeConfigurationError.class, model::checkConfiguration);
    ejb.getQuickFix().run();
    assertTrue(Files.readString(serverXml.toPath()).contains("<feature>ejbLite-3.1</feature>"));
    // The time is moved past the latest rewrite again, so the final check reads the file with both
    // features and passes without an exception.
    assertTrue(serverXml.setLastModified(serverXml.lastModified() + 4000));
    model.checkConfiguration();
  }

  /**
   * The registered integration reads a web facet's context root from the facet's WEB-INF/ibm-web-ext.xml (its context-root's
   * uri); a facet without the file, or whose file has no context-root, gives none.
   */
  @Test
  void contextRootComesFromIbmWebExtXml(@TempDir Path dir) throws Exception {
    Launcher.load();
    WebSphereIntegration integration = WebSphereIntegration.getInstance();
    Path webInf = Files.createDirectories(dir.resolve("web/WEB-INF"));
    WebFacet facet = new WebFacet(ModuleManager.getInstance(Registry.project()).newModule("shop", dir));
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile()), "/");
    // The facet has a web root but no ibm-web-ext.xml yet, so no context root is found.
    assertNull(integration.getContextRoot(facet));

    Path descriptor = webInf.resolve("ibm-web-ext.xml");
    // The context-root element's uri attribute gives the context root, here /shop.
    Files.writeString(descriptor, "<web-ext xmlns='http://websphere.ibm.com/xml/ns/javaee' version='1.0'><context-root uri='/shop'/></web-ext>");
    assertEquals("/shop", integration.getContextRoot(facet));

    // Rewriting the same file without context-root gives null again, so the value must be read
    // afresh from the file and not kept from the earlier call.
    Files.writeString(descriptor, "<web-ext xmlns='http://websphere.ibm.com/xml/ns/javaee' version='1.0'/>");
    assertNull(integration.getContextRoot(facet));
  }
}
