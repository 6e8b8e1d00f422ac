/*
 * Tests JSF CRUD generation against an entity built in code. A JPA facet on a temporary module
 * reports shop.Order, which it reads through a PsiElementFinder registered as an extension.
 * GenerateSettings carries the faces-config, pages folder, bean package and suffix, and drives
 * FacesGenerationUtil and FacesGenerationTemplateUtil. entityClass and field build the class and
 * its two annotated fields, and each test registers its own finder over them. A one-element
 * boolean array lets the finally block switch off that finder's package listing.
 */
package com.intellij.jsf.generation;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The CRUD generator over an entity of the module's JPA model (006's facet, an @Entity class): the edit, view, create and
 * list pages go into a folder named after the entity below the chosen pages folder, the index page into that folder, and
 * the faces-config's catch-all rule, which already leads each outcome to its page, is reused (no rule or case added twice);
 * the list page, rendered from the bundled template, has a column for each of the entity's fields.
 */
class FacesGenerationUtilTest {
  @Test
  void pagesGeneratedForAnEntity(@TempDir Path dir) throws Exception {
    // web is the folder above WEB-INF and becomes the module's web root.
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    // The catch-all rule already has a case for each outcome expected for Order, each leading to a
    // page under /order/; the test later checks that it is reused as it stands.
    Files.writeString(web.resolve("WEB-INF/faces-config.xml"), """
      <faces-config version="1.2">
        <navigation-rule>
          <from-view-id>*</from-view-id>
          <navigation-case><from-outcome>editOrder</from-outcome><to-view-id>/order/Edit.jsp</to-view-id></navigation-case>
          <navigation-case><from-outcome>viewOrder</from-outcome><to-view-id>/order/View.jsp</to-view-id></navigation-case>
          <navigation-case><from-outcome>orderList</from-outcome><to-view-id>/order/List.jsp</to-view-id></navigation-case>
          <navigation-case><from-outcome>createOrder</from-outcome><to-view-id>/order/Create.jsp</to-view-id></navigation-case>
        </navigation-rule>
      </faces-config>
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop-jsf", dir);
    // An array rather than a plain local, so the anonymous finder can read it and the finally
    // block can clear it; it stays true while the test runs.
    boolean[] listing = {true};
    try {
      WebFacetImpl webFacet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      webFacet.addWebRootNoFire(web.toUri().toString(), "/");
      JpaFacet jpaFacet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiClass order = entityClass(project, "shop.Order");
      // Only getName is given; the finder's getClasses compares packages with this object by
      // identity.
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      // The finder answers only for shop.Order and for the root package, so a walk of packages
      // from the root reaches shop and its single class.
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          return qualifiedName.equals("shop.Order") ? order : null;
        }
        @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          return qualifiedName.equals("shop.Order") ? new PsiClass[]{order} : new PsiClass[0];
        }
        @Override public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Sub-packages are listed only for the root package, whose qualified name is empty, and
          // only while listing[0] is true.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          return psiPackage == shop ? new PsiClass[]{order} : new PsiClass[0];
        }
      });
      // The facet's first persistence unit and the first entity of its mappings; with one entity
      // class in reach, this is Order.
      PersistencePackage unit = jpaFacet.getPersistenceUnits().get(0);
      PersistentEntity entity = jpaFacet.getEntityMappings(unit).getModelHelper().getPersistentEntities().get(0);

      GenerateSettings settings = new GenerateSettings(module, unit, PersistenceCommonUtil.createFacetAndUnitModelBrowser(jpaFacet, unit, null));
      XmlFile facesConfig = (XmlFile)PsiManager.getInstance(project)
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(web.resolve("WEB-INF/faces-config.xml")));
      settings.setFacesConfig(facesConfig);
      // Pages go below the web root; with subdirectories on, the four entity pages land in
      // web/order and the index page in web itself.
      settings.setPagesGenerateDirectory(LocalFileSystem.getInstance().findFileByNioFile(web));
      settings.setManagedBeanPackage(shop);
      settings.setManagedBeanSuffix("Bean");
      settings.setCreateSubdirectories(true);
      settings.setGenerateIndexPage(true);
      // Confirms the settings are complete before generating, so a failure here points at the
      // setup and not at the generator.
      assertTrue(settings.isReadyToGenerate());

      // Generates for a list holding just the Order entity.
      FacesGenerationUtil.generateFacesPages(settings, List.of(new EntityGenerateInfo(entity, module, settings.getBrowser())));

      for (String page : List.of("order/Edit.jsp", "order/View.jsp", "order/Create.jsp", "order/List.jsp", "index.jsp")) {
        assertTrue(Files.isRegularFile(web.resolve(page)), page);
      }
      FacesConfig config = FacesConfigUtils.getFacesConfig(facesConfig);
      // Still one rule, so the catch-all rule was reused and no new rule was added.
      assertEquals(1, config.getNavigationRules().size());
      // The cases are still the four from the file, in file order Edit, View, List, Create, so
      // none was added twice.
      assertEquals(List.of("/order/Edit.jsp", "/order/View.jsp", "/order/List.jsp", "/order/Create.jsp"),
                   config.getNavigationRules().get(0).getNavigationCases().stream().map(NavigationCase::getToViewId)
                     .map(v -> v.getStringValue()).toList());
      String list = Files.readString(web.resolve("order/List.jsp"));
      // Each field of entityClass, id and total, must appear as an outputText of the item
      // variable, such as #{item.id}; the page text is the failure message.
      for (String field : List.of("id", "total")) assertTrue(list.contains("<h:outputText value=\"#{item." + field + "}\"/>"), list);
    }
    finally {
      // Stops the root package from listing shop before the module is disposed; being in finally,
      // it runs even after a failed assertion.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The managed bean rendered for an entity declares the chosen package by its full name, also where it is nested. */
  @Test
  void managedBeanDeclaresItsFullPackageName(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // No web facet here, because only the managed bean's text is rendered.
    Module module = ModuleManager.getInstance(project).newModule("shop-beans", dir);
    boolean[] listing = {true};
    try {
      JpaFacet jpaFacet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiClass order = entityClass(project, "shop.Order");
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          return qualifiedName.equals("shop.Order") ? order : null;
        }
        @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          return qualifiedName.equals("shop.Order") ? new PsiClass[]{order} : new PsiClass[0];
        }
        @Override public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          return psiPackage == shop ? new PsiClass[]{order} : new PsiClass[0];
        }
      });
      PersistencePackage unit = jpaFacet.getPersistenceUnits().get(0);
      PersistentEntity entity = jpaFacet.getEntityMappings(unit).getModelHelper().getPersistentEntities().get(0);
      GenerateSettings settings = new GenerateSettings(module, unit, PersistenceCommonUtil.createFacetAndUnitModelBrowser(jpaFacet, unit, null));
      // The simple name is "beans" and the qualified name is "shop.beans"; the rendered bean must
      // use the qualified one.
      settings.setManagedBeanPackage(new PsiPackage() {
        @Override public String getName() { return "beans"; }
        @Override public String getQualifiedName() { return "shop.beans"; }
      });

      // Renders the default managed bean template for Order into a string.
      String bean = FacesGenerationTemplateUtil.createTemplateText(new EntityGenerateInfo(entity, module, settings.getBrowser()), settings,
                                                                   FacesGenerationTemplateUtil.getDefaultManagedBeanTemplate());
      // The whole bean text is the failure message, so a wrong package line can be seen.
      assertTrue(bean.startsWith("package shop.beans;"), bean);
    }
    finally {
      // Same clean-up as in the first test.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A class annotated @Entity, with the fields id (@Id) and total (@Basic). */
  private static PsiClass entityClass(Project project, String qualifiedName) {
    // A one-element array lets the file, built first, return the class created afterwards, and
    // lets the fields name that class as their owner.
    PsiClass[] holder = new PsiClass[1];
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      @Override public PsiClass[] getClasses() { return holder; }
    };
    PsiAnnotation entity = new PsiAnnotation() {
      @Override public String getQualifiedName() { return "javax.persistence.Entity"; }
    };
    PsiModifierList modifiers = new PsiModifierList() {
      // Looked up by the full annotation name; any other name gives null.
      @Override public PsiAnnotation findAnnotation(String name) { return name.equals("javax.persistence.Entity") ? entity : null; }
      @Override public PsiAnnotation[] getAnnotations() { return new PsiAnnotation[]{entity}; }
    };
    holder[0] = new PsiClass() {
      @Override public String getQualifiedName() { return qualifiedName; }
      // For "shop.Order", lastIndexOf('.') is 4, so the name starts at 5 and is "Order"; a name
      // without a dot gives -1 + 1 = 0, which is the whole name.
      @Override public String getName() { return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1); }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public Project getProject() { return project; }
      @Override public com.intellij.psi.PsiFile getContainingFile() { return file; }
      @Override public com.intellij.psi.PsiElement getParent() { return file; }
      // Builds two new fields on each call: id marked javax.persistence.Id and total marked
      // javax.persistence.Basic.
      @Override public PsiField[] getFields() { return new PsiField[]{field("id", "Id", holder[0]), field("total", "Basic", holder[0])}; }
    };
    return holder[0];
  }

  /**
   * Builds a field with the given name, one annotation javax.persistence.<annotation>, and the
   * owner's class and project.
   */
  private static PsiField field(String name, String annotation, PsiClass owner) {
    PsiAnnotation mark = new PsiAnnotation() {
      @Override public String getQualifiedName() { return "javax.persistence." + annotation; }
    };
    PsiModifierList modifiers = new PsiModifierList() {
      // Answers only to the field's own annotation name; any other gives null.
      @Override public PsiAnnotation findAnnotation(String qName) { return qName.equals(mark.getQualifiedName()) ? mark : null; }
      @Override public PsiAnnotation[] getAnnotations() { return new PsiAnnotation[]{mark}; }
    };
    return new PsiField() {
      @Override public String getName() { return name; }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public PsiClass getContainingClass() { return owner; }
      @Override public Project getProject() { return owner.getProject(); }
    };
  }
}
