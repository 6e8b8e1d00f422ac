/*
 * Checks that the JPA line marker provider, taken from the host's registered line marker
 * extensions, marks only the entity among two classes parsed from one text. The test creates a
 * module rooted at the temp directory and adds a JPA facet to it. It registers an element finder
 * that reaches the parsed file's classes through a package object. A one-slot flag, shared between
 * the finder and the finally block, makes the finder stop listing that package when the test ends,
 * and the module is then disposed.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * The registered JPA line marker provider on Java text (classes listed by an element finder) in a module with a JPA facet (no persistence.xml: its implicit
 * unit maps the module's classes): the @Entity class's name gets one marker (a related-item marker); a class that is no
 * entity gets none.
 */
class JpaClassLineMarkerProviderTest {
  @Test
  void entityClassIsMarked(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    JpaClassLineMarkerProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
      .filter(JpaClassLineMarkerProvider.class::isInstance).map(JpaClassLineMarkerProvider.class::cast).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(project).newModule("jpa-markers", dir);
    // The flag is an array so the anonymous finder can read a value that the finally block later
    // changes; the finder is not removed here, so this flag is what stops it from listing "shop"
    // afterwards.
    boolean[] listing = {true};
    try {
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiJavaFile file = (PsiJavaFile)PsiFileFactory.getInstance(project).createFileFromText("Order.java", JavaFileType.INSTANCE, """
        package shop;
        import javax.persistence.Entity;
        import javax.persistence.Id;
        @Entity
        public class Order {
          @Id private long id;
        }
        class Util {}""");
      // getClasses follows the order of the text, so index 0 is Order and index 1 is Util.
      PsiClass order = file.getClasses()[0], util = file.getClasses()[1];
      // getClasses below compares packages by identity, so this same instance must be the one that
      // getSubPackages hands out.
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) { return null; }
        @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) { return new PsiClass[0]; }
        @Override public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the root package, the one with an empty qualified name, has "shop" as a
          // subpackage, and only while the flag is set; walking down from the root is how the
          // module's classes are reached.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the instance handed out above yields the file's classes, and those include Util,
          // so the provider is also offered a class that is not an entity.
          return psiPackage == shop ? file.getClasses() : new PsiClass[0];
        }
      });
      List<LineMarkerInfo<?>> markers = new ArrayList<>();
      // Both name identifiers go in: a marker for Order and none for Util gives exactly one entry.
      provider.collectSlowLineMarkers(List.of(order.getNameIdentifier(), util.getNameIdentifier()), markers);
      assertEquals(1, markers.size());
      assertEquals(order.getNameIdentifier(), markers.get(0).getElement());
      assertInstanceOf(RelatedItemLineMarkerInfo.class, markers.get(0));
    }
    finally {
      // Cleared before the module is disposed, so the finder that stays registered no longer
      // exposes this test's classes.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
