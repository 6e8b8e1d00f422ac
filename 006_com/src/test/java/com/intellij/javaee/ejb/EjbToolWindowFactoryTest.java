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
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The registered EJB tool window over the modules' EJB facets, and a facet's editor file in the registered Java EE file system. */
class EjbToolWindowFactoryTest {
  @Test
  void listsEachEjbFacetAndOpensItsFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("ejbOrders", dir); // a name no other test's module has
    FacetType<EjbFacet, FacetConfiguration> type = new FacetType<>(EjbFacet.ID, "ejb", "EJB") {
      @Override
      public EjbFacet createFacet(Module m, String name, FacetConfiguration configuration, Facet underlying) {
        return new EjbFacet(this, m, name, configuration, underlying);
      }
    };
    EjbFacet facet = FacetManager.getInstance(module).addFacet(type, "Billing", null);

    Component view = ToolWindowManager.getInstance(Registry.project()).getToolWindow("EJB").getContentManager().getContent(0).getComponent();
    TreeModel model = tree(view).getModel();
    assertEquals(1, model.getChildCount(model.getRoot()));
    assertEquals("'Billing' in 'ejbOrders'", model.getChild(model.getRoot(), 0).toString());

    // the facet's node opens the facet's settings as a file of the Java EE file system, found again by its path
    FacetAsVirtualFileImpl file = FacetAsVirtualFileImpl.fileByPath(facet);
    assertSame(facet, file.findFacet());
    assertEquals("Billing", file.getName());
    VirtualFileSystem fileSystem = VirtualFileManager.getInstance().getFileSystem("javaeeDummy");
    assertSame(file, fileSystem.findFileByPath(file.getPath()));
    assertNull(fileSystem.findFileByPath("JavaeeElement:/unknown/Billing/ejbOrders//Billing/Facet"));
  }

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
