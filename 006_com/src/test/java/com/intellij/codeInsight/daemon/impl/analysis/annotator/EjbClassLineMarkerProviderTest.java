/*
 * Builds a small PSI world by hand. It creates one module with an EJB facet over a temporary
 * directory, anonymous PsiClass objects for two Stateless beans and one plain class, and an
 * element finder extension that serves them from a map while a shared flag is on. The provider
 * then receives the identifier of a hand-made @EJB field annotation, first inside a bean and then
 * inside the plain class, and the collected markers are checked. The finally block turns the
 * finder off and disposes the module.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The registered EJB line marker provider: an `@EJB PaymentBean payment` field of a `@Stateless` bean (classes given by a
 * registered element finder, EJB facet without ejb-jar.xml) gets one gutter mark on the annotation that leads to the
 * PaymentBean bean; the same field's annotation in a class that is no bean gets none.
 */
class EjbClassLineMarkerProviderTest {
  @Test
  void ejbAnnotationLeadsToTheReferencedBean(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Picks the provider out of all registered line marker providers by instance check;
    // orElseThrow fails the test when it is missing.
    EjbClassLineMarkerProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
      .filter(EjbClassLineMarkerProvider.class::isInstance).map(EjbClassLineMarkerProvider.class::cast).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(project).newModule("ejb-markers", dir);
    // A one-element array lets the anonymous finder read a flag that the finally block can switch
    // off. The test never removes the finder extension, so this flag is what silences it
    // afterwards.
    boolean[] listing = {true};
    try {
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      // An empty Beans.java on disk gives the anonymous PsiJavaFile a real VirtualFile to return.
      Files.writeString(dir.resolve("Beans.java"), "");
      VirtualFile source = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("Beans.java").toFile());
      PsiJavaFile file = new PsiJavaFile() {
        @Override public Project getProject() { return project; }
        @Override public VirtualFile getVirtualFile() { return source; }
      };
      PsiClass payment = psiClass(file, "m.PaymentBean", "javax.ejb.Stateless");
      PsiClass order = psiClass(file, "m.OrderBean", "javax.ejb.Stateless");
      // With a null annotation, findAnnotation evaluates qualifiedName.equals(null), which is
      // false for every name, so Plain reports no annotations at all.
      PsiClass plain = psiClass(file, "m.Plain", null);
      Map<String, PsiClass> classes = Map.of("m.PaymentBean", payment, "m.OrderBean", order, "m.Plain", plain);
      PsiPackage packageM = new PsiPackage() {
        @Override public String getName() { return "m"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        // Answers only while listing[0] is true, and only for the three names in the map; any
        // other name gives null.
        @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) { return listing[0] ? classes.get(qualifiedName) : null; }
        @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }
        @Override public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the root package, whose qualified name is empty, has a subpackage, m, so a walk
          // from the root reaches the three classes.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{packageM} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Compares by identity, so only the packageM instance lists classes.
          return psiPackage == packageM ? classes.values().toArray(PsiClass[]::new) : new PsiClass[0];
        }
      });

      // The field is owned by OrderBean and typed as PaymentBean, so the expected target is the
      // payment class.
      PsiIdentifier anchor = ejbFieldAnnotation(order, payment);
      List<Object> markers = new ArrayList<>();
      provider.collectNavigationMarkers(List.of(anchor), markers, false);
      assertEquals(1, markers.size());
      RelatedItemLineMarkerInfo<?> marker = (RelatedItemLineMarkerInfo<?>)markers.get(0);
      // The marker must sit on the identifier that was passed in, not on the annotation or the
      // field.
      assertSame(anchor, marker.getElement());
      assertEquals("References", marker.getLineMarkerTooltip());
      List<? extends GotoRelatedItem> targets = new ArrayList<>(marker.createGotoRelatedItems());
      assertEquals(1, targets.size());
      // The single navigation target must be the very PaymentBean object the finder serves.
      assertSame(payment, targets.get(0).getElement());

      markers.clear();
      // The same field and annotation, now owned by Plain, which carries no Stateless annotation,
      // so no marker is expected.
      provider.collectNavigationMarkers(List.of(ejbFieldAnnotation(plain, payment)), markers, false);
      assertEquals(List.of(), markers);
    }
    finally {
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The identifier of an `@EJB` annotation on a field of the owner whose type is the given class. */
  private static PsiIdentifier ejbFieldAnnotation(PsiClass owner, PsiClass type) {
    // A two-slot array lets the annotation's getParent reach the field created just before it.
    // This builds the parent chain identifier → annotation → field → owner class.
    PsiElement[] tree = new PsiElement[2];
    tree[0] = new PsiField() {
      @Override public String getName() { return "payment"; }
      @Override public PsiType getType() { return new PsiClassType(type); }
      @Override public PsiClass getContainingClass() { return owner; }
      @Override public Project getProject() { return owner.getProject(); }
      @Override public PsiElement getParent() { return owner; }
    };
    tree[1] = new PsiAnnotation() {
      @Override public String getQualifiedName() { return "javax.ejb.EJB"; }
      @Override public Project getProject() { return owner.getProject(); }
      @Override public PsiElement getParent() { return tree[0]; }
    };
    return new PsiIdentifier() {
      @Override public String getText() { return "EJB"; }
      @Override public PsiElement getParent() { return tree[1]; }
    };
  }

  private static PsiClass psiClass(PsiJavaFile file, String className, String annotation) {
    PsiModifierList modifiers = new PsiModifierList() {
      @Override
      public PsiAnnotation findAnnotation(String qualifiedName) {
        return qualifiedName.equals(annotation) ? new PsiAnnotation() {
          @Override public String getQualifiedName() { return annotation; }
        } : null;
      }
    };
    return new PsiClass() {
      @Override public String getQualifiedName() { return className; }
      // Takes the text after the last dot: "m.PaymentBean" gives "PaymentBean". Without a dot,
      // lastIndexOf returns -1 and the whole name is kept.
      @Override public String getName() { return className.substring(className.lastIndexOf('.') + 1); }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public Project getProject() { return file.getProject(); }
      @Override public PsiFile getContainingFile() { return file; }
    };
  }
}
