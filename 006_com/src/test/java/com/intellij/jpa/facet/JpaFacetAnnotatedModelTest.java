/*
 * Checks how the JPA facet builds its persistence model from annotated classes and
 * persistence.xml, and how a unit's entries reference code. The first two tests supply classes
 * through a registered element finder backed by hand-built PSI objects from javaClass. The last
 * two write real Java sources under the module's root and let the project's PSI read them. Each
 * element finder answers the root package with one package and answers that package with its
 * classes, which is how the module's classes are reached. Each test creates its module from its
 * temp directory and disposes it in finally, where the finders' flag is also cleared so that they
 * stop listing packages.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A module with the registered JPA facet and no persistence.xml: its implicit unit maps the module's classes, so a class
 * annotated @Entity (given by a registered element finder) is an entity of the unit's model, named after its class, with its
 * annotated fields as attributes by kind (@Id an id, @Basic a basic attribute); a class without @Entity is no entity.
 */
class JpaFacetAnnotatedModelTest {
  @Test
  void annotatedEntityIsReadIntoTheFacetsModel(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("jpa-entities", dir);
    // The flag is held in an array so that the anonymous finder can read a value that finally
    // changes; while it is true, the finder lists the shop package under the root.
    boolean[] listing = {true};
    try {
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      // Order is annotated @Entity, with fields id (@Id) and customer (@Basic); Util below passes
      // null as its class annotation and gets no annotation at all.
      PsiClass order = javaClass(project, "shop.Order", "javax.persistence.Entity",
                                 Map.of("id", "javax.persistence.Id", "customer", "javax.persistence.Basic"));
      PsiClass util = javaClass(project, "shop.Util", null, Map.of());
      // Only getName is given here. getClasses below matches this instance by identity, so it
      // serves only the package object that getSubPackages hands out.
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          // Resolves exactly the two built classes by qualified name and nothing else.
          return qualifiedName.equals("shop.Order") ? order : qualifiedName.equals("shop.Util") ? util : null;
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          // Gives zero or one class, never an array holding null.
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }

        @Override
        public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the root package, whose qualified name is empty, has a sub-package, shop.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }

