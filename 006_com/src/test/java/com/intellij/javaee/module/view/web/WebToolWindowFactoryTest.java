/*
 * Builds a module whose web facet is loaded from saved facet XML, then reads the tree inside the
 * first content of the Web tool window. One test lists the children of the facet's node. The other
 * two send a web.xml file or a servlet class through the Java EE Select In target and read the
 * tree's selection path. Nodes are matched by their toString, and text() adds the coloured
 * fragments that carry web root paths and URL patterns.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.facet.FacetManager;
import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.javaee.module.view.FrameworksSelectInTarget;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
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

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered web tool window over a web facet read from the module's saved settings, and the web "Select In" target into it. */
class WebToolWindowFactoryTest {
  @Test
  void showsTheFacetWithItsWebRootDescriptorAndServlets(@TempDir Path dir) throws Exception {
    Launcher.load();
    webFacetFromSavedSettings(dir, "shop");

    // tree() searches the window's component depth-first for the first JTree.
    TreeModel model = tree(webView()).getModel();
    Object facet = null;
    // The facet node is chosen by its label, not by its position; if several children match, the
    // last one wins, and facet stays null if none does.
    for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
      if ("'Web' in 'shop'".equals(model.getChild(model.getRoot(), i).toString())) facet = model.getChild(model.getRoot(), i);
    }
    List<String> children = new ArrayList<>();
    // text() gives each child its name followed by its coloured fragments, for example the folder
    // web followed by its relative path.
    for (int i = 0; i < model.getChildCount(facet); i++) children.add(text(model.getChild(facet, i)));
    // the web root (its folder, its path), the descriptor, the servlets with their mapped patterns
    assertEquals(List.of("web (/)", "web.xml", "front (/front;*.do)", "admin ()"), children);
  }

  @Test
  void selectsAFileOfAWebRootFromTheJavaeeSelectInEntry(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path webXml = webFacetFromSavedSettings(dir, "store");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(webXml));
    SelectInContext context = new SelectInContext() {
      @Override public Project getProject() { return Registry.project(); }
      @Override public Object getSelectorInFile() { return file; }
    };
    CompositeSelectInTarget javaee = null;
    // Of the registered Select In targets, the last FrameworksSelectInTarget found is used.
    for (Object target : Registry.<Object>extensions("com.intellij.selectInTarget")) {
      if (target instanceof FrameworksSelectInTarget t) javaee = t;
    }
    assertTrue(javaee.canSelect(context));
    // The second argument asks for no focus request.
    javaee.selectIn(context, false);

    TreePath selected = tree(webView()).getSelectionPath();
    List<String> path = new ArrayList<>();
    // Index 0 is the tree root, so the path starts at its first child.
    for (int i = 1; i < selected.getPathCount(); i++) path.add(selected.getPathComponent(i).toString());
    // Selecting the file expands the chain from the facet through the web root folder and WEB-INF
    // down to web.xml, read here by plain toString.
    assertEquals(List.of("'Web' in 'store'", "web", "WEB-INF", "web.xml"), path);
  }

  @Test
  void selectsAServletClassFromTheJavaeeSelectInEntry(@TempDir Path dir) throws Exception {
    Launcher.load();
    webFacetFromSavedSettings(dir, "desk");
    // The file is placed at a/Front.java under the module folder, to match its package a and the
    // servlet-class a.Front in web.xml.
    Files.writeString(Files.createDirectories(dir.resolve("a")).resolve("Front.java"), "package a; public class Front {}");
    Module module = ModuleManager.getInstance(Registry.project()).findModuleByName("desk");
    // The search scope is the module with its dependencies and libraries, so the class must be
    // found through the desk module.
    PsiClass front = JavaPsiFacade.getInstance(Registry.project()).findClass("a.Front", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    SelectInContext context = new SelectInContext() {
      @Override public Project getProject() { return Registry.project(); }
      @Override public Object getSelectorInFile() { return front; }
    };
    CompositeSelectInTarget javaee = null;
    for (Object target : Registry.<Object>extensions("com.intellij.selectInTarget")) {
      if (target instanceof FrameworksSelectInTarget t) javaee = t;
    }
    assertTrue(javaee.canSelect(context));
    javaee.selectIn(context, false);

    TreePath selected = tree(webView()).getSelectionPath();
    List<String> path = new ArrayList<>();
    for (int i = 1; i < selected.getPathCount(); i++) path.add(text(selected.getPathComponent(i)));
    // Only the first two entries are compared; Math.min keeps subList from throwing on a shorter
    // path, so such a path shows up as a failed assertEquals.
    assertEquals(List.of("'Web' in 'desk'", "front (/front;*.do)"), path.subList(0, Math.min(2, path.size())));
  }

  /** A module whose saved settings hold a web facet over web/ and its web.xml (two servlets, one mapped); its web.xml. */
  private static Path webFacetFromSavedSettings(Path dir, String moduleName) throws Exception {
    Module module = ModuleManager.getInstance(Registry.project()).newModule(moduleName, dir);
    Path web = Files.createDirectories(dir.resolve("web"));
    // front is mapped to the two patterns /front and *.do, and admin has no mapping, which gives
    // the nodes front (/front;*.do) and admin ().
    Path webXml = Files.writeString(Files.createDirectories(web.resolve("WEB-INF")).resolve("web.xml"), """
      <web-app>
        <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
        <servlet><servlet-name>admin</servlet-name><servlet-class>a.Admin</servlet-class></servlet>
        <servlet-mapping><servlet-name>front</servlet-name><url-pattern>/front</url-pattern><url-pattern>*.do</url-pattern></servlet-mapping>
      </web-app>
      """);
    // Both urls are the URIs of the files just created, so the facet's descriptor and its web root
    // point at real files.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web">
          <configuration>
            <descriptors><deploymentDescriptor name="web.xml" url="%s"/></descriptors>
            <webroots><root url="%s" relative="/"/></webroots>
          </configuration>
        </facet>
      </component>
      """.formatted(webXml.toUri(), web.toUri()))).getRootElement());
    return webXml;
  }

  private static Component webView() {
    // The tool window is looked up by its id Web, and its first content's component is the
    // container that tree() searches.
    return ToolWindowManager.getInstance(Registry.project()).getToolWindow("Web").getContentManager().getContent(0).getComponent();
  }

  private static String text(Object node) {
    StringBuilder text = new StringBuilder(String.valueOf(node));
    // Every node is cast to PresentableNodeDescriptor, and its fragments are appended after
    // toString; a node without fragments keeps only its name.
    for (PresentableNodeDescriptor.ColoredFragment fragment : ((PresentableNodeDescriptor<?>)node).getColoredText()) text.append(fragment.getText());
    return text.toString();
  }

  private static JTree tree(Component component) {
    // The search is depth-first in child order and returns the first JTree it meets, or null when
    // the subtree holds none.
    if (component instanceof JTree tree) return tree;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTree tree = tree(child);
        if (tree != null) return tree;
      }
    }
    return null;
  }
}
