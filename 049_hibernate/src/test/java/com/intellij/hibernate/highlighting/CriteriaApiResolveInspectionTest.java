/*
 * Runs the registered Criteria API resolve inspection in three setups and checks which attribute
 * literals it reports. The first test hands it a PSI tree built from anonymous stubs, with the
 * entity served by a registered element finder. The other two write small Hibernate API and entity
 * sources into the temporary module directory and read them back through PsiManager. Every test
 * loads the host, creates a module with the JPA facet, picks the inspection out of the registered
 * local inspections and disposes the module in a finally block. The stub helpers link parents and
 * children through a shared array, so each element can point at elements created after it.
 */
package com.intellij.hibernate.highlighting;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered Criteria API inspection over a file of a module with the JPA facet, whose entity shop.Order (@Entity, from a
 * registered element finder) has the attributes id and customer:
 * {@code session.createCriteria(Order.class).add(Restrictions.eq("customer", ..))} resolves (the registered reference
 * contributor's references find the root entity from the class literal, its attributes from the facet's model), and the same
 * call with "missing" is reported, on that literal.
 */
class CriteriaApiResolveInspectionTest {
  @Test
  void missingAttributeOfTheCriteriaEntityIsReported(@TempDir Path dir) throws Exception {
    // Loading the host comes first; the project, module manager and extension lists used below are
    // all reached after it.
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("criteria", dir);
    // A one-slot array lets the anonymous finder read the flag and lets the finally block clear
    // it. The finder is never unregistered here, so once the flag is cleared it answers nothing.
    boolean[] listing = {true};
    try {
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      // Holds the file's two top-level statements, which are filled in below. The file gives the
      // first as its first child, and each statement's next sibling is the one after it, so both
      // can be reached from the file.
      PsiElement[] statements = new PsiElement[2];
      PsiJavaFile file = new PsiJavaFile() {
        @Override public Project getProject() { return project; }
        @Override public PsiElement getFirstChild() { return statements[0]; }
      };
      PsiClass order = entity(project, file);
      // Carries only names; each built eq call resolves to a method whose containing class is this
      // stub.
      PsiClass restrictions = new PsiClass() {
        @Override public String getQualifiedName() { return "org.hibernate.criterion.Restrictions"; }
        @Override public String getName() { return "Restrictions"; }
      };
      // Returned as the single subpackage of the root package, so a walk over packages also
      // reaches Order.
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          // Answers only for shop.Order, and only while listing is on; every other name finds
          // nothing.
          return listing[0] && qualifiedName.equals("shop.Order") ? order : null;
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          // Zero or one class, as findClass gives.
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }

        @Override
        public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the root package, whose qualified name is empty, lists shop.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }

