/*
 * Runs the registered Java EE style refactoring on a two-bean EJB 2.1 descriptor and records which
 * annotations it adds. A finder serves hand-built PsiClass objects for both bean classes. Every
 * modifier list those classes hand out appends "owner: annotation" to one shared list, so the
 * assertion sees each addAnnotation call in order. The dialog's filter admits only the bean named
 * Orders. Afterwards the module is disposed and the finder is switched off.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.module.view.ApplyJavaeeStyleAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * The Java EE style (the registered action's refactoring, run as its dialog's OK runs it) annotates the enlisted EJB 2
 * session bean's class as stateless and its ejbCreate as its post-construct callback; a bean left out of the list is not changed.
 */
class ApplyJavaeeStyleTest {
  @Test
  void annotatesTheEnlistedBeans(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Fails unless the action registered under "ApplyJavaeeStyle" is an ApplyJavaeeStyleAction;
    // the refactoring itself is then driven through the dialog rather than the action.
    assertInstanceOf(ApplyJavaeeStyleAction.class, ActionManager.getInstance().getAction("ApplyJavaeeStyle"));
    // Orders is a stateless session bean with a home interface and Carts a stateful one without.
    // Both classes resolve through the finder below, so only the dialog's filter keeps Carts out.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="2.1">
        <enterprise-beans>
          <session><ejb-name>Orders</ejb-name><home>m.OrdersHome</home><ejb-class>m.OrdersBean</ejb-class><session-type>Stateless</session-type></session>
          <session><ejb-name>Carts</ejb-name><ejb-class>m.CartsBean</ejb-class><session-type>Stateful</session-type></session>
        </enterprise-beans>
      </ejb-jar>
      """);
    // Shared by both classes and all their modifier lists, so the order of entries is the order of
    // the addAnnotation calls.
    List<String> added = new ArrayList<>();
    Map<String, PsiClass> classes = Map.of("m.OrdersBean", psiClass(project, "m.OrdersBean", added), "m.CartsBean", psiClass(project, "m.CartsBean", added));
    // A one-element array, so the anonymous finder can read a flag that the finally block later
    // clears.
    boolean[] finding = {true};
    Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
      // Only findClass answers; findClasses always returns an empty array.
      @Override public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) { return finding[0] ? classes.get(qualifiedName) : null; }
      @Override public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) { return new PsiClass[0]; }
    });
    Module module = ModuleManager.getInstance(project).newModule("orders-style", dir);
    try {
      // The facet's ejb-jar entry is pointed at the written file's URI, so the EJB model is read
      // from that descriptor.
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      // The predicate treats each candidate group as an EnterpriseBean and keeps it only when its
      // ejb-name is "Orders", so CartsBean gets no entry in the recorded list.
      ApplyJavaeeStyleDialog dialog = new ApplyJavaeeStyleDialog(project, facet, group -> "Orders".equals(
        ((com.intellij.javaee.model.common.ejb.EnterpriseBean)group).getEjbName().getValue()));
      // Runs the refactoring as the dialog's OK does; the assertion right after relies on every
      // change being made by the time this returns.
      dialog.doAction();
      // The class annotation must be recorded before the method's; any entry for CartsBean, or a
      // different order, fails the test.
      assertEquals(List.of("m.OrdersBean: javax.ejb.Stateless", "ejbCreate: javax.annotation.PostConstruct"), added);
    }
    finally {
      // Nothing here unregisters the finder, so clearing the flag makes it answer null for any
      // later lookup.
      finding[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A class with a method ejbCreate(); what is annotated is noted as "owner: annotation". */
  private static PsiClass psiClass(Project project, String name, List<String> added) {
    // Only name, project and modifier list are overridden. Each getModifierList call makes a new
    // list that writes into the same added list.
    PsiMethod ejbCreate = new PsiMethod() {
      @Override public String getName() { return "ejbCreate"; }
      @Override public Project getProject() { return project; }
      @Override public PsiModifierList getModifierList() { return modifiers("ejbCreate", added); }
    };
    return new PsiClass() {
      @Override public String getQualifiedName() { return name; }
      // Drops the two-character package prefix: "m.OrdersBean" gives "OrdersBean". This holds only
      // for one-letter packages.
      @Override public String getName() { return name.substring(2); }
      @Override public Project getProject() { return project; }
      @Override public PsiModifierList getModifierList() { return modifiers(name, added); }
      // Any other name yields an empty array, whatever checkBases is.
      @Override public PsiMethod[] findMethodsByName(String methodName, boolean checkBases) {
        return methodName.equals("ejbCreate") ? new PsiMethod[]{ejbCreate} : new PsiMethod[0];
      }
    };
  }

  /**
   * Builds a modifier list whose only behavior is addAnnotation; the owner string becomes the
   * prefix of each recorded entry.
   */
  private static PsiModifierList modifiers(String owner, List<String> added) {
    return new PsiModifierList() {
      @Override public PsiAnnotation addAnnotation(String qualifiedName) {
        // For the class the owner is its qualified name and for the method it is "ejbCreate",
        // giving entries such as "m.OrdersBean: javax.ejb.Stateless".
        added.add(owner + ": " + qualifiedName);
        // Returns an annotation with no overrides; only the recorded string is checked.
        return new PsiAnnotation() {};
      }
    };
  }
}