        @Override
        public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          return psiPackage == shop ? new PsiClass[]{order, util} : new PsiClass[0];
        }
      });

      // With no persistence.xml, the facet gives one implicit unit.
      List<PersistencePackage> units = facet.getPersistenceUnits();
      assertEquals(1, units.size());
      PersistenceMappings mappings = facet.getEntityMappings(units.get(0));
      List<? extends PersistentEntity> entities = mappings.getModelHelper().getPersistentEntities();
      // Of Order and Util, only Order carries @Entity, so there is one entity.
      assertEquals(1, entities.size());
      PersistentEntity entity = entities.get(0);
      assertSame(order, entity.getClazz().getValue());
      // The entity name is the class's short name, here "Order" from "shop.Order".
      assertEquals("Order", entity.getName().getValue());

      // Map equality ignores order, so the unspecified iteration order of Map.of in javaClass does
      // not affect the comparison.
      Map<String, AttributeType> kinds = new LinkedHashMap<>();
      for (PersistentAttribute attribute : entity.getObjectModelHelper().getAttributes()) {
        kinds.put(attribute.getName().getValue(), AttributeType.getAttributeType(attribute));
      }
      assertEquals(Map.of("id", JpaAttributeType.ID, "customer", JpaAttributeType.BASIC), kinds);
      // The id attribute's member must be the PsiField named id itself.
      PersistentAttribute id = entity.getObjectModelHelper().getAttributes().stream()
        .filter(a -> a.getAttributeModelHelper().isIdAttribute()).findFirst().orElseThrow();
      assertInstanceOf(PsiField.class, id.getPsiMember());
      assertEquals("id", id.getPsiMember().getName());
    }
    finally {
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A unit of persistence.xml that excludes unlisted classes takes only the entities it lists. */
  @Test
  void unitThatExcludesUnlistedClassesTakesOnlyItsClasses(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The descriptor sets exclude-unlisted-classes, so only bill.Invoice, the one class it lists,
    // belongs to the unit.
    java.nio.file.Files.createDirectories(dir.resolve("src/META-INF"));
    Path xml = dir.resolve("src/META-INF/persistence.xml");
    java.nio.file.Files.writeString(xml, """
      <persistence version="2.0">
        <persistence-unit name="billing">
          <class>bill.Invoice</class>
          <exclude-unlisted-classes>true</exclude-unlisted-classes>
        </persistence-unit>
      </persistence>
      """);
    Module module = ModuleManager.getInstance(project).newModule("jpa-units", dir);
    boolean[] listing = {true};
    try {
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        com.intellij.javaee.JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
        com.intellij.openapi.vfs.VfsUtilCore.pathToUrl(xml.toString()));
      // Both classes are @Entity, so only the descriptor's list keeps Payment out of the unit.
      PsiClass invoice = javaClass(project, "bill.Invoice", "javax.persistence.Entity", Map.of("number", "javax.persistence.Id"));
      PsiClass payment = javaClass(project, "bill.Payment", "javax.persistence.Entity", Map.of("id", "javax.persistence.Id"));
      PsiPackage bill = new PsiPackage() {
        @Override public String getName() { return "bill"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          // Unlike the first test's finder, this one also stops resolving classes by name once the
          // flag is cleared.
          return !listing[0] ? null : qualifiedName.equals("bill.Invoice") ? invoice : qualifiedName.equals("bill.Payment") ? payment : null;
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }

        @Override
        public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{bill} : new PsiPackage[0];
        }

        @Override
        public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          return psiPackage == bill ? new PsiClass[]{invoice, payment} : new PsiClass[0];
        }
      });

      List<PersistencePackage> units = facet.getPersistenceUnits();
      // The facet reports the descriptor's unit "billing" as its only unit.
      assertEquals(List.of("billing"), units.stream().map(u -> u.getName().getValue()).toList());
      List<? extends PersistentEntity> entities = facet.getEntityMappings(units.get(0)).getModelHelper().getPersistentEntities();
      // Payment is an entity in the same package, yet only Invoice appears.
      assertEquals(List.of("Invoice"), entities.stream().map(e -> e.getName().getValue()).toList());
    }
    finally {
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A relationship's mappedBy resolves to the owning side's field (a misspelt one to nothing), find usages of the field lists it, and its rename writes it. */
  @Test
  void mappedByFollowsTheOwningField(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // persistence.xml sits under META-INF at the module root and lists both entity classes of unit
    // fleet.
    Path xml = java.nio.file.Files.writeString(java.nio.file.Files.createDirectories(dir.resolve("META-INF")).resolve("persistence.xml"),
      "<persistence version=\"2.0\"><persistence-unit name=\"fleet\"><class>fleet.Captain</class><class>fleet.Vessel</class></persistence-unit></persistence>");
    Path fleet = java.nio.file.Files.createDirectories(dir.resolve("fleet"));
    // Captain has two mappedBy values: "skipper", which names Vessel's field, and the misspelt
    // "skiper", which names nothing.
    Path captain = java.nio.file.Files.writeString(fleet.resolve("Captain.java"), "package fleet; @javax.persistence.Entity public class Captain { @javax.persistence.Id Long id;"
      + " @javax.persistence.OneToMany(mappedBy = \"skipper\") java.util.List<Vessel> vessels; @javax.persistence.OneToMany(mappedBy = \"skiper\") java.util.List<Vessel> lost; }");
    Path vessel = java.nio.file.Files.writeString(fleet.resolve("Vessel.java"),
      "package fleet; @javax.persistence.Entity public class Vessel { @javax.persistence.Id Long id; @javax.persistence.ManyToOne Captain skipper; }");
    Module module = ModuleManager.getInstance(project).newModule("fleet", dir);
    try {
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        com.intellij.javaee.JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, com.intellij.openapi.vfs.VfsUtilCore.pathToUrl(xml.toString()));
      com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(project);
      PsiFile file = manager.findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(captain));
      PsiField skipper = ((PsiJavaFile)manager.findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(vessel)))
        .getClasses()[0].findFieldByName("skipper", false);
      // The two string literals of Captain.java in tree order: index 0 is "skipper", index 1 is
      // "skiper".
      List<com.intellij.psi.PsiLiteralExpression> values =
        List.copyOf(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, com.intellij.psi.PsiLiteralExpression.class));
      // The reference resolves to a POM target element whose target wraps the persistence
      // attribute; that attribute's member must be Vessel.skipper.
      com.intellij.pom.PomTarget target = ((com.intellij.pom.PomTargetPsiElement)values.get(0).getReferences()[0].resolve()).getTarget();
      assertSame(skipper, ((PersistentAttribute)((com.intellij.jam.model.common.DefaultCommonModelTarget)target).getCommonElement()).getPsiMember());
      // The misspelt value has a reference, but it resolves to null.
      assertEquals(null, values.get(1).getReferences()[0].resolve());
      // Find usages of the field yields only the correct mappedBy literal, quotes included; the
      // misspelt literal is not a usage.
      assertEquals(List.of("\"skipper\""), com.intellij.psi.search.searches.ReferencesSearch.search(skipper).findAll().stream()
        .map(r -> r.getElement().getText()).toList());
      // The two false flags leave comments and text occurrences alone, so only real references
      // such as the mappedBy value are rewritten.
      new com.intellij.refactoring.rename.RenameProcessor(project, skipper, "master", false, false).run();
      // The rename reaches the annotation value in Captain.java on disk.
      assertEquals(true, java.nio.file.Files.readString(captain).contains("(mappedBy = \"master\") java.util.List<Vessel> vessels"));
      }
      finally {
        ModuleManager.getInstance(project).disposeModule(module);
      }
    }

  /** A class listed in persistence.xml: its value resolves to the entity (a misspelt one to nothing), find usages lists it, and the entity's rename writes it. */
  @Test
  void listedClassFollowsTheRenameOfItsEntity(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The unit lists fleet.Vessel and the misspelt fleet.Vesel.
    Path xml = java.nio.file.Files.writeString(java.nio.file.Files.createDirectories(dir.resolve("src/META-INF")).resolve("persistence.xml"), """
      <persistence version="2.0">
        <persistence-unit name="fleet"><class>fleet.Vessel</class><class>fleet.Vesel</class></persistence-unit>
      </persistence>
      """);
    Path source = java.nio.file.Files.writeString(java.nio.file.Files.createDirectories(dir.resolve("src/fleet")).resolve("Vessel.java"),
                                                  "package fleet; @javax.persistence.Entity public class Vessel {}");
    Module module = ModuleManager.getInstance(project).newModule("jpa-fleet", dir);
    try {
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiClass vessel = ((PsiJavaFile)find(project, source)).getClasses()[0];
      // The two class tags of unit fleet, in document order.
      XmlTag[] classes = ((XmlFile)find(project, xml)).getRootTag().findFirstSubTag("persistence-unit").findSubTags("class");
      assertSame(vessel, classes[0].getReferences()[0].resolve());
      assertNull(classes[1].getReferences()[0].resolve());
      // The only usage of Vessel is the first class tag; the misspelt tag is not one.
      assertEquals(List.of(classes[0]), ReferencesSearch.search(vessel).findAll().stream().map(PsiReference::getElement).toList());
      new RenameProcessor(project, vessel, "Ship", false, false).run();
      // The rename rewrites the first tag's text and leaves the misspelt tag as it was.
      assertTrue(java.nio.file.Files.readString(xml).contains("<class>fleet.Ship</class><class>fleet.Vesel</class>"));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Looks up the PSI file for a path through the local file system.
   */
  private static PsiFile find(Project project, Path path) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * Builds a modifier list whose annotations carry the given qualified names. Null names are
   * skipped, so a single null argument gives a list with no annotation, which is used for a class
   * without one. A repeated name keeps a single entry.
   */
  private static PsiModifierList annotations(String... names) {
    Map<String, PsiAnnotation> byName = new LinkedHashMap<>();
    for (String name : names) {
      if (name != null) byName.put(name, new PsiAnnotation() {
        @Override public String getQualifiedName() { return name; }
      });
    }
    return new PsiModifierList() {
      @Override public PsiAnnotation findAnnotation(String qualifiedName) { return byName.get(qualifiedName); }
      @Override public PsiAnnotation[] getAnnotations() { return byName.values().toArray(new PsiAnnotation[0]); }
    };
  }

  /** A class (annotated where an annotation is given) with fields, each carrying its annotation. */
  private static PsiClass javaClass(Project project, String qualifiedName, String annotation, Map<String, String> fieldAnnotations) {
    // A one-slot array lets the file and the fields refer to the class that is created after them;
    // each reads holder[0] when it is asked.
    PsiClass[] holder = new PsiClass[1];
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      @Override public PsiClass[] getClasses() { return holder; }
    };
    PsiModifierList classModifiers = annotations(annotation);
    // Each field gets its own modifier list with its single annotation, and reports the class as
    // both its containing class and its parent.
    PsiField[] fields = fieldAnnotations.entrySet().stream().map(e -> {
      PsiModifierList modifiers = annotations(e.getValue());
      return (PsiField)new PsiField() {
        @Override public String getName() { return e.getKey(); }
        @Override public PsiModifierList getModifierList() { return modifiers; }
        // Reports no modifier at all, so no field counts as static or transient.
        @Override public boolean hasModifierProperty(String name) { return false; }
        @Override public PsiClass getContainingClass() { return holder[0]; }
        @Override public Project getProject() { return project; }
        @Override public PsiFile getContainingFile() { return file; }
        @Override public com.intellij.psi.PsiElement getParent() { return holder[0]; }
      };
    }).toArray(PsiField[]::new);
    holder[0] = new PsiClass() {
      @Override public String getQualifiedName() { return qualifiedName; }
      // Takes the short name after the last dot, so "shop.Order" gives "Order"; a name without a
      // dot is returned whole, since lastIndexOf gives -1.
      @Override public String getName() { return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1); }
      @Override public PsiModifierList getModifierList() { return classModifiers; }
      @Override public PsiField[] getFields() { return fields; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public com.intellij.psi.PsiElement getParent() { return file; }
    };
    return holder[0];
  }
}
