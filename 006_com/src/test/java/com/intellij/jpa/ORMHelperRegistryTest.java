package com.intellij.jpa;

import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The registered ORM registry over an orm.xml read by the host's DOM: a join column's table is the nearest element
 * around it that names a table (the secondary table it stands in, else its entity), as no provider is registered.
 */
class ORMHelperRegistryTest {
  @Test
  void findsTheTableOfAnOrmXmlJoinColumn(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("META-INF"));
    Files.writeString(dir.resolve("META-INF/orm.xml"), """
      <entity-mappings>
        <entity class="shop.Order">
          <table name="ORDERS"/>
          <secondary-table name="ORDER_DETAILS">
            <primary-key-join-column name="DETAIL_ID"/>
          </secondary-table>
          <primary-key-join-column name="ORDER_ID"/>
        </entity>
      </entity-mappings>
      """);
    XmlFile xml = (XmlFile)PsiManager.getInstance(Registry.project())
      .findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("META-INF/orm.xml").toFile()));
    EntityMappings mappings = DomManager.getDomManager(Registry.project()).getFileElement(xml, EntityMappings.class).getRootElement();
    Entity order = mappings.getEntities().get(0);
    SecondaryTable details = order.getSecondaryTables().get(0);

    ORMHelperRegistry registry = ORMHelperRegistry.getRegistry();
    assertEquals(order, registry.getTableInfoProvider(order.getPrimaryKeyJoinColumns().get(0)));
    assertEquals(details, registry.getTableInfoProvider(details.getPrimaryKeyJoinColumns().get(0)));
    // the entity itself stands in no table-naming element
    assertNull(registry.getTableInfoProvider(order));
  }
}
