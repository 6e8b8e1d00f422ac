/*
 * Opens the assembly descriptor editor on the single bean of a generated ejb-jar.xml and checks
 * both reading and writing. The bean is taken from the facet's model and wrapped as a virtual
 * file. The first JTable in the editor is read row by row, including section header rows. One cell
 * is then edited, and the text of the file behind that row's DOM element is checked for the new
 * value. The module is disposed in finally.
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
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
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
import javax.swing.JTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered assembly descriptor editor of a bean lists its environment entries and references from the ejb-jar.xml, a
 * section each (the empty ones left out), and an edited cell is written to the descriptor.
 */
class EjbAssemblyDescriptorEditorTest {
  @Test
  void listsTheReferencesOfABeanAndWritesAnEditedValue(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Orders has one entry of each kind: an env-entry (value 10), an ejb-local-ref, a service-ref
    // and a resource-ref; other reference kinds are absent, so their sections should not appear.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="3.1">
        <enterprise-beans>
          <session><ejb-name>Orders</ejb-name><ejb-class>a.OrdersBean</ejb-class>
            <env-entry><env-entry-name>maxOrders</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>
              <env-entry-value>10</env-entry-value></env-entry>
            <ejb-local-ref><ejb-ref-name>ejb/Stock</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><local>a.Stock</local>
              <ejb-link>Stock</ejb-link></ejb-local-ref>
            <service-ref><service-ref-name>service/Rates</service-ref-name></service-ref>
            <resource-ref><res-ref-name>jdbc/Orders</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>
          </session>
        </enterprise-beans>
      </ejb-jar>
      """);
    Module module = ModuleManager.getInstance(project).newModule("orders-assembly", dir);
    try {
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      // Orders is the only bean, so index 0 is it.
      EnterpriseBean bean = EjbCommonModelUtil.getAllEjbs(project, module, facet).get(0);

      FileEditorProvider provider = Registry.<Object>extensions("com.intellij.fileEditorProvider").stream()
        .filter(EjbAssemblyDescriptorEditorProvider.class::isInstance).map(FileEditorProvider.class::cast).findFirst().orElseThrow();
      // The provider opens a bean, not the XML file, so the bean is turned into its virtual file
      // first.
      FileEditor editor = provider.createEditor(project, EjbAsVirtualFileImpl.findFile(bean));
      assertEquals("Assembly Descriptor", editor.getName());
      JTable table = find(editor.getComponent(), JTable.class).get(0);
      List<Object> names = new ArrayList<>();
      // Column 1 holds names, and section headers are rows of their own: row 0 is "Environment
      // Entries", row 1 maxOrders, row 3 ejb/Stock, and so on.
      for (int row = 0; row < table.getRowCount(); row++) names.add(table.getValueAt(row, 1));
      assertEquals(List.of("Environment Entries", "maxOrders", "EJB Local References", "ejb/Stock", "Service References", "service/Rates",
                           "Resource References", "jdbc/Orders"), names);
      assertEquals("a.Stock", table.getValueAt(3, 6)); // a local reference's component interface is its <local>

      table.setValueAt("20", 1, 4); // the entry's value, written to the descriptor of the row's element
      // Column 0 holds the row object itself, used to reach its DOM element.
      Object entryRow = table.getValueAt(1, 0);
      // Looked up on the row's runtime class; setAccessible lets the call go through even if that
      // class is not accessible from this package.
      java.lang.reflect.Method element = entryRow.getClass().getMethod("getDomElement");
      element.setAccessible(true);
      // Reads the whole descriptor text containing the entry's tag, so the edit must have reached
      // the file.
      String text = ((DomElement)element.invoke(entryRow)).getXmlTag().getContainingFile().getText();
      // The file text is passed as the failure message.
      assertTrue(text.contains("<env-entry-value>20</env-entry-value>"), text);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  private static <T> List<T> find(Component component, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(component)) found.add(type.cast(component));
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) found.addAll(find(child, type));
    }
    return found;
  }
}
