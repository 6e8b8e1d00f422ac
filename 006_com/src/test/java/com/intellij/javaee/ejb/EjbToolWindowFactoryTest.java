/*
 * Holds two tests over the EJB tool window's tree. The first adds a facet to a new module using a
 * local facet type with EjbFacet.ID, reads the tool window's tree model, and then resolves the
 * facet's editor file through FacetAsVirtualFileImpl and the "javaeeDummy" file system. The second
 * writes Java sources and an ejb-jar.xml that names each of them in one bean role, points a real
 * EJB facet at that descriptor, runs the registered frameworks Select In target on the bean class,
 * and reads the resulting selection path and the bean node's children. tree finds the first JTree
 * in a component hierarchy, searching depth first; ejbView returns the component of the tool
 * window's first content.
 */
package com.intellij.javaee.ejb;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.module.view.FrameworksSelectInTarget;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered EJB tool window over the modules' EJB facets, and a facet's editor file in the registered Java EE file system. */
class EjbToolWindowFactoryTest {
  @Test
  void listsEachEjbFacetAndOpensItsFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("ejbOrders", dir); // a name no other test's module has
    // The local type builds a plain EjbFacet for whatever module, name, configuration and
    // underlying facet it is given; addFacet below receives this type.
    FacetType<EjbFacet, FacetConfiguration> type = new FacetType<>(EjbFacet.ID, "ejb", "EJB") {
      @Override
      public EjbFacet createFacet(Module m, String name, FacetConfiguration configuration, Facet underlying) {
        return new EjbFacet(this, m, name, configuration, underlying);
      }
    };
    // The facet has no underlying facet.
    EjbFacet facet = FacetManager.getInstance(module).addFacet(type, "Billing", null);

    // The tree sits somewhere inside the content's component, so tree searches for it.
    Component view = ToolWindowManager.getInstance(Registry.project()).getToolWindow("EJB").getContentManager().getContent(0).getComponent();
    TreeModel model = tree(view).getModel();
    // The root has exactly one child, the facet added above.
    assertEquals(1, model.getChildCount(model.getRoot()));
    // The node text gives the facet name followed by the module name.
    assertEquals("'Billing' in 'ejbOrders'", model.getChild(model.getRoot(), 0).toString());

    // the facet's node opens the facet's settings as a file of the Java EE file system, found again by its path
    FacetAsVirtualFileImpl file = FacetAsVirtualFileImpl.fileByPath(facet);
    // The file leads back to the very facet it was made from.
    assertSame(facet, file.findFacet());
    assertEquals("Billing", file.getName());
    VirtualFileSystem fileSystem = VirtualFileManager.getInstance().getFileSystem("javaeeDummy");
    // Looking up the file's own path returns the identical object.
    assertSame(file, fileSystem.findFileByPath(file.getPath()));
    // A path naming an unknown module resolves to nothing.
    assertNull(fileSystem.findFileByPath("JavaeeElement:/unknown/Billing/ejbOrders//Billing/Facet"));
  }

  /** "Select In" on a bean class selects its class node under the bean; the bean's node lists its classes with their roles. */
  @Test
  void selectsABeanClassUnderItsBean(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbCarts", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // One class per role that the descriptor names, seven in all, each in package shop.
      for (String name : List.of("CartBean", "CartHome", "Cart", "CartLocalHome", "CartLocal", "Basket", "RemoteBasket")) {
        Files.writeString(shop.resolve(name + ".java"), "package shop; public class " + name + " {}");
      }
      // The single session bean Carts names all seven classes, each in a different role.
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1"><enterprise-beans><session>
          <ejb-name>Carts</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote><local-home>shop.CartLocalHome</local-home>
          <local>shop.CartLocal</local><business-local>shop.Basket</business-local><business-remote>shop.RemoteBasket</business-remote>
          <ejb-class>shop.CartBean</ejb-class>
        </session></enterprise-beans></ejb-jar>
        """);
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "Carts", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());
      // The bean class is looked up in the module's scope, including its dependencies and
      // libraries.
      PsiClass bean = JavaPsiFacade.getInstance(project).findClass("shop.CartBean", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      SelectInContext context = new SelectInContext() {
        @Override public Project getProject() { return project; }
        @Override public Object getSelectorInFile() { return bean; }
      };
      // The loop keeps the last registered target that is a FrameworksSelectInTarget.
      CompositeSelectInTarget javaee = null;
      for (Object target : Registry.<Object>extensions("com.intellij.selectInTarget")) {
        if (target instanceof FrameworksSelectInTarget t) javaee = t;
      }
      assertTrue(javaee.canSelect(context));
      // The second argument is requestFocus, so the selection happens without taking the focus.
      javaee.selectIn(context, false);

      // In the selection path, index 1 is the facet node, index 2 is the bean node and the last
      // component is the class node.
      TreePath selected = tree(ejbView()).getSelectionPath();
      assertEquals("'Carts' in 'ejbCarts'", selected.getPathComponent(1).toString());
      assertEquals("Carts", selected.getPathComponent(2).toString());
      // The selected node's element is the same PsiClass that was passed to Select In.
      assertSame(bean, ((NodeDescriptor<?>)selected.getLastPathComponent()).getElement());
      TreeModel model = tree(ejbView()).getModel();
      Object beanNode = selected.getPathComponent(2);
      List<String> classes = new ArrayList<>();
      // The children are read in tree order. The expected order differs from the descriptor's:
      // CartLocalHome comes before Cart, following the role order.
      for (int i = 0; i < model.getChildCount(beanNode); i++) {
        EjbClassNodeDescriptor node = (EjbClassNodeDescriptor)model.getChild(beanNode, i);
        // Each node prints the class name, and its tooltip names the role.
        classes.add(node + ": " + node.getNewTooltip());
      }
      assertEquals(List.of("CartBean: EJB class", "CartHome: Home interface", "CartLocalHome: Local home interface", "Cart: Remote interface",
                           "CartLocal: Local interface", "Basket: Business local interface", "RemoteBasket: Business remote interface"), classes);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  private static Component ejbView() {
    return ToolWindowManager.getInstance(Registry.project()).getToolWindow("EJB").getContentManager().getContent(0).getComponent();
  }

  /**
   * Searches depth first in component order and returns the first JTree found, or null if the
   * hierarchy has none.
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
