/*
 * Opens the general editor on the single session bean of a generated ejb-jar.xml and checks the
 * values it shows. The bean is taken from the facet's model and wrapped as a virtual file, and the
 * provider is found among the registered extensions. The viewlets get addNotify called by hand so
 * their panels fill in. The text panels and the class list are then read in depth-first order with
 * find. The module is disposed in finally.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.TextPanel;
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
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered EJB general editor opens on a bean of an EJB facet's ejb-jar.xml: its display name, its classes and the
 * session-bean specifics (session and transaction type) read from the descriptor.
 */
class EjbGeneralEditorTest {
  @Test
  void opensTheGeneralEditorOfASessionBean(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // One bean with display name "Order desk", session type Stateless and transaction type
    // Container; these values are expected in the text panels.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="3.1">
        <enterprise-beans>
          <session><display-name>Order desk</display-name><ejb-name>Orders</ejb-name><ejb-class>a.OrdersBean</ejb-class>
            <session-type>Stateless</session-type><transaction-type>Container</transaction-type></session>
        </enterprise-beans>
      </ejb-jar>
      """);
    Module module = ModuleManager.getInstance(project).newModule("orders-general", dir);
    try {
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      EnterpriseBean bean = EjbCommonModelUtil.getAllEjbs(project, module, facet).get(0);
      // The provider works on the bean's virtual file, not on ejb-jar.xml.
      VirtualFile file = EjbAsVirtualFileImpl.findFile(bean);

      FileEditorProvider provider = Registry.<Object>extensions("com.intellij.fileEditorProvider").stream()
        .filter(EjbGeneralEditorProvider.class::isInstance).map(FileEditorProvider.class::cast).findFirst().orElseThrow();
      // The bean file must be accepted before the editor is created from it.
      assertTrue(provider.accept(project, file));
      FileEditor editor = provider.createEditor(project, file);
      assertEquals("General", editor.getName());

      // shown in the editor's window: each viewlet takes its panel when it is added there
      for (EditorViewlet viewlet : find(editor.getComponent(), EditorViewlet.class)) viewlet.addNotify();
      // Panel texts in depth-first component order.
      List<String> texts = new ArrayList<>();
      for (TextPanel panel : find(editor.getComponent(), TextPanel.class)) texts.add(panel.getText());
      // The fourth panel is empty because this descriptor fills nothing for it.
      assertEquals(List.of("Stateless", "Container", "Order desk", ""), texts); // the specifics viewlet stands first in the panel
      // The first JList found lists the bean's classes; only ejb-class is declared, so it has one
      // entry.
      JList<?> classes = find(editor.getComponent(), JList.class).get(0);
      assertEquals(1, classes.getModel().getSize());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Depth-first pre-order collection: a parent comes before its children, and children follow
   * getComponents order.
   */
  private static <T> List<T> find(Component component, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(component)) found.add(type.cast(component));
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) found.addAll(find(child, type));
    }
    return found;
  }
}