        @Override
        public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Compared by identity: only this very shop stub lists Order.
          return listing[0] && psiPackage == shop ? new PsiClass[]{order} : new PsiClass[0];
        }
      });
      // The next index chains the statements. Statement 0 gets next 1, so its sibling is
      // statements[1]. Statement 1 gets next 2, equal to the array length, so its sibling is null
      // and the walk ends.
      statements[0] = criteria(file, order, restrictions, "customer", statements, 1);
      statements[1] = criteria(file, order, restrictions, "missing", statements, 2);

      // Takes the first registered local inspection of the inspection's class; orElseThrow fails
      // the test when none is registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(CriteriaApiResolveInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));

      // The problems list is the failure message, so a wrong count shows what was reported.
      assertEquals(1, problems.size(), problems.toString());
      // The problem is placed on the literal, whose text includes the quotes.
      assertEquals("\"missing\"", problems.get(0).getPsiElement().getText());
      // The description only has to mention the missing name; its exact wording is not checked.
      assertTrue(problems.get(0).getDescriptionTemplate().contains("missing"), problems.get(0).getDescriptionTemplate());
    }
    finally {
      // Switched off even when an assertion fails.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Java text of a module with the JPA facet: on a Criteria held in a variable, the alias that {@code c.createAlias("items", "x")}
   * gives resolves in {@code c.add(Restrictions.eq("x.sku", ..))}; "x.nope" is reported.
   */
  @Test
  void aliasOfACriteriaInAVariableResolves(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("criteria-alias", dir);
    try {
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      // Minimal Hibernate API and entity sources go under the module directory, so the checked
      // file's imports, calls and class literals have classes to resolve to.
      Files.createDirectories(dir.resolve("org/hibernate/criterion"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/hibernate/Criteria.java"), "package org.hibernate; public interface Criteria { Criteria add(Object c); Criteria createAlias(String path, String alias); }");
      Files.writeString(dir.resolve("org/hibernate/Session.java"), "package org.hibernate; public interface Session { Criteria createCriteria(Class<?> c); }");
      Files.writeString(dir.resolve("org/hibernate/criterion/Restrictions.java"), "package org.hibernate.criterion; public class Restrictions { public static Object eq(String p, Object v) { return null; } }");
      Files.writeString(dir.resolve("shop/Item.java"), "package shop; @javax.persistence.Entity public class Item { @javax.persistence.Id long id; @javax.persistence.Basic String sku; }");
      // items is a OneToMany list of Item, so the alias x made from "items" stands for Item: x.sku
      // names its basic field and x.nope names nothing.
      Files.writeString(dir.resolve("shop/Order.java"), "package shop; @javax.persistence.Entity public class Order { @javax.persistence.Id long id; @javax.persistence.OneToMany java.util.List<Item> items; }");
      Path source = Files.writeString(dir.resolve("shop/Orders.java"), """
        package shop;
        import org.hibernate.Criteria;
        import org.hibernate.Session;
        import org.hibernate.criterion.Restrictions;
        public class Orders {
          void find(Session session) {
            Criteria c = session.createCriteria(Order.class);
            c.createAlias("items", "x");
            c.add(Restrictions.eq("x.sku", "a")).add(Restrictions.eq("x.nope", "a"));
          }
        }
        """);
      // Reads the written source back as a PSI file through the local file system.
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(CriteriaApiResolveInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // Only x.nope is expected, and the message names just the unresolved last segment, nope, not
      // the whole path.
      assertEquals(List.of("\"x.nope\": Cannot resolve attribute nope"), inspection.processFile(file, InspectionManager.getInstance(project))
        .stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Java text of a module whose persistence.xml unit lists the user's entity (its fields unannotated but the id, so field access):
   * "customer" and "total" resolve to its fields; "nope" is reported.
   */
  @Test
  void unannotatedFieldsOfAnEntityInAUnitResolve(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Written before the module is created: one unit, shop, that lists the single class
    // shop.Purchase.
    Path xml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("persistence.xml"),
                                 "<persistence version='2.0'><persistence-unit name='shop'><class>shop.Purchase</class></persistence-unit></persistence>");
    Module module = ModuleManager.getInstance(project).newModule("criteria-unit", dir);
    try {
      // The facet gets that persistence.xml as its descriptor, by URL, so the entity is known
      // through the unit.
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
      Files.createDirectories(dir.resolve("org/hibernate/criterion"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/hibernate/Criteria.java"), "package org.hibernate; public interface Criteria { Criteria add(Object c); }");
      Files.writeString(dir.resolve("org/hibernate/Session.java"), "package org.hibernate; public interface Session { Criteria createCriteria(Class<?> c); }");
      Files.writeString(dir.resolve("org/hibernate/criterion/Restrictions.java"), "package org.hibernate.criterion; public class Restrictions { public static Object eq(String p, Object v) { return null; } }");
      // Only id is annotated. customer and total are plain instance fields that are expected to
      // resolve, while the static count is the one literal expected to be reported.
      Files.writeString(dir.resolve("shop/Purchase.java"), "package shop; @javax.persistence.Entity public class Purchase { @javax.persistence.Id long id; String customer; double total; static int count; }");
      Path source = Files.writeString(dir.resolve("shop/Purchases.java"), """
        package shop;
        import org.hibernate.Session;
        import org.hibernate.criterion.Restrictions;
        public class Purchases {
          void find(Session session) {
            session.createCriteria(Purchase.class).add(Restrictions.eq("customer", "a")).add(Restrictions.eq("total", 1)).add(Restrictions.eq("count", 1));
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(CriteriaApiResolveInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // Only the text of the reported literals is compared here, not their messages.
      assertEquals(List.of("\"count\""), inspection.processFile(file, InspectionManager.getInstance(project))
        .stream().map(p -> p.getPsiElement().getText()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** {@code createCriteria(Order.class).add(Restrictions.eq("attribute"))}, the statement at the index of the file. */
  private static PsiMethodCallExpression criteria(PsiFile file, PsiClass order, PsiClass restrictions, String attribute,
                                                  PsiElement[] statements, int next) {
    PsiElement[] e = new PsiElement[7]; // 0 add call, 1 its arguments, 2 eq call, 3 its arguments, 4 literal, 5 createCriteria call, 6 its arguments
    // The elements read their neighbours from e when a method is called, not when they are built,
    // so a slot may be filled after the element that points at it.
    PsiClassObjectAccessExpression orderClass = new PsiClassObjectAccessExpression() {
      @Override public PsiTypeElement getOperand() {
        return new PsiTypeElement() {
          // A new class type over the given entity, so the class literal's operand type is Order.
          @Override public PsiType getType() { return new PsiClassType(order); }
        };
      }
      // The parent is slot 6, the argument list of createCriteria.
      @Override public PsiElement getParent() { return e[6]; }
    };
    e[6] = arguments(e, 5, orderClass);
    // createCriteria gets no qualifier and no resolved method, so only its name and its
    // class-literal argument describe it.
    e[5] = call(e, 6, 0, "createCriteria", null, null);
    // The attribute literal has its text with quotes and its value without; its file and project
    // are those of the given file.
    e[4] = new PsiLiteralExpression() {
      @Override public String getText() { return "\"" + attribute + "\""; }
      @Override public Object getValue() { return attribute; }
      @Override public PsiElement getParent() { return e[3]; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public Project getProject() { return file.getProject(); }
    };
    e[3] = arguments(e, 2, (PsiExpression)e[4]);
    PsiMethod eq = new PsiMethod() {
      @Override public String getName() { return "eq"; }
      @Override public PsiClass getContainingClass() { return restrictions; }
    };
    // eq gets no qualifier, but it resolves to a method of the Restrictions stub.
    e[2] = call(e, 3, 1, "eq", null, eq);
    e[1] = arguments(e, 0, (PsiExpression)e[2]);
    // The top-level add call has the file as its parent and the createCriteria call as its
    // qualifier, giving createCriteria(Order.class).add(Restrictions.eq(...)).
    e[0] = new PsiMethodCallExpression() {
      @Override public PsiExpressionList getArgumentList() { return (PsiExpressionList)e[1]; }
      // Builds a fresh reference object on each call.
      @Override public PsiReferenceExpression getMethodExpression() { return methodName("add", (PsiExpression)e[5]); }
      @Override public PsiElement getFirstChild() { return e[1]; }
      // Past the end of the array there is no next statement, so the sibling is null.
      @Override public PsiElement getNextSibling() { return next < statements.length ? statements[next] : null; }
      @Override public PsiElement getParent() { return file; }
    };
    return (PsiMethodCallExpression)e[0];
  }

  /**
   * A one-argument list; call is the slot index of its parent call, read when getParent runs.
   */
  private static PsiExpressionList arguments(PsiElement[] e, int call, PsiExpression argument) {
    return new PsiExpressionList() {
      @Override public PsiExpression[] getExpressions() { return new PsiExpression[]{argument}; }
      @Override public PsiElement getFirstChild() { return argument; }
      @Override public PsiElement getParent() { return e[call]; }
    };
  }

  /**
   * arguments and parent are slot indexes into e, not elements. For example, call(e, 3, 1, "eq",
   * null, eq) uses e[3] as its argument list and e[1] as its parent.
   */
  private static PsiMethodCallExpression call(PsiElement[] e, int arguments, int parent, String name, PsiExpression qualifier,
                                              PsiMethod method) {
    return new PsiMethodCallExpression() {
      @Override public PsiExpressionList getArgumentList() { return (PsiExpressionList)e[arguments]; }
      @Override public PsiReferenceExpression getMethodExpression() { return methodName(name, qualifier); }
      @Override public PsiMethod resolveMethod() { return method; }
      @Override public PsiElement getFirstChild() { return e[arguments]; }
      @Override public PsiElement getParent() { return e[parent]; }
    };
  }

  /**
   * A reference with only a name and a qualifier; a null qualifier stands for an unqualified call.
   */
  private static PsiReferenceExpression methodName(String name, PsiExpression qualifier) {
    return new PsiReferenceExpression() {
      @Override public PsiExpression getQualifierExpression() { return qualifier; }
      @Override public String getReferenceName() { return name; }
    };
  }

  /**
   * A modifier list holding the one annotation of the given name; findAnnotation returns it only
   * for that exact qualified name, otherwise null.
   */
  private static PsiModifierList annotations(String name) {
    PsiAnnotation annotation = new PsiAnnotation() {
      @Override public String getQualifiedName() { return name; }
    };
    return new PsiModifierList() {
      @Override public PsiAnnotation findAnnotation(String qualifiedName) { return name.equals(qualifiedName) ? annotation : null; }
      @Override public PsiAnnotation[] getAnnotations() { return new PsiAnnotation[]{annotation}; }
    };
  }

  /** The entity shop.Order with the fields id (@Id) and customer (@Basic). */
  private static PsiClass entity(Project project, PsiFile file) {
    // A single slot, so the fields and the class file can return the class even though it is built
    // after them; classFile.getClasses returns this very array.
    PsiClass[] holder = new PsiClass[1];
    // Insertion order is kept, so getFields lists id before customer.
    Map<String, String> fieldAnnotations = new LinkedHashMap<>();
    fieldAnnotations.put("id", "javax.persistence.Id");
    fieldAnnotations.put("customer", "javax.persistence.Basic");
    PsiJavaFile classFile = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      @Override public PsiClass[] getClasses() { return holder; }
    };
    PsiField[] fields = fieldAnnotations.entrySet().stream().map(entry -> {
      PsiModifierList modifiers = annotations(entry.getValue());
      return (PsiField)new PsiField() {
        @Override public String getName() { return entry.getKey(); }
        @Override public PsiModifierList getModifierList() { return modifiers; }
        // Reports no modifier at all, so neither field reports being static.
        @Override public boolean hasModifierProperty(String name) { return false; }
        @Override public PsiClass getContainingClass() { return holder[0]; }
        @Override public Project getProject() { return project; }
        @Override public PsiFile getContainingFile() { return classFile; }
        @Override public PsiElement getParent() { return holder[0]; }
      };
    }).toArray(PsiField[]::new);
    PsiModifierList classModifiers = annotations("javax.persistence.Entity");
    // Its qualified name, shop.Order, is the one the element finder answers for.
    holder[0] = new PsiClass() {
      @Override public String getQualifiedName() { return "shop.Order"; }
      @Override public String getName() { return "Order"; }
      @Override public PsiModifierList getModifierList() { return classModifiers; }
      @Override public PsiField[] getFields() { return fields; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return classFile; }
      @Override public PsiElement getParent() { return classFile; }
    };
    return holder[0];
  }
}
