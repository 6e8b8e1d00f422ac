/*
 * Checks the Java EE application tool window through the "Select In" target. The test creates a
 * module with an EAR facet whose application.xml is written to a temp directory, selects that file
 * and reads the selected path from the window's tree. Contexts are built from PSI files, and the
 * tree is found by searching the content component.
 */
package com.intellij.javaee.module.view.app;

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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered Java EE application tool window, reached through the Java EE "Select In" entry from an EAR facet's application.xml. */
class JavaeeApplicationToolWindowFactoryTest {
  @Test
  void selectsTheApplicationDescriptor(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The module root is the temp directory holding META-INF/application.xml and other.xml.
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop-ear", dir);
    Path applicationXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("application.xml"),
                                            "<application version=\"7\"><module><web><web-uri>shop.war</web-uri></web></module></application>");
    Path other = Files.writeString(dir.resolve("other.xml"), "<beans/>");
    // The facet is configured by loading FacetManager state: a javaeeApplication facet named "Shop
    // EAR" whose application.xml descriptor URL is the written file's URI, filled in by formatted.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="javaeeApplication" name="Shop EAR">
          <configuration>
            <descriptors><deploymentDescriptor name="application.xml" url="%s"/></descriptors>
          </configuration>
        </facet>
      </component>
      """.formatted(applicationXml.toUri()))).getRootElement());
    // Keeps the last FrameworksSelectInTarget among the registered extensions.
    CompositeSelectInTarget javaee = null;
    for (Object target : Registry.<Object>extensions("com.intellij.selectInTarget")) {
      if (target instanceof FrameworksSelectInTarget t) javaee = t;
    }
    // other.xml is not a descriptor of any facet, so it cannot be selected.
    assertFalse(javaee.canSelect(context(other)));
    assertTrue(javaee.canSelect(context(applicationXml)));
    // Selects without requesting focus; the tree selection is read right after.
    javaee.selectIn(context(applicationXml), false);

    // The view is the component of the first content in the "JavaEE:App" tool window.
    Component view = ToolWindowManager.getInstance(Registry.project()).getToolWindow("JavaEE:App").getContentManager().getContent(0).getComponent();
    TreePath selected = tree(view).getSelectionPath();
    List<String> path = new ArrayList<>();
    // Starts at 1 to skip the root: the facet node labelled with facet and module names, then the
    // descriptor node.
    for (int i = 1; i < selected.getPathCount(); i++) path.add(selected.getPathComponent(i).toString());
    assertEquals(List.of("'Shop EAR' in 'shop-ear'", "application.xml"), path);
  }

  /**
   * A context for the registered project whose selector is the file's PsiFile; every other method
   * keeps its interface default.
   */
  private static SelectInContext context(Path file) {
    PsiFile psiFile = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
    return new SelectInContext() {
      @Override public Project getProject() { return Registry.project(); }
      @Override public Object getSelectorInFile() { return psiFile; }
    };
  }

  /**
   * Depth-first search that returns the first JTree found, or null if the subtree holds none.
   */
  private static JTree tree(Component component) {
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
