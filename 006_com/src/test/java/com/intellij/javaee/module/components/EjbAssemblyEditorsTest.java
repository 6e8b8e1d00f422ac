/*
 * Opens the method-permission and transaction-attribute editors on a generated ejb-jar.xml and
 * checks the tables they build. The test writes the descriptor into a temp directory and makes
 * that directory a module with an EJB facet. It points the facet's ejb-jar meta-data at the file's
 * URI, then finds each provider among the registered file editor extensions through open. The
 * first JTable in each editor's component tree is read through find. The module is disposed in
 * finally so it does not stay in the project that Registry.project() returns.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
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
 * The registered method-permission and transaction-attribute editors open an EJB facet's ejb-jar.xml: the permissions table
 * has a column for each security role the assembly descriptor declares, between the name and the excluded/unchecked columns.
 */
class EjbAssemblyEditorsTest {
  @Test
  void opensTheAssemblyDescriptorsTables(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Two security roles, admin then clerk, and one container transaction covering every method
    // ("*") of Orders; the role names become the permission table's middle columns.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="3.1">
        <enterprise-beans>
          <session><ejb-name>Orders</ejb-name><ejb-class>a.OrdersBean</ejb-class></session>
        </enterprise-beans>
        <assembly-descriptor>
          <security-role><role-name>admin</role-name></security-role>
          <security-role><role-name>clerk</role-name></security-role>
          <container-transaction><method><ejb-name>Orders</ejb-name><method-name>*</method-name></method>
            <trans-attribute>Required</trans-attribute></container-transaction>
        </assembly-descriptor>
      </ejb-jar>
      """);
    // The module root is the temp directory, so META-INF/ejb-jar.xml lies inside it.
    Module module = ModuleManager.getInstance(project).newModule("orders-assembly", dir);
    try {
      // The facet gets no underlying facet (null) and is named "EJB".
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      // Providers take a VirtualFile, so the written path is looked up in the local file system.
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(ejbJarXml);

      FileEditor permissions = open(MethodPermissionsEditorProvider.class, project, file);
      assertEquals("Method Permissions", permissions.getName());
      // get(0) is the first table in the depth-first order that find returns.
      JTable table = find(permissions.getComponent(), JTable.class).get(0);
      List<String> columns = new ArrayList<>();
      for (int i = 0; i < table.getColumnCount(); i++) columns.add(table.getColumnName(i));
      // One column per role in declaration order sits between Name and Excluded; a third declared
      // role would add a sixth column before Excluded.
      assertEquals(List.of("Name", "admin", "clerk", "Excluded", "Unchecked"), columns);

      FileEditor transactions = open(TransactionAttributesEditorProvider.class, project, file);
      assertEquals("Transaction Attributes", transactions.getName());
      JTable attributes = find(transactions.getComponent(), JTable.class).get(0);
      // Column 1, next to the method column, holds the transaction attribute.
      assertEquals("Transaction Attribute", attributes.getColumnName(1));
    }
    finally {
      // Runs even when an assertion fails, so a failed run leaves no module behind.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Takes the first registered fileEditorProvider of the given class. If none is registered,
   * orElseThrow fails the test with NoSuchElementException, and accept must hold before the editor
   * is created.
   */
  private static FileEditor open(Class<? extends FileEditorProvider> type, Project project, VirtualFile file) {
    FileEditorProvider provider = Registry.<Object>extensions("com.intellij.fileEditorProvider").stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    assertTrue(provider.accept(project, file));
    return provider.createEditor(project, file);
  }

  /**
   * Collects matches depth-first in pre-order: a component comes before its descendants, and
   * children follow getComponents order, so index 0 is the outermost, earliest match.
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
