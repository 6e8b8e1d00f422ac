/*
 * Checks the names the host gives to JPA model elements once it has started. An orm.xml entity is
 * read through the project's DOM manager and named by its name attribute. A persistent object that
 * has only a class value is named by the last part of that class name. It also checks that the JPA
 * delete handler is among the registered delete handlers.
 */
package com.intellij.jpa;

import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The JPA application component as the start creates it: an orm.xml entity is named by its name, another persistent object
 * by its short class name, and the JPA delete handler is among the host's delete handlers.
 */
class JpaApplicationComponentTest {
  @Test
  void namesEntitiesAndObjects(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The entity's name "Line" differs from its class's short name "Item", so the assertion shows
    // which of the two is used.
    Files.writeString(dir.resolve("orm.xml"), """
      <entity-mappings>
        <entity class="shop.Item" name="Line"/>
      </entity-mappings>
      """);
    XmlFile xml = (XmlFile)PsiManager.getInstance(Registry.project())
      .findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("orm.xml").toFile()));
    // The root element of the orm.xml file comes through the DOM manager as typed entity mappings.
    EntityMappings mappings = DomManager.getDomManager(Registry.project()).getFileElement(xml, EntityMappings.class).getRootElement();

    assertEquals("Line", ElementPresentationManager.getElementName(mappings.getEntities().get(0)));
    // The delete handlers are looked up with the JamDeleteHandler class name as the extension
    // point.
    assertTrue(Registry.<Object>extensions(JamDeleteHandler.class.getName()).stream().anyMatch(JpaObjectDeleteHandler.class::isInstance));

    // Only getClazz is overridden, and its value gives just the string "shop.Address", whose last
    // part after the dot is "Address".
    PersistentObject embeddable = new PersistentObject() {
      @Override
      public GenericValue<PsiClass> getClazz() {
        return new GenericValue<>() {
          @Override
          public String getStringValue() {
            return "shop.Address";
          }
        };
      }
    };
    assertEquals("Address", ElementPresentationManager.getElementName(embeddable));
  }
}
