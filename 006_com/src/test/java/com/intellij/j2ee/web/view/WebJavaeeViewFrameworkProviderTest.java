/*
 * Checks that the registered "Web" provider of the Java EE view refuses a module without a web
 * facet and lists a web module's content. A second module gets a web facet by loading FacetManager
 * state XML that names a web root and its WEB-INF/web.xml. The view it builds must show the root,
 * the descriptor and the servlet, in that order. The helper list walks the Swing tree to the first
 * JList, and texts renders each item the way the list shows it.
 */
package com.intellij.j2ee.web.view;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.ui.FinderRecursivePanel;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebJavaeeViewFrameworkProviderTest {
  /** The registered "Web" provider of the Java EE view lists a web module's root, descriptor and servlets; a module without a web facet gets none. */
  @Test
  void listsTheWebRootDescriptorAndServletsOfAWebModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    // If no provider matches, web stays null and getName below fails the test with a
    // NullPointerException; if several match, the last one wins.
    JavaeeViewFrameworkProvider web = null;
    for (Object provider : Registry.<Object>extensions("com.intellij.javaee.view.frameworkProvider")) {
      if (provider instanceof WebJavaeeViewFrameworkProvider p) web = p;
    }
    assertEquals("Web", web.getName());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("site", dir);
    // A fresh "lib" module has no web facet, so the provider is not available for it.
    assertFalse(web.isAvailable(ModuleManager.getInstance(Registry.project()).newModule("lib", dir.resolve("lib"))));
    Path root = Files.createDirectories(dir.resolve("web"));
    Path webXml = Files.writeString(Files.createDirectories(root.resolve("WEB-INF")).resolve("web.xml"), """
      <web-app>
        <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
        <servlet-mapping><servlet-name>front</servlet-name><url-pattern>/front</url-pattern></servlet-mapping>
      </web-app>
      """);
    // The first %s becomes the web.xml URI and the second the web root URI, matching the order of
    // the formatted arguments.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web">
          <configuration>
            <descriptors><deploymentDescriptor name="web.xml" url="%s"/></descriptors>
            <webroots><root url="%s" relative="/"/></webroots>
          </configuration>
        </facet>
      </component>
      """.formatted(webXml.toUri(), root.toUri()))).getRootElement());
    // Now that the facet is loaded from that state, the provider is available for the module.
    assertTrue(web.isAvailable(module));

    FinderRecursivePanel<?> view = (FinderRecursivePanel<?>)web.createModuleView(new FinderRecursivePanel<>(), module, new DefaultActionGroup());
    view.initPanel();
    // The expected order is the web root's directory name, then the descriptor file name, then the
    // servlet name.
    assertEquals(List.of("web", "web.xml", "front"), texts(list(view)));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static List<String> texts(JList list) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++) {
      // Renders each item through the list's cell renderer, not toString, so the check matches
      // what the view shows; a renderer that is not a JLabel gives a ClassCastException.
      texts.add(((JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText());
    }
    return texts;
  }

  /**
   * Depth-first search in child order; returns the first JList found, or null if there is none.
   */
  private static JList<?> list(Component component) {
    if (component instanceof JList<?> list) return list;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JList<?> list = list(child);
        // Stops at the first child subtree that holds a list, without looking at later siblings.
        if (list != null) return list;
      }
    }
    return null;
  }
}
