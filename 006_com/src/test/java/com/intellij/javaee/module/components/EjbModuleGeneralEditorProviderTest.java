/*
 * Opens the EJB module editor on a generated ejb-jar.xml and checks the form it builds. A temp
 * module gets an EJB facet whose ejb-jar meta-data points at the written file; a web.xml sits in
 * the same directory as a file the provider must refuse. The provider is found among the
 * registered file editor extensions. The form's text panels and bean list are then read from the
 * editor's component tree with find. The module is disposed in finally.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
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
import javax.swing.JComponent;
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered EJB module editor: it opens an EJB facet's ejb-jar.xml (not the module's web.xml) as a form that shows the
 * descriptor's display name and description and lists the facet's beans.
 */
class EjbModuleGeneralEditorProviderTest {
  @Test
  void showsTheDescriptorsNameAndBeans(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Description comes before display-name here, and the beans are Orders then Billing; the
    // assertions below show which order the form uses for each.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="3.1">
        <description>Order handling</description>
        <display-name>Orders EJBs</display-name>
        <enterprise-beans>
          <session><ejb-name>Orders</ejb-name><ejb-class>a.OrdersBean</ejb-class></session>
          <session><ejb-name>Billing</ejb-name><ejb-class>a.BillingBean</ejb-class></session>
        </enterprise-beans>
      </ejb-jar>
      """);
    // web.xml lies in the module too but is not the facet's configured descriptor, which the
    // second accept check relies on.
    Path other = Files.writeString(dir.resolve("web.xml"), "<web-app/>");
    Module module = ModuleManager.getInstance(project).newModule("orders-editor", dir);
    try {
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      // Cast to the concrete provider class, the first one among the registered extensions.
      EjbModuleGeneralEditorProvider provider = Registry.<Object>extensions("com.intellij.fileEditorProvider").stream()
        .filter(EjbModuleGeneralEditorProvider.class::isInstance).map(EjbModuleGeneralEditorProvider.class::cast).findFirst().orElseThrow();
      LocalFileSystem fs = LocalFileSystem.getInstance();

      // Accepted because this is the file configured as the facet's ejb-jar meta-data.
      assertTrue(provider.accept(project, fs.findFileByNioFile(ejbJarXml)));
      assertFalse(provider.accept(project, fs.findFileByNioFile(other)));
      FileEditor editor = provider.createEditor(project, fs.findFileByNioFile(ejbJarXml));
      assertEquals("General", editor.getName());
      JComponent component = editor.getComponent();
      // the general viewlet's form, as the editor's viewlet finds it in the data context once shown
      JComponent general = (JComponent)((DataProvider)component).getData("DISPLAY_NAME_DESCRIPTION");
      // Only the general form's subtree is searched, so these are its panels in component order.
      List<TextPanel> texts = find(general, TextPanel.class);
      // Display name first, then description: the reverse of the XML order, so the order comes
      // from the form layout, not the file.
      assertEquals(List.of("Orders EJBs", "Order handling"), texts.stream().map(TextPanel::getText).toList());
      // The first panel carries the DISPLAY_NAME client property under the panel's property key.
      assertEquals(DisplayNameDescriptionPanel.DISPLAY_NAME, texts.get(0).getClientProperty(DisplayNameDescriptionPanel.NAME_CLIENT_PROPERTY_NAME));
      // The bean list is searched in the whole editor component, not just the general form; the
      // first JList found is used.
      JList<?> beans = find(component, JList.class).get(0);
      // Beans keep descriptor order, Orders before Billing.
      assertEquals(List.of("Orders", "Billing"), List.of(beans.getModel().getElementAt(0), beans.getModel().getElementAt(1)));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Depth-first pre-order collection, the same as in the other editor tests: a parent comes before
   * its children, and children follow getComponents order.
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
