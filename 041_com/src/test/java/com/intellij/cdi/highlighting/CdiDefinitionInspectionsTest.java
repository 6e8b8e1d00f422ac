/*
 * Builds a small hand-made PSI and runs nine CDI inspections over it, checking that each reports
 * only the problems it should. Annotation classes are kept in a map and served by a
 * PsiElementFinder registered for the test. An anonymous PsiFile has the Cart class as its first
 * child. Each inspection is taken from the registered local inspections and run through
 * processFile. Each problem becomes "element text: description", the lists are collected per
 * inspection name, and the result is compared with the expected map. List order within each
 * inspection counts, but the order of the map keys does not.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered CDI definition inspections over one class that breaks a rule of each: two scopes, a final class and a
 * final method under a normal scope, a final injected field (a second injected field is fine), an observer with two
 * event parameters, a disposer that is also a producer, a delegate outside a decorator, a specializing class without a
 * bean superclass, an interceptor that is an alternative, and a stereotype whose @Target allows methods only.
 */
class CdiDefinitionInspectionsTest {
  /**
   * JUnit gives each test a fresh directory, which serves as the module root and holds Cart.java.
   */
  @TempDir
  Path dir;

  /**
   * Maps a qualified name to a class the element finder returns. Only classes added through type()
   * go in here; Cart does not.
   */
  private final Map<String, PsiClass> classes = new LinkedHashMap<>();
  private Project project;
  private PsiFile file;

