/*
 * Checks that a class gets an entity role from an orm.xml mapping file named by a persistence.xml
 * unit. The test writes a persistence.xml whose unit shop points at META-INF/orm.xml, an orm.xml
 * with one entity element for shop.Order, and shop.Order as a plain class with no annotations. It
 * registers persistence.xml with the facet, resolves the class in the module's scope with
 * dependencies and libraries, and collects the type of each XML role that the project's role
 * holder reports for it.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A JPA facet's persistence.xml unit that names a mapping file: the registered role holder finds the entity of the unit's
 * orm.xml (its class in the module) among the XML roles.
 */
class JpaMappingFilesTest {
  @Test
  void mappingFileEntityHasItsRole(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path metaInf = Files.createDirectories(dir.resolve("src/META-INF"));
    Path xml = Files.writeString(metaInf.resolve("persistence.xml"), """
      <persistence version="2.1">
        <persistence-unit name="shop"><mapping-file>META-INF/orm.xml</mapping-file></persistence-unit>
      </persistence>
      """);
    Files.writeString(metaInf.resolve("orm.xml"), """
      <entity-mappings version="2.1"><entity class="shop.Order"/></entity-mappings>
      """);
    // Order has no @Entity, so the entity element in orm.xml is its only source of a role.
    Files.writeString(Files.createDirectories(dir.resolve("src/shop")).resolve("Order.java"), "package shop; public class Order {}");
    Module module = ModuleManager.getInstance(project).newModule("jpa-orm", dir);
    try {
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
      PsiClass order = JavaPsiFacade.getInstance(project).findClass("shop.Order", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      List<PersistenceClassRoleEnum> roles = new ArrayList<>();
      PersistenceRoleHolder.getInstance(project).processXmlRoles(order, (PersistenceClassRole role) -> roles.add(role.getType()));
      // There is exactly one role, ENTITY, from the one entity element.
      assertEquals(List.of(PersistenceClassRoleEnum.ENTITY), roles);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
