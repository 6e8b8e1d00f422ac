/*
 * Exercises the facet's annotation-based EJB model in three ways. The first test builds two Java
 * files by hand, an @Stateless class and an unannotated one, each with a method that returns this.
 * A registered finder serves them and lists package b under the root package; the test checks the
 * model's single bean and the this-expression inspection's reports. The other two tests write real
 * source files under the module. They check the EJB names taken from annotations, and that a
 * beanName reference follows the rename of the name it points at.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.ejb.inspections.EjbThisExpressionInspection;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An EJB facet without ejb-jar.xml: a class annotated @Stateless (given by a registered element finder) is a stateless session
 * bean of the facet's EJB model, named after its class, and the registered `this` inspection reports it; an unannotated class
 * is no bean and is not reported.
 */
class AnnotatedEjbModelTest {
  @Test
  void statelessClassIsABeanOfTheModel(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // No source files are written in this test, so its classes come only from the finder.
    Module module = ModuleManager.getInstance(project).newModule("annotated-beans", dir);
    // the finder lists the module's classes while the test runs (the registry keeps extensions for the other tests)
    boolean[] listing = {true};
    try {
      // No descriptor is configured, so beans can come only from annotations.
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      // Keyed by qualified name for the finder; Util is given no annotation.
      Map<String, PsiJavaFile> files = Map.of("b.OrderBean", javaFile(project, "b.OrderBean", "javax.ejb.Stateless"),
                                              "b.Util", javaFile(project, "b.Util", null));
      // Only getName is overridden, so the finder below recognizes this package by identity rather
      // than by name.
      PsiPackage packageB = new PsiPackage() {
        @Override public String getName() { return "b"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          PsiJavaFile file = files.get(qualifiedName);
          return file == null ? null : file.getClasses()[0];
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }

        @Override
        public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Lists package b only under the root package (empty qualified name) and only while the
          // flag is set; every other package has no subpackages.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{packageB} : new PsiPackage[0];
        }

        @Override
        public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Map.of has no fixed iteration order, so the two classes may come in either order.
          return psiPackage == packageB ? files.values().stream().map(f -> f.getClasses()[0]).toArray(PsiClass[]::new) : new PsiClass[0];
        }
      });

      PsiClass bean = files.get("b.OrderBean").getClasses()[0];
      // Annotation scanning reaches OrderBean through the root package, packageB and getClasses.
      List<EnterpriseBean> ejbs = EjbCommonModelUtil.getAllEjbs(project, module, null);
      // Util is no bean, so exactly one entry remains.
      assertEquals(1, ejbs.size());
      // With no name written, the EJB name is the simple class name: "b.OrderBean" gives
      // "OrderBean".
      assertEquals("OrderBean", ejbs.get(0).getEjbName().getValue());
      // The same instance, not an equal copy, so the model keeps the class object the finder
      // returned.
      assertSame(bean, ejbs.get(0).getEjbClass().getValue());
      assertEquals(SessionType.STATELESS, ((SessionBean)ejbs.get(0)).getSessionType().getValue());

      // Takes the first registered local inspection of that type; orElseThrow fails the test if
      // none is registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbThisExpressionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      // OrderBean's self() returns this, giving one problem with that message.
      assertEquals(List.of("An EJB may not return this"), messages(inspection.processFile(files.get("b.OrderBean"), manager)));
      // Util's self() also returns this, but Util is no bean, so nothing is reported.
      assertEquals(List.of(), messages(inspection.processFile(files.get("b.Util"), manager)));
    }
    finally {
      // Stops the finder listing package b; findClass still answers for the two names afterwards.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** Beans of the module's own Java text: the name written in the bean's annotation (a literal or a constant) is its EJB name, its class name where none is written. */
  @Test
  void writtenNameIsTheEjbName(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("named-beans", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      Files.writeString(shop.resolve("CartBean.java"), "package shop; @javax.ejb.Stateful(name = \"Basket\") public class CartBean {}");
      // The name is given through the constant N, whose value "Notes" becomes the EJB name.
      Files.writeString(shop.resolve("NoteMdb.java"), "package shop; @javax.ejb.MessageDriven(name = NoteMdb.N) public class NoteMdb { static final String N = \"Notes\"; }");
      // No name is written, so the EJB name falls back to "PayBean".
      Files.writeString(shop.resolve("PayBean.java"), "package shop; @javax.ejb.Stateless public class PayBean {}");
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      // Sorted because only the set of names is checked, not the model's order.
      assertEquals(List.of("Basket", "Notes", "PayBean"),
                   EjbCommonModelUtil.getAllEjbs(project, module, null).stream().map(ejb -> ejb.getEjbName().getValue()).sorted().toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** An @EJB beanName resolves to the name literal of a @Stateful or @Singleton bean (a misspelt one to nothing), and renaming that name writes both. */
  @Test
  void beanNameFollowsTheRenameOfTheBeansWrittenName(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("till-beans", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      Path till = Files.writeString(shop.resolve("RegisterBean.java"), "package shop; @javax.ejb.Stateful(name = \"Till\") public class RegisterBean {}");
      Path clock = Files.writeString(shop.resolve("ClockBean.java"), "package shop; @javax.ejb.Singleton(name = \"Clock\") public class ClockBean {}");
      // ShopBean refers to the Till and Clock beans and to the misspelt "Tll", which matches no
      // bean.
      Path user = Files.writeString(shop.resolve("ShopBean.java"), "package shop; @javax.ejb.Stateless public class ShopBean {"
                                    + " @javax.ejb.EJB(beanName = \"Till\") Object a; @javax.ejb.EJB(beanName = \"Tll\") Object b; @javax.ejb.EJB(beanName = \"Clock\") Object c; }");
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(user));
      // The literals come in written order, "Till", "Tll", "Clock". The first reference of each is
      // resolved, so targets holds null in slot 1 for the misspelt name.
      List<PsiElement> targets = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).stream().map(l -> l.getReferences()[0].resolve()).toList();
      // The reference resolves to the bean's name literal itself, quotes included, inside
      // RegisterBean.java.
      assertEquals("RegisterBean.java \"Till\"", targets.get(0).getContainingFile().getName() + " " + targets.get(0).getText());
      assertNull(targets.get(1));
      // Renames without searching comments or plain text occurrences, so only the literal and its
      // references change.
      new RenameProcessor(project, targets.get(0), "Cash", false, false).run();
      assertEquals("package shop; @javax.ejb.Stateful(name = \"Cash\") public class RegisterBean {}", Files.readString(till));
      // a now reads "Cash", while b keeps "Tll" because its reference resolved to nothing.
      assertTrue(Files.readString(user).contains("@javax.ejb.EJB(beanName = \"Cash\") Object a; @javax.ejb.EJB(beanName = \"Tll\")"));
      // The same rename path is taken for a @Singleton bean's name.
      new RenameProcessor(project, targets.get(2), "Watch", false, false).run();
      assertEquals("package shop; @javax.ejb.Singleton(name = \"Watch\") public class ClockBean {}", Files.readString(clock));
      assertTrue(Files.readString(user).contains("@javax.ejb.EJB(beanName = \"Watch\") Object c;"));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Takes description templates, not rendered messages, so any template placeholders stay
   * unexpanded.
   */
  private static List<String> messages(List<ProblemDescriptor> problems) {
    return problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList();
  }

  /** A file with one class (annotated where an annotation is given) whose public method `self()` returns `this`. */
  private static PsiJavaFile javaFile(Project project, String className, String annotation) {
    // Holds the file, class, method, return statement and this expression at indexes 0 to 4, so
    // each anonymous element can refer to one assigned after it.
    PsiElement[] tree = new PsiElement[5];
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      // Returns a new one-element array holding tree[1] on each call.
      @Override public PsiClass[] getClasses() { return new PsiClass[]{(PsiClass)tree[1]}; }
      // getFirstChild links run down from file to class, method, return and this; the elements'
      // getParent links lead back up.
      @Override public PsiElement getFirstChild() { return tree[1]; }
    };
    PsiModifierList modifiers = new PsiModifierList() {
      @Override
      public PsiAnnotation findAnnotation(String qualifiedName) {
        // Only the exact configured name yields an annotation; when no annotation is configured,
        // every lookup returns null.
        return qualifiedName.equals(annotation) ? new PsiAnnotation() {
          @Override public String getQualifiedName() { return annotation; }
        } : null;
      }
    };
    tree[0] = file;
    tree[1] = new PsiClass() {
      @Override public String getQualifiedName() { return className; }
      @Override public String getName() { return className.substring(className.lastIndexOf('.') + 1); }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return file; }
      @Override public PsiElement getFirstChild() { return tree[2]; }
    };
    tree[2] = new PsiMethod() {
      @Override public String getName() { return "self"; }
      // self() counts as public and has no other modifier.
      @Override public boolean hasModifierProperty(String name) { return PsiModifier.PUBLIC.equals(name); }
      @Override public PsiClass getContainingClass() { return (PsiClass)tree[1]; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[1]; }
      @Override public PsiElement getFirstChild() { return tree[3]; }
    };
    tree[3] = new PsiReturnStatement() {
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[2]; }
      @Override public PsiElement getFirstChild() { return tree[4]; }
    };
    // The leaf of the tree, with no children; its text is "this".
    tree[4] = new PsiThisExpression() {
      @Override public String getText() { return "this"; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[3]; }
    };
    return file;
  }
}
