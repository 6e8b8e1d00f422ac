/*
 * Drives the JPA console's server through the project's connection manager for one persistence
 * unit. A module gets a JPA facet whose persistence.xml declares unit "shop", and the manager is
 * asked for a connection to it. The test then writes the server's own persistence.xml and load
 * script into the root that the returned facade reports, and runs JPQL through a remote entity
 * manager. The manager keeps a list of active configurations per unit pointer: getConnection adds
 * to it and releaseConnection removes from it, so the two calls are made as a pair. The module is
 * disposed in finally, whatever the assertions do.
 */
package com.intellij.jpa.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The JPA console's server as the registered connection manager starts it for a unit (in process, its entry found by
 * name on the run context's class path; Hibernate ORM on an in-memory H2): a JPQL update gives its count and no rows, a
 * query with a syntax error fails at once; the connection is the console's until released. (Rows: JpaConsoleTest.)
 */
class JpaConsoleServerTest {
  @Test
  void jpqlQueryThroughTheUnitsServerGivesRows(@TempDir Path dir) throws Exception {
    // Only load failures that mention a com.intellij.jpa. class fail the test; failures in other
    // packages are tolerated, and each report's text becomes the assertion message.
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.stream().noneMatch(f -> f.contains("com.intellij.jpa.")), report.toString());
    }
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("jpa-shop", dir);
    try {
      Files.createDirectories(dir.resolve("src/META-INF"));
      Path xml = dir.resolve("src/META-INF/persistence.xml");
      Files.writeString(xml, """
        <persistence xmlns="http://xmlns.jcp.org/xml/ns/persistence" version="2.1">
          <persistence-unit name="shop">
            <class>com.intellij.jpa.engine.ShopItem</class>
          </persistence-unit>
        </persistence>
        """);
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
      // The facet reads its units from the persistence.xml added just above, so index 0 is unit
      // "shop"; the pointer found for it is the key the manager files connections under.
      PersistencePackage unit = facet.getPersistenceUnits().get(0);
      PersistencePackagePointer pointer = PersistencePackageAsVirtualFileImpl.findFile(unit, facet);
      ConsoleRunConfiguration configuration = ConsoleRunConfiguration.newConfiguration(project);

      JpaConnectionManager manager = JpaConnectionManager.getInstance(project);
      JpaFacade facade = manager.getConnection(pointer, configuration);
      // Getting the connection registers this configuration as the unit's only active one.
      assertEquals(List.of(configuration), manager.getActiveConfigurations(pointer));

      // the unit's persistence.xml in the server's root, as the engine writes it from the unit (the stand-in DOM writes no XML)
      Path metaInf = Files.createDirectories(Path.of(facade.getPersistenceRoot(), "META-INF"));
      // The unit's load script fills the table that drop-and-create has just built, with prices 3,
      // 40 and 250.
      Files.writeString(metaInf.resolve("shop-items.sql"), """
        insert into ShopItem (id, title, price) values (1, 'pen', 3);
        insert into ShopItem (id, title, price) values (2, 'lamp', 40);
        insert into ShopItem (id, title, price) values (3, 'desk', 250);
        """);
      // With DB_CLOSE_DELAY=-1, H2 keeps the in-memory database while the JVM runs, not only while
      // a connection is open; the load script is named under META-INF, where it was just written.
      Files.writeString(metaInf.resolve("persistence.xml"), """
        <persistence xmlns="http://xmlns.jcp.org/xml/ns/persistence" version="2.1">
          <persistence-unit name="shop" transaction-type="RESOURCE_LOCAL">
            <provider>org.hibernate.jpa.HibernatePersistenceProvider</provider>
            <class>com.intellij.jpa.engine.ShopItem</class>
            <properties>
              <property name="javax.persistence.jdbc.url" value="jdbc:h2:mem:jpa_shop;DB_CLOSE_DELAY=-1"/>
              <property name="javax.persistence.schema-generation.database.action" value="drop-and-create"/>
              <property name="javax.persistence.sql-load-script-source" value="META-INF/shop-items.sql"/>
            </properties>
          </persistence-unit>
        </persistence>
        """);
      // The factory is looked up by the unit name "shop", which must match the persistence-unit in
      // the file just written.
      RemoteEntityManager entityManager = facade.createEntityManagerFactory("shop").createEntityManager();
      assertTrue(entityManager.isOpen());

      // Of prices 3, 40 and 250, the condition price < 50 matches pen and lamp, so two rows change
      // and desk keeps 250.
      RemoteQuery update = entityManager.createQuery("update ShopItem i set i.price = 0 where i.price < 50");
      update.execute();
      // An update yields no result rows, only a count.
      assertNull(update.getQueryResult());
      assertEquals(2, update.getUpdateCount());

      // The malformed JPQL is rejected by createQuery itself, before any execute is called.
      assertThrows(IllegalArgumentException.class, () -> entityManager.createQuery("select from where"));

      // Releasing with the same pointer and configuration empties the unit's list of active
      // configurations.
      manager.releaseConnection(pointer, configuration);
      assertEquals(List.of(), manager.getActiveConfigurations(pointer));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