  @Test
  void eachRuleReportedWhereItIsBroken() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-rules", dir);
    // The fake file reports this real VirtualFile, but its child is the Cart class built below.
    VirtualFile source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Cart.java"), "class Cart {}"));
    // A one-element array, because the anonymous file has to capture an effectively final variable
    // while Cart is built later.
    PsiClass[] cart = new PsiClass[1];
    file = new PsiFile() {
      @Override public VirtualFile getVirtualFile() { return source; }
      @Override public Project getProject() { return project; }
      @Override public PsiElement getFirstChild() { return cart[0]; }
    };
    // While this is true, the finder answers. The finally block sets it to false, so later lookups
    // no longer see these test classes.
    boolean[] listing = {true};
    try {
      // Registers the class that isCdiInstalled looks up, so the module counts as seeing the CDI
      // API.
      type("javax.enterprise.inject.Instance");
      // Registers javax.inject.Inject, the class isInjectAvailable looks up.
      type("javax.inject.Inject");
      // @Target whose single attribute reads ElementType.METHOD. This makes the stereotype allowed
      // on methods only, so putting it on Cart breaks the rule.
      PsiAnnotation target = new Annotation("java.lang.annotation.Target") {
        @Override public PsiAnnotationParameterList getParameterList() {
          PsiAnnotationMemberValue methods = new PsiAnnotationMemberValue() {
            @Override public String getText() { return "ElementType.METHOD"; }
          };
          PsiNameValuePair value = new PsiNameValuePair() {
            @Override public PsiAnnotationMemberValue getValue() { return methods; }
          };
          return new PsiAnnotationParameterList() {
            @Override public PsiNameValuePair[] getAttributes() { return new PsiNameValuePair[]{value}; }
          };
        }
      };
      // The stereotype is registered with @Stereotype and the restricted @Target, so it resolves
      // when Cart's app.Auditing annotation is checked.
      type("app.Auditing", new Annotation("javax.enterprise.inject.Stereotype"), target);
      // items is final and injected, so it is reported. basket is also injected but not final, so
      // it is not. delegate carries @Delegate while Cart has no @Decorator.
      PsiField[] fields = {
        field("items", Set.of(PsiModifier.FINAL), "javax.inject.Inject"),
        field("basket", Set.of(), "javax.inject.Inject"),
        field("delegate", Set.of(), "javax.decorator.Delegate")};
      // onEvent has two @Observes parameters. close is a producer that also has a @Disposes
      // parameter. lock is final inside a class with a normal scope.
      PsiMethod[] methods = {
        method("onEvent", Set.of(), List.of(), List.of("javax.enterprise.event.Observes"), List.of("javax.enterprise.event.Observes")),
        method("close", Set.of(), List.of("javax.enterprise.inject.Produces"), List.of("javax.enterprise.inject.Disposes")),
        method("lock", Set.of(PsiModifier.FINAL), List.of())};
      // Cart is final and carries two scopes, @SessionScoped (a normal scope) and @Dependent. It
      // also has @Specializes, @Alternative together with @Interceptor, and the method-only
      // stereotype.
      cart[0] = new TestClass("app.Cart", Set.of(PsiModifier.FINAL),
                              "javax.enterprise.context.SessionScoped", "javax.enterprise.context.Dependent",
                              "javax.enterprise.inject.Specializes", "javax.enterprise.inject.Alternative",
                              "javax.interceptor.Interceptor", "app.Auditing") {
        @Override public PsiField[] getFields() { return fields; }
        @Override public PsiMethod[] getMethods() { return methods; }
      };
      PsiPackage app = new PsiPackage() {
        @Override public String getName() { return "app"; }
      };
      // Serves the map to class lookups, which JavaPsiFacade consults through the registered
      // element finders.
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          return listing[0] ? classes.get(qualifiedName) : null;
        }
        @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }
        @Override public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // The package is listed only under the root package, which has an empty qualified name,
          // so a walk from the root reaches app.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{app} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Returns the map entries whose names start with "app.", which here is only
          // app.Auditing. Cart is reached only through the file.
          return psiPackage == app ? classes.entrySet().stream().filter(e -> e.getKey().startsWith("app."))
            .map(Map.Entry::getValue).toArray(PsiClass[]::new) : new PsiClass[0];
        }
      });

      Map<String, List<String>> found = new LinkedHashMap<>();
      for (Class<?> type : List.of(CdiScopeInspection.class, CdiUnproxyableBeanTypesInspection.class, CdiInjectInspection.class,
                                   CdiObservesInspection.class, CdiDisposerMethodInspection.class, CdiDecoratorInspection.class,
                                   CdiSpecializesInspection.class, CdiAlternativeInspection.class, CdiStereotypeRestrictionsInspection.class)) {
        // Takes the first registered local inspection of each class. orElseThrow fails the test if
        // one is not registered.
        LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
          .filter(type::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
        // The element text tells where a problem sits: "@Name" for an annotation, and the bare
        // name for a member or class identifier.
        found.put(inspection.getShortName(), inspection.processFile(file, InspectionManager.getInstance(project)).stream()
          .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
      }
      Map<String, List<String>> expected = new LinkedHashMap<>();
      // Both scopes are reported, each on its own annotation, in the order Cart declares them.
      expected.put("CdiScopeInspection", List.of("@SessionScoped: " + m("CdiScopeInspection.multiple.scopes"),
                                                  "@Dependent: " + m("CdiScopeInspection.multiple.scopes")));
      // The final class is reported on its name, and the final method lock is reported too.
      // onEvent and close are not final, so they pass.
      expected.put("CdiUnproxyableBeanTypesInspection", List.of("Cart: " + m("CdiUnproxyableBeanTypesInspection.final.class"),
                                                                 "lock: " + m("CdiUnproxyableBeanTypesInspection.final.method")));
      expected.put("CdiInjectInspection", List.of("items: " + m("CdiInjectInspection.final.field")));
      expected.put("CdiObservesInspection", List.of("onEvent: " + m("CdiObservesInspection.several.event.parameters")));
      expected.put("CdiDisposerMethodInspection", List.of("close: " + m("CdiDisposerMethodInspection.produces.or.inject")));
      expected.put("CdiDecoratorInspection", List.of("delegate: " + m("CdiDecoratorInspection.delegate.outside.decorator")));
      expected.put("CdiSpecializesInspection", List.of("Cart: " + m("CdiSpecializesInspection.no.bean.superclass")));
      expected.put("CdiAlternativeInspection", List.of("@Alternative: " + m("CdiAlternativeInspection.interceptor.or.decorator")));
      // This message is the only one that takes an argument, the stereotype's simple name.
      expected.put("CdiStereotypeRestrictionsInspection",
                   List.of("@Auditing: " + CdiInspectionBundle.message("CdiStereotypeRestrictionsInspection.not.allowed.here", "Auditing")));
      assertEquals(expected, found);
    }
    finally {
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Looks up a bundle message that takes no arguments.
   */
  private static String m(String key) {
    return CdiInspectionBundle.message(key);
  }

  /** An annotation type (or class) of the name, carrying the annotations. */
  private void type(String qualifiedName, PsiAnnotation... annotations) {
    // The override returns the given annotations, because the constructor is passed no names.
    // Answering isAnnotationType with true lets these classes act as annotation classes when
    // meta-annotations are checked.
    classes.put(qualifiedName, new TestClass(qualifiedName, Set.of()) {
      @Override public PsiAnnotation[] getAnnotations() { return annotations; }
      @Override public boolean isAnnotationType() { return true; }
    });
  }

  /**
   * Problems on named members and classes are placed on this identifier. Its containing file ties
   * the problem to the test file.
   */
  private PsiIdentifier identifier(String name) {
    return new PsiIdentifier() {
      @Override public String getText() { return name; }
      @Override public PsiFile getContainingFile() { return file; }
    };
  }

  private PsiAnnotation[] annotations(List<String> names) {
    return names.stream().map(Annotation::new).toArray(PsiAnnotation[]::new);
  }

  /**
   * The modifiers set alone answers hasModifierProperty. For example, Set.of(PsiModifier.FINAL)
   * makes the field final, and an empty set makes it not final.
   */
  private PsiField field(String name, Set<String> modifiers, String... annotations) {
    PsiAnnotation[] marks = annotations(List.of(annotations));
    PsiIdentifier identifier = identifier(name);
    return new PsiField() {
      @Override public String getName() { return name; }
      @Override public PsiIdentifier getNameIdentifier() { return identifier; }
      @Override public PsiAnnotation[] getAnnotations() { return marks; }
      @Override public boolean hasModifierProperty(String modifier) { return modifiers.contains(modifier); }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public Project getProject() { return project; }
    };
  }

  /** A method with its modifiers and annotations, and a parameter for each further list of annotations. */
  @SafeVarargs
  private PsiMethod method(String name, Set<String> modifiers, List<String> annotations, List<String>... parameters) {
    // The first list is the method's own annotations, and each further list becomes one parameter.
    // For example, onEvent gets no method annotations and two parameters, each carrying @Observes.
    PsiAnnotation[] marks = annotations(annotations);
    PsiIdentifier identifier = identifier(name);
    List<PsiParameter> params = new ArrayList<>();
    for (List<String> parameter : parameters) {
      PsiAnnotation[] parameterMarks = annotations(parameter);
      params.add(new PsiParameter() {
        @Override public PsiAnnotation[] getAnnotations() { return parameterMarks; }
        @Override public PsiFile getContainingFile() { return file; }
      });
    }
    PsiParameterList list = new PsiParameterList() {
      // A new array is built on each call from the list filled above.
      @Override public PsiParameter[] getParameters() { return params.toArray(new PsiParameter[0]); }
    };
    return new PsiMethod() {
      @Override public String getName() { return name; }
      @Override public PsiIdentifier getNameIdentifier() { return identifier; }
      @Override public PsiAnnotation[] getAnnotations() { return marks; }
      @Override public PsiParameterList getParameterList() { return list; }
      @Override public boolean hasModifierProperty(String modifier) { return modifiers.contains(modifier); }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public Project getProject() { return project; }
    };
  }

  /**
   * An inner class, not a static one, so getContainingFile reads the test's current file field.
   */
  private class Annotation implements PsiAnnotation {
    private final String myName;

    Annotation(String qualifiedName) {
      myName = qualifiedName;
    }

    @Override public String getQualifiedName() { return myName; }
    @Override public String getText() { return "@" + myName.substring(myName.lastIndexOf('.') + 1); }
    @Override public PsiFile getContainingFile() { return file; }
  }

  private class TestClass implements PsiClass {
    private final String myName;
    private final Set<String> myModifiers;
    private final PsiAnnotation[] myAnnotations;
    private final PsiIdentifier myIdentifier;

    TestClass(String qualifiedName, Set<String> modifiers, String... annotations) {
      myName = qualifiedName;
      myModifiers = modifiers;
      myAnnotations = annotations(List.of(annotations));
      // This has to come after myName is set, since getName derives the identifier's text from it.
      myIdentifier = identifier(getName());
    }

    @Override public String getQualifiedName() { return myName; }
    @Override public String getName() { return myName.substring(myName.lastIndexOf('.') + 1); }
    @Override public PsiIdentifier getNameIdentifier() { return myIdentifier; }
    @Override public PsiAnnotation[] getAnnotations() { return myAnnotations; }
    @Override public PsiModifierList getModifierList() {
      return new PsiModifierList() {
        @Override public PsiAnnotation[] getAnnotations() { return TestClass.this.getAnnotations(); }
        // Finds an annotation by exact qualified name, or returns null when none matches.
        @Override public PsiAnnotation findAnnotation(String name) {
          return Arrays.stream(getAnnotations()).filter(a -> name.equals(a.getQualifiedName())).findFirst().orElse(null);
        }
      };
    }
    @Override public boolean hasModifierProperty(String modifier) { return myModifiers.contains(modifier); }
    /**
     * The file is the parent, so the class sits at the top level of the file rather than inside
     * another class.
     */
    @Override public PsiElement getParent() { return file; }
    @Override public PsiFile getContainingFile() { return file; }
    @Override public Project getProject() { return project; }
  }
}
