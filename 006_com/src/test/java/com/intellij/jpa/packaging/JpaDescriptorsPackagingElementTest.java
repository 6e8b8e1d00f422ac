/*
 * Builds a JPA descriptors packaging element for a facet whose only descriptor is a
 * persistence.xml. It saves that element's state and loads the state into an empty element from
 * the registered type. The test then checks the facet the loaded element resolves to and the copy
 * structure it substitutes.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The registered JPA descriptors element type: an element of a JPA facet, saved and loaded into the type's empty element,
 * finds the facet again and stands for a copy of its persistence.xml in META-INF (the facet has no orm.xml).
 */
class JpaDescriptorsPackagingElementTest {
  @Test
  void loadedElementCopiesTheFacetsPersistenceXml(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Files.createDirectories(dir.resolve("src/META-INF"));
    // Files.writeString returns the path, kept to compare with the copy's source below.
    Path xml = Files.writeString(dir.resolve("src/META-INF/persistence.xml"), "<persistence version=\"2.0\"/>");
    Module module = ModuleManager.getInstance(project).newModule("jpa-packaging", dir);
    try {
      // The file is registered on the facet as its persistence.xml by URL; no orm.xml is added.
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
      JpaDescriptorsPackagingElement loaded = JpaDescriptorsPackagingElementType.getInstance().createEmpty(project);
      // Only the saved state links the two elements, so the facet must be found again from that
      // state.
      loaded.loadState(new JpaDescriptorsPackagingElement(project, facet).getState());
      assertSame(facet, loaded.getFacet());
      // Both arguments are null, and the result is a single META-INF directory element.
      List<? extends PackagingElement<?>> copies = loaded.getSubstitution(null, null);
      assertEquals(1, copies.size());
      DirectoryPackagingElement metaInf = (DirectoryPackagingElement)copies.get(0);
      assertEquals("META-INF", metaInf.getDirectoryName());
      // The directory's first child copies the facet's persistence.xml from its exact path on
      // disk.
      assertEquals(xml.toString(), ((FileCopyPackagingElement)metaInf.getChildren().get(0)).getFilePath());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
