/*
 * Checks which JPA manipulators the persistence helper's registry gives for a facet and its
 * persistence.xml unit, and which namespaces make a file count as persistence.xml. Both tests
 * share one helper. It writes a one-unit persistence.xml in the namespace it is given, adds a JPA
 * facet to the module, and registers the file as the facet's persistence.xml descriptor. The
 * facet's persistence units are then read back. With the JPA namespace they are the file's
 * "billing" unit, and with another namespace only the implicit unit. Each test disposes its module
 * in a finally block.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.model.ImplicitPersistenceUnit;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceFacetManipulator;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered JpaResourcesProvider gives the persistence helper's manipulators registry the JPA manipulators: a JPA facet
 * gets the facet manipulator, a persistence.xml unit the unit manipulator (its create actions: the add-mappings action, then
 * those of the manipulator of the facet's mappings of the unit), and
 * a unit is no persistent object. The registered PersistenceDomFileDescription takes persistence.xml files in the JPA
 * namespaces only (another one leaves the facet with its implicit unit).
 */
class JpaManipulatorsTest {
  @Test
  void unitAndFacetGetTheJpaManipulators(@TempDir Path dir) throws Exception {
    // Fails with the report text if any JPA class failed to load, since a missing class would
    // leave the registry without its manipulators.
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.stream().noneMatch(f -> f.contains("com.intellij.jpa.")), report.toString());
    }
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("jpa-manipulated", dir);
    try {
      // The xmlns.jcp.org namespace is one the description accepts, so the file's unit is read.
      JpaFacet facet = facetWith(module, dir, "http://xmlns.jcp.org/xml/ns/persistence");
      List<PersistencePackage> units = facet.getPersistenceUnits();
      // Only "billing" comes back; no implicit unit appears beside the file's unit.
      assertEquals(List.of("billing"), units.stream().map(u -> u.getName().getValue()).toList());

      ManipulatorsRegistry registry = PersistenceHelper.getHelper().getManipulatorsRegistry();
      // Looked up by element and by manipulator class; the manipulator must wrap that same unit
      // object.
      PersistenceUnitManipulator<?> unitManipulator = registry.getManipulator(units.get(0), PersistenceUnitManipulator.class);
      assertNotNull(unitManipulator);
      assertSame(units.get(0), unitManipulator.getManipulatedElement());
      List<PersistenceAction> actions = unitManipulator.getCreateActions();
      // The add-mappings action comes first.
      assertTrue(actions.get(0) instanceof JpaUnitManipulator.MyMappingsAction);
      // then the create actions of the manipulator of the facet's mappings of the unit
      PersistenceManipulator<?> mappings = registry.getManipulator(facet.getEntityMappings(units.get(0)), PersistenceManipulator.class);
      // The create actions are that first action followed by the mappings manipulator's own: if
      // the mappings give n actions, the unit gives n + 1.
      assertEquals(1 + mappings.getCreateActions().size(), actions.size());

      PersistenceFacetManipulator<?> facetManipulator = registry.getManipulator(facet, PersistenceFacetManipulator.class);
      assertNotNull(facetManipulator);
      assertSame(facet, facetManipulator.getManipulatedElement());
      // A null result shows that no persistent object manipulator is registered for a persistence
      // unit.
      assertNull(registry.getManipulator(units.get(0), PersistentObjectManipulator.class));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  @Test
  void persistenceXmlOfAnotherNamespaceIsNoUnitFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("jpa-foreign", dir);
    try {
      // A foreign namespace, so the configured file yields no units of its own.
      List<PersistencePackage> units = facetWith(module, dir, "urn:other").getPersistenceUnits();
      assertEquals(1, units.size());
      // The single unit is the facet's implicit one.
      assertTrue(units.get(0) instanceof ImplicitPersistenceUnit, "only the implicit unit: the file is not read as persistence.xml");
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * The directory must be the module root, because the file goes under its src/META-INF and is
   * then registered on the facet by URL.
   */
  private static JpaFacet facetWith(Module module, Path dir, String namespace) throws Exception {
    Files.createDirectories(dir.resolve("src/META-INF"));
    Path xml = dir.resolve("src/META-INF/persistence.xml");
    // %s puts the namespace into the root element; the unit lists one class, bill.Invoice.
    Files.writeString(xml, """
      <persistence xmlns="%s" version="2.1">
        <persistence-unit name="billing">
          <class>bill.Invoice</class>
        </persistence-unit>
      </persistence>
      """.formatted(namespace));
    // The facet is created first and the file's URL is added to its descriptors afterwards;
    // getPersistenceUnits reads from that configuration.
    JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
    ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
      JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
    return facet;
  }
}
