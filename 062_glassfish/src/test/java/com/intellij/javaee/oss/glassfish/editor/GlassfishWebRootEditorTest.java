/*
 * Checks the roles tree that the registered GlassFish root provider's editor shows for a web
 * facet. The test writes web.xml and glassfish-web.xml under a temporary web root, creates a
 * module with a web facet on that root, and points the facet's descriptor settings at both files.
 * It then reads each role node and its principal children from the editor's tree. The module is
 * disposed in a finally block, so the shared project no longer holds it after the test.
 */
package com.intellij.javaee.oss.glassfish.editor;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.oss.editor.JavaeeRootProvider;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.javaee.oss.glassfish.server.GlassfishIntegration;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.xml.ui.CommittablePanel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GlassfishWebRootEditorTest {
  /**
   * The registered editor provider opens a web facet's glassfish-web.xml: its tree lists the roles of the facet's web.xml,
   * each with the principals that glassfish-web.xml maps to it (none for a role it does not map).
   */
  @Test
  void theEditorMapsWebXmlRolesToGlassfishPrincipals(@TempDir Path dir) throws Exception {
    // The web root is dir/web, and both descriptors go into its WEB-INF folder.
    Path webInf = Files.createDirectories(dir.resolve("web/WEB-INF"));
    // Two roles are declared here, admin and clerk, and they appear in this order in the tree.
    Files.writeString(webInf.resolve("web.xml"), "<web-app><security-role><role-name>admin</role-name></security-role>" +
                                                 "<security-role><role-name>clerk</role-name></security-role></web-app>");
    // Only admin is mapped, to two principals, so clerk is expected with no children at all.
    Files.writeString(webInf.resolve("glassfish-web.xml"), "<glassfish-web-app><security-role-mapping><role-name>admin</role-name>" +
      "<principal-name>root</principal-name><principal-name>ops</principal-name></security-role-mapping></glassfish-web-app>");
    // Registrations are loaded before any manager or extension is looked up.
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    try {
      WebFacet facet = (WebFacet)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      // The web root is mounted at "/", so WEB-INF/web.xml lies under the facet's root.
      facet.addWebRootNoFire(dir.resolve("web").toUri().toString(), "/");
      // the facet's descriptors as its settings keep them: web.xml and the GlassFish descriptor
      ConfigFileInfoSet descriptors = ((WebFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration();
      // Each descriptor's metadata is bound to its file's URI. The GlassFish one takes its
      // metadata from the integration's descriptors manager.
      descriptors.replaceConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, webInf.resolve("web.xml").toUri().toString());
      descriptors.replaceConfigFile(GlassfishIntegration.getInstance().getDescriptorsManager().getItem(GlassfishWebRoot.class).getMetaData(),
                                    webInf.resolve("glassfish-web.xml").toUri().toString());
      // The provider is picked by class from every registered root provider, and the test fails if
      // none matches.
      JavaeeRootProvider<?, WebFacet> provider = Registry.<JavaeeRootProvider<?, WebFacet>>extensions("com.intellij.javaee.oss.editor.JavaeeRootProvider")
        .stream().filter(GlassfishWebRootProvider.class::isInstance).findFirst().orElseThrow();
      CommittablePanel editor = provider.createEditor(facet, null);
      // The editor's first child component is taken to be the tree-table.
      TreeTableView table = (TreeTableView)editor.getComponent().getComponent(0);
      JamNodeDescriptor<?> roles = (JamNodeDescriptor<?>)((DefaultMutableTreeNode)table.getTableModel().getRoot()).getUserObject();
      // Each descriptor is updated before its name is read. String.join over an empty child list
      // gives "", which is why clerk reads "clerk: " while admin reads "admin: root, ops".
      assertEquals(List.of("admin: root, ops", "clerk: "), Arrays.stream(roles.getChildren()).map(role -> {
        role.update();
        return role.getName() + ": " + String.join(", ", Arrays.stream(role.getChildren()).map(p -> {
          p.update();
          return p.getName();
        }).toList());
      }).toList());
    }
    finally {
      // This runs even when an assertion fails, so the module never stays in the shared project.
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
