/*
 * Checks, through the registered GlassFish integration and configuration type, how a home is
 * recognised and its version read, and how a local model lists its domains and reads ports from
 * domain.xml. It also checks how a web facet's context root is read from glassfish-web.xml. Each
 * test writes its files under its own temporary folder, and then rewrites or adds files to move
 * from one case to the next.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GlassfishDomainTest {
  /**
   * The values the first test expects back are http-listener-1's 8181 as the local port and the
   * jdwp address 9010 as the debug port. The admin-listener's 4848 is not asserted.
   */
  private static final String DOMAIN_XML =
    "<domain application-root='${com.sun.aas.instanceRoot}/applications'>\n" +
    "  <configs>\n" +
    "    <config name='server-config'>\n" +
    "      <network-config><network-listeners>\n" +
    "        <network-listener name='http-listener-1' port='8181' protocol='http-listener-1'/>\n" +
    "        <network-listener name='admin-listener' port='4848' protocol='admin-listener'/>\n" +
    "      </network-listeners></network-config>\n" +
    "      <java-config debug-options='-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=9010'/>\n" +
    "    </config>\n" +
    "  </configs>\n" +
    "</domain>\n";

  /**
   * The registered integration reads a home's version from its branding file (and refuses a folder that is no home);
   * the registered run configuration type's local model lists the home's domains and reads the chosen domain's HTTP
   * port and debug port from its domain.xml; a malformed domain.xml gives the default ports.
   */
  @Test
  void portsComeFromDomainXml(@TempDir Path home) throws Exception {
    Launcher.load();
    GlassfishIntegration integration = (GlassfishIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(GlassfishIntegration.class::isInstance).findFirst().orElseThrow();
    GlassfishConfiguration type = (GlassfishConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(GlassfishConfiguration.class::isInstance).findFirst().orElseThrow();

    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // Before any branding file exists, the folder is not accepted as a home, so reading it throws.
    assertThrows(Exception.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));
    // major_version 5 and minor_version 1 give the version "5.1" checked below.
    Files.writeString(Files.createDirectories(home.resolve("config/branding")).resolve("glassfish-version.properties"),
                      "product_name=GlassFish Server\nmajor_version=5\nminor_version=1\n");
    Files.writeString(Files.createDirectories(home.resolve("bin")).resolve("asadmin"), "#!/bin/sh\n");
    Files.createDirectories(home.resolve("modules"));
    // Called again once the branding file, bin/asadmin and modules exist, and this time it fills
    // the version in data.
    integration.getApplicationServerHelper().getApplicationServerInfo(data);
    assertEquals("5.1", data.getVersion());

    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(Registry.project());
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    GlassfishLocalModel model = (GlassfishLocalModel)configuration.getServerModel();
    Path domainXml = Files.createDirectories(home.resolve("domains/domain1/config")).resolve("domain.xml");
    Files.writeString(domainXml, DOMAIN_XML);
    // A domain folder without config/domain.xml is skipped by getDomains, so only domain1 is
    // listed.
    Files.createDirectories(home.resolve("domains/empty"));
    assertEquals(List.of("domain1"), model.getDomains());
    model.DOMAIN = "domain1";
    // The local port is 8181 from http-listener-1, not the admin listener's 4848.
    assertEquals(8181, model.getLocalPort());
    assertEquals("9010", GlassfishDebugConfig.get(model));

    // Truncated XML: no port can be read, so getLocalPort falls back to the default port, 8080
    // here, and the debug port falls back to 9009.
    Files.writeString(domainXml, "<domain><configs><config name='server-config'>");
    assertEquals(8080, model.getLocalPort());
    assertEquals("9009", GlassfishDebugConfig.get(model));
  }

  /**
   * The registered integration reads a web facet's context root from the facet's WEB-INF/glassfish-web.xml;
   * a facet without the file, or whose file has another root tag, gives none.
   */
  @Test
  void contextRootComesFromGlassfishWebXml(@TempDir Path dir) throws Exception {
    Launcher.load();
    GlassfishIntegration integration = (GlassfishIntegration)AppServerIntegration.EXTENSION_POINT.getExtensionList().stream()
      .filter(GlassfishIntegration.class::isInstance).findFirst().orElseThrow();
    Path webInf = Files.createDirectories(dir.resolve("web/WEB-INF"));
    WebFacet facet = new WebFacet(ModuleManager.getInstance(Registry.project()).newModule("shop", dir));
    // The web root is added at "/" from dir/web, so the descriptor is written under that folder's
    // WEB-INF.
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile()), "/");
    // No glassfish-web.xml exists yet, so no context root is found.
    assertNull(integration.getContextRoot(facet));

    Path descriptor = webInf.resolve("glassfish-web.xml");
    Files.writeString(descriptor, "<glassfish-web-app><context-root>/shop</context-root></glassfish-web-app>");
    // With the GlassFish root tag, the context-root text is returned as written, leading slash
    // included.
    assertEquals("/shop", integration.getContextRoot(facet));

    Files.writeString(descriptor, "<web-app><context-root>/shop</context-root></web-app>"); // not GlassFish's root tag
    assertNull(integration.getContextRoot(facet));
  }
}
