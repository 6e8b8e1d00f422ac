/*
 * Tests two registered faces-config inspections on files written into a temporary module. The
 * first test adds a web facet with the web folder as root and checks that the DOM model and the
 * model manager both read the two managed beans. It then runs JsfDomModelInspection and expects a
 * report only for the navigation case whose page is absent. The second test runs
 * JsfManagedBeansInconsistencyInspection and expects a report only for the property class that
 * does not fit its setter's parameter type.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered faces-config inspection over a web module's faces-config, read into its model by the registered description. */
class JsfDomModelInspectionTest {
  @Test
  void reportsANavigationCaseToAMissingPage(@TempDir Path dir) throws Exception {
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    // home.xhtml exists below the web root, so the rule's from-view-id and first case resolve;
    // checkout.xhtml is never written.
    Files.writeString(web.resolve("home.xhtml"), "<html/>");
    // the managed beans' classes, in the module's sources
    Path shop = Files.createDirectories(dir.resolve("src/shop"));
    // Written so shop.User and shop.Cart name classes that exist, leaving the missing page as the
    // only expected problem.
    Files.writeString(shop.resolve("User.java"), "package shop; public class User {}");
    Files.writeString(shop.resolve("Cart.java"), "package shop; public class Cart {}");
    // Two beans and one rule from /home.xhtml: "stay" leads to the existing page and "pay" to the
    // missing one.
    Files.writeString(web.resolve("WEB-INF/faces-config.xml"), """
      <faces-config version="2.2">
        <managed-bean>
          <managed-bean-name>user</managed-bean-name>
          <managed-bean-class>shop.User</managed-bean-class>
          <managed-bean-scope>session</managed-bean-scope>
        </managed-bean>
        <managed-bean>
          <managed-bean-name>cart</managed-bean-name>
          <managed-bean-class>shop.Cart</managed-bean-class>
          <managed-bean-scope>request</managed-bean-scope>
        </managed-bean>
        <navigation-rule>
          <from-view-id>/home.xhtml</from-view-id>
          <navigation-case><from-outcome>stay</from-outcome><to-view-id>/home.xhtml</to-view-id></navigation-case>
          <navigation-case><from-outcome>pay</from-outcome><to-view-id>/checkout.xhtml</to-view-id></navigation-case>
        </navigation-rule>
      </faces-config>
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      // The root is given as a URI string mapped to "/", so "/home.xhtml" names web/home.xhtml.
      facet.addWebRootNoFire(web.toUri().toString(), "/");
      XmlFile file = (XmlFile)PsiManager.getInstance(project)
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(web.resolve("WEB-INF/faces-config.xml")));

      // the file's model: its two managed beans and its rule's two cases
      FacesConfig config = DomManager.getDomManager(project).getFileElement(file, FacesConfig.class).getRootElement();
      // Bean names in file order: user, then cart.
      assertEquals(List.of("user", "cart"), config.getManagedBeans().stream().map(b -> b.getManagedBeanName().getValue()).toList());
      assertEquals(2, config.getNavigationRules().get(0).getNavigationCases().size());
      // The model manager also recognises the file as a faces-config.
      assertTrue(FacesDomModelManager.getInstance(project).isFacesConfig(file));
      // the facet's models, as the registered model manager finds them: its WEB-INF/faces-config.xml with the two beans
      List<FacesConfig> configs = FacesDomModelManager.getInstance(project).getAllModels(facet).stream().map(m -> m.getFacesConfig()).toList();
      // configs.get(0) is the facet's first model; its beans match the file's, so the manager
      // found WEB-INF/faces-config.xml through the facet.
      assertEquals(List.of("user", "cart"), configs.get(0).getManagedBeans().stream().map(b -> b.getManagedBeanName().getValue()).toList());

      // The inspection is picked by class from every registered local inspection; orElseThrow
      // fails the test if it is not registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(JsfDomModelInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // Runs the inspection directly on the file and collects its problem descriptors.
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
      // the from-view-id and the first case's page are found below the web root; the second case's page is not
      assertEquals(List.of("Cannot resolve '/checkout.xhtml'"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
    }
    finally {
      // Runs even after a failed assertion, so the module is always removed from the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The registered managed-bean inconsistency inspection: a managed property's class must fit its bean's setter. */
  @Test
  void reportsAManagedPropertyClassThatDoesNotFitItsSetter(@TempDir Path dir) throws Exception {
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    Path shop = Files.createDirectories(dir.resolve("src/shop"));
    Files.writeString(shop.resolve("Item.java"), "package shop; public class Item {}");
    // Book extends Item, so a Book can be passed to a setter that takes an Item.
    Files.writeString(shop.resolve("Book.java"), "package shop; public class Book extends Item {}");
    // Both setters take an Item, the type that each managed property's class must fit.
    Files.writeString(shop.resolve("User.java"), """
      package shop;
      public class User {
        public void setFavourite(Item item) {}
        public void setLast(Item item) {}
      }
      """);
    // favourite names shop.Book, which fits its setter; last names java.lang.String, which does
    // not.
    Files.writeString(web.resolve("WEB-INF/faces-config.xml"), """
      <faces-config version="2.2">
        <managed-bean>
          <managed-bean-name>user</managed-bean-name>
          <managed-bean-class>shop.User</managed-bean-class>
          <managed-bean-scope>session</managed-bean-scope>
          <managed-property>
            <property-name>favourite</property-name>
            <property-class>shop.Book</property-class>
            <value>#{book}</value>
          </managed-property>
          <managed-property>
            <property-name>last</property-name>
            <property-class>java.lang.String</property-class>
            <value>none</value>
          </managed-property>
        </managed-bean>
      </faces-config>
      """);
    Launcher.load();
    Project project = Registry.project();
    // Unlike the first test, no web facet is added; the file is found by its path alone.
    Module module = ModuleManager.getInstance(project).newModule("shelf", dir);
    try {
      XmlFile file = (XmlFile)PsiManager.getInstance(project)
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(web.resolve("WEB-INF/faces-config.xml")));
      // Picked from the registered local inspections in the same way as in the first test.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(JsfManagedBeansInconsistencyInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // The problem is expected on the property-name tag of last, so the text of the reported
      // element is put into each string.
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
      // a Book fits the setter of an Item; a String does not
      assertEquals(List.of("<property-name>last</property-name>: Property class String does not fit the bean property's type"),
                   problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      // Runs even after a failed assertion, so the module is always removed from the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
