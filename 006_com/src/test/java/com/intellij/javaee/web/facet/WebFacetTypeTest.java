/*
 * Checks the registered web facet type. Facet settings naming a web.xml and one web root are
 * written to a JDOM element and read back into a fresh configuration. A facet created from that
 * configuration exposes the servlets of its web.xml in document order, and its web roots. A root
 * added without firing events is appended after the existing one.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.FacetType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered web facet type: a facet read from its saved settings, its web.xml's servlets and its web roots. */
class WebFacetTypeTest {
  @Test
  void facetFromSavedSettingsReadsItsDescriptorAndKeepsItsRoots(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    Path web = Files.createDirectories(dir.resolve("web"));
    // The two servlets are declared in this order, and the order is checked below.
    Path webXml = Files.writeString(Files.createDirectories(web.resolve("WEB-INF")).resolve("web.xml"), """
      <web-app>
        <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
        <servlet><servlet-name>admin</servlet-name><servlet-class>a.Admin</servlet-class></servlet>
      </web-app>
      """);
    // The type is looked up by its class among the registered facet types.
    WebFacetType type = FacetType.findInstance(WebFacetType.class);
    assertEquals("Web", type.getPresentableName());

    // the settings as the module saved them: the descriptor and one web root
    WebFacetConfigurationImpl saved = (WebFacetConfigurationImpl)type.createDefaultConfiguration();
    // The web.xml is registered under its descriptor meta data by the file's URI.
    saved.getDescriptorsConfiguration().replaceConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, webXml.toUri().toString());
    saved.addWebRoot(new WebRootData(web.toUri().toString(), "/"));
    // The settings go through writeExternal and readExternal, so the facet is built from the
    // settings as read back rather than from the object that was filled in.
    Element element = new Element("configuration");
    saved.writeExternal(element);
    WebFacetConfiguration configuration = type.createDefaultConfiguration();
    ((WebFacetConfigurationImpl)configuration).readExternal(element);

    // The facet is cast to the implementation class for getWebModel and addWebRootNoFire.
    WebFacetImpl facet = (WebFacetImpl)type.createFacet(module, "Web", configuration, null);
    List<CommonServlet> servlets = facet.getWebModel().getServlets();
    // Servlet names come back in the order in which web.xml declares them.
    assertEquals(List.of("front", "admin"), servlets.stream().map(s -> s.getServletName().getValue()).toList());

    WebRoot root = facet.getWebRoots().get(0);
    assertEquals("/", root.getRelativePath());
    // The root's URL resolves to the web folder, which is compared by its name.
    assertEquals(web.getFileName().toString(), root.getFile().getName());
    // The extra folder is never created on disk, but the configuration still lists it after "/".
    facet.addWebRootNoFire(dir.resolve("extra").toUri().toString(), "/extra");
    assertEquals(List.of("/", "/extra"), facet.getWebConfiguration().getWebRoots().stream().map(WebRootData::getRelativePath).toList());
  }
}
