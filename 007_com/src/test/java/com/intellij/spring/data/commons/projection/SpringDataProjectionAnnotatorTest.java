/*
 * Checks two extensions that the 007_com part registers: the SEM contributor that gives an
 * @EnableJpaRepositories class its JAM element, and the projection line marker provider. The first
 * test builds PsiClass objects in memory from anonymous PSI implementations via psiClass and
 * classLiteral. It also registers an element finder so that the Repository interface resolves. A
 * flag shared with the finder turns that finder off in finally. The second test writes sources
 * into a temporary module, collects the name identifiers of two projection interfaces and their
 * methods, and compares each marker's element with the targets it navigates to.
 */
package com.intellij.spring.data.commons.projection;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.jam.JamService;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemService;
import com.intellij.spring.data.jpa.model.jam.EnableJpaRepositories;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered SEM contributor gives an {@code @EnableJpaRepositories} class its JAM element; the registered projection
 * annotator marks an interface annotated {@code @Projection(types = Person.class)} with a marker going to Person, and
 * marks no interface without it. Over Java files, an interface that a repository method returns is marked with the repository's
 * domain class, and a projection's getters with the domain class's getters.
 */
class SpringDataProjectionAnnotatorTest {
  @Test
  void projectionInterfaceIsMarkedWithItsDomainClass() throws Exception {
    // load returns one report per loaded part; asserting that this part has no failures makes a
    // broken registration fail here, with the report as the message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // A one-element array, so that the anonymous finder can read the flag and the finally block
    // can clear it. The finder stays registered, so once cleared it answers null for every name.
    boolean[] active = {true};
    // The repository interface has no annotations; the finder below is the only place that it can
    // be found by name.
    PsiClass repository = psiClass(project, "org.springframework.data.repository.Repository", Map.of(), true);
    Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // Only the repository's qualified name is answered, and only while the flag is set.
        return active[0] && qualifiedName.equals(repository.getQualifiedName()) ? repository : null;
      }

      @Override
      public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
        PsiClass found = findClass(qualifiedName, scope);
        // An empty array, not null, is returned when nothing matches.
        return found == null ? new PsiClass[0] : new PsiClass[]{found};
      }
    });
    try {
      // An @EnableJpaRepositories annotation with no attributes is enough for the contributor to
      // give the class its JAM element.
      PsiClass config = psiClass(project, "a.Config", Map.of("org.springframework.data.jpa.repository.config.EnableJpaRepositories", Map.of()), false);
      List<?> elements = SemService.getSemService(project).getSemElements(JamService.JAM_ELEMENT_KEY, config);
      assertTrue(elements.stream().anyMatch(EnableJpaRepositories.class::isInstance), elements.toString());

      PsiClass person = psiClass(project, "a.Person", Map.of(), false);
      // The Projection annotation's types attribute holds a class literal of person, built by
      // classLiteral.
      PsiClass summary = psiClass(project, "a.PersonSummary",
                                  Map.of("org.springframework.data.rest.core.config.Projection", Map.of("types", person)), true);
      // An interface with no annotation, which is expected to get no marker.
      PsiClass plain = psiClass(project, "a.Plain", Map.of(), true);
      RelatedItemLineMarkerProvider annotator = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
        .filter(SpringDataProjectionAnnotator.class::isInstance).map(RelatedItemLineMarkerProvider.class::cast).findFirst().orElseThrow();
      List<RelatedItemLineMarkerInfo<PsiElement>> markers = new ArrayList<>();
      // Both name identifiers go in together; the assertions then show that only summary's
      // identifier gets a marker and that its single target is person.
      annotator.collectNavigationMarkers(List.of(summary.getNameIdentifier(), plain.getNameIdentifier()), markers, false);
      assertEquals(1, markers.size());
      assertSame(summary.getNameIdentifier(), markers.get(0).getElement());
      assertEquals(List.of(person), markers.get(0).createGotoRelatedItems().stream().map(GotoRelatedItem::getElement).toList());
    }
    finally {
      // The finder is switched off rather than removed, so later lookups in the shared registry no
      // longer find the in-memory repository.
      active[0] = false;
    }
  }

  @Test
  void projectionOfARepositorysReturnTypeAndProjectionMethodsAreMarked(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      Files.createDirectories(dir.resolve("org/springframework/data/repository"));
      Files.createDirectories(dir.resolve("org/springframework/data/rest/core/config"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/springframework/data/repository/Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Files.writeString(dir.resolve("org/springframework/data/rest/core/config/Projection.java"),
                        "package org.springframework.data.rest.core.config; public @interface Projection { Class<?>[] types(); }");
      // Kiosk has the getters getURL and getName, which the projection getters are expected to
      // point to.
      Files.writeString(dir.resolve("shop/Kiosk.java"),
                        "package shop; public class Kiosk { String name, url; public String getURL() { return url; } public String getName() { return name; } }");
      // findByName returns List<KioskView>, so KioskView is marked through the repository's domain
      // class Kiosk even though it carries no @Projection.
      Files.writeString(dir.resolve("shop/KioskRepository.java"), "package shop; import java.util.List; import org.springframework.data.repository.Repository;\n" +
                        "public interface KioskRepository extends Repository<Kiosk, Long> { List<KioskView> findByName(String name); }");
      Path view = Files.writeString(dir.resolve("shop/KioskView.java"), "package shop; public interface KioskView { String getName(); }");
      // PinnedView gets Kiosk from its @Projection types, not from any repository.
      Path pinned = Files.writeString(dir.resolve("shop/PinnedView.java"), "package shop; import org.springframework.data.rest.core.config.Projection;\n" +
                                      "@Projection(types = Kiosk.class) public interface PinnedView { String getURL(); String getName(); }");
      RelatedItemLineMarkerProvider annotator = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
        .filter(SpringDataProjectionAnnotator.class::isInstance).map(RelatedItemLineMarkerProvider.class::cast).findFirst().orElseThrow();
      List<PsiElement> identifiers = new ArrayList<>();
      // Each interface's name identifier is added before its methods' identifiers, so the markers
      // come in the order that the expected list shows.
      for (Path source : List.of(view, pinned)) {
        PsiClass projection = ((PsiJavaFile)PsiManager.getInstance(Registry.project())
          .findFile(LocalFileSystem.getInstance().findFileByNioFile(source))).getClasses()[0];
        identifiers.add(projection.getNameIdentifier());
        for (PsiMethod method : projection.getMethods()) identifiers.add(method.getNameIdentifier());
      }
      List<RelatedItemLineMarkerInfo<PsiElement>> markers = new ArrayList<>();
      annotator.collectNavigationMarkers(identifiers, markers, false);
      // Each interface points to Kiosk, and each getter to the Kiosk getter of the same name.
      // KioskView declares only getName, so it gets no getURL marker.
      assertEquals(List.of("KioskView: Kiosk", "getName: Kiosk.getName", "PinnedView: Kiosk", "getURL: Kiosk.getURL", "getName: Kiosk.getName"),
                   markers.stream().map(m -> m.getElement().getText() + ": " + m.createGotoRelatedItems().stream().map(GotoRelatedItem::getElement)
                     .map(e -> e instanceof PsiClass c ? c.getName() : ((PsiMember)e).getContainingClass().getName() + "." + ((PsiMember)e).getName())
                     .collect(Collectors.joining(", "))).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** A class (an interface where asked) with the annotations given, each with its class-valued attributes. */
  private static PsiClass psiClass(Project project, String qualifiedName, Map<String, Map<String, PsiClass>> annotations, boolean isInterface) {
    // A one-element array, so that the identifier and the file, created before the class, can
    // return the class as their parent or content once it is set below.
    PsiElement[] self = new PsiElement[1];
    PsiIdentifier identifier = new PsiIdentifier() {
      @Override public PsiElement getParent() { return self[0]; }
      // The text after the last dot, so "a.Person" gives "Person"; a name with no dot gives
      // itself, since lastIndexOf returns -1.
      @Override public String getText() { return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1); }
    };
    PsiModifierList modifiers = new PsiModifierList() {
      @Override
      public PsiAnnotation findAnnotation(String name) {
        // Annotations are looked up by qualified name; a name not in the map gives null, as for a
        // class without that annotation.
        Map<String, PsiClass> attributes = annotations.get(name);
        return attributes == null ? null : new PsiAnnotation() {
          @Override public String getQualifiedName() { return name; }
          @Override public PsiAnnotationMemberValue findAttributeValue(String attribute) {
            // Only the class-valued attributes given in the map have a value; any other attribute
            // name gives null.
            PsiClass value = attributes.get(attribute);
            return value == null ? null : classLiteral(value);
          }
        };
      }
    };
    // The file holds just this one class and takes its project from the argument.
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      @Override public PsiClass[] getClasses() { return new PsiClass[]{(PsiClass)self[0]}; }
    };
    // Name, modifiers, interface flag, project, containing file and parent are the only class
    // methods given a body here.
    self[0] = new PsiClass() {
      @Override public String getQualifiedName() { return qualifiedName; }
      @Override public String getName() { return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1); }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public boolean isInterface() { return isInterface; }
      @Override public PsiIdentifier getNameIdentifier() { return identifier; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return file; }
    };
    return (PsiClass)self[0];
  }

  /** {@code X.class} as an attribute's value. */
  private static PsiAnnotationMemberValue classLiteral(PsiClass psiClass) {
    // The operand's type is a class type of the given class, as in the expression Person.class.
    PsiTypeElement operand = new PsiTypeElement() {
      @Override public PsiType getType() { return new PsiClassType(psiClass); }
    };
    // A local class, because an anonymous class can implement only one interface and the value
    // must be both a class object access and an annotation member value.
    class ClassLiteral implements PsiClassObjectAccessExpression, PsiAnnotationMemberValue {
      @Override public PsiTypeElement getOperand() { return operand; }
    }
    return new ClassLiteral();
  }
}
