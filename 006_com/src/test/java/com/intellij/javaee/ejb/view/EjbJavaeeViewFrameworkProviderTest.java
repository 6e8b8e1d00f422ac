/*
 * Checks the EJB provider of the Java EE view. It must be found among the registered framework
 * providers, be unavailable for a module without an EJB facet, and become available once the facet
 * points at an ejb-jar.xml. The descriptor lists three beans, and a registered finder resolves
 * only shop.CartBean, to a hand-built class carrying @javax.ejb.Stateful. The module view is then
 * built and initialized, and the cell texts of its JList are compared.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.FinderRecursivePanel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EjbJavaeeViewFrameworkProviderTest {
  /** The registered "EJB" provider of the Java EE view lists an EJB module's beans by name, with the class and its annotations where it resolves. */
  @Test
  void listsTheBeansOfAnEjbModuleByName(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Keeps the last provider of that type. If none is registered, ejb stays null and the next
    // line throws NullPointerException.
    JavaeeViewFrameworkProvider ejb = null;
    for (Object provider : Registry.<Object>extensions("com.intellij.javaee.view.frameworkProvider")) {
      if (provider instanceof EjbJavaeeViewFrameworkProvider p) ejb = p;
    }
    assertEquals("EJB", ejb.getName());
    // A module with no facet under its own subfolder, so it does not pick up META-INF/ejb-jar.xml.
    Module plain = ModuleManager.getInstance(project).newModule("plain", dir.resolve("plain"));
    assertFalse(ejb.isAvailable(plain));

    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      // The beans are written in the order Shipping, Events, Cart, while the expected list below
      // is alphabetical, so the order the view shows is part of what is checked.
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1">
          <enterprise-beans>
            <session><ejb-name>Shipping</ejb-name><ejb-class>shop.ShippingBean</ejb-class></session>
            <message-driven><ejb-name>Events</ejb-name><ejb-class>shop.EventsBean</ejb-class></message-driven>
            <session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class></session>
          </enterprise-beans>
        </ejb-jar>
        """);
      // The descriptor is registered on the facet by URI before availability is checked.
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());
      assertTrue(ejb.isAvailable(module));

      // the one class that the code holds: shop.CartBean, annotated @javax.ejb.Stateful
      PsiClass cart = new PsiClass() {
        @Override public String getQualifiedName() { return "shop.CartBean"; }
        // Each call returns a fresh empty PsiJavaFile, so callers get no stable file identity.
        @Override public PsiFile getContainingFile() { return new PsiJavaFile() { }; }
        // Gives the class its one annotation, which the view shows by simple name as "@Stateful".
        @Override public PsiModifierList getModifierList() {
          return new PsiModifierList() {
            @Override public PsiAnnotation[] getAnnotations() {
              return new PsiAnnotation[]{new PsiAnnotation() {
                @Override public String getQualifiedName() { return "javax.ejb.Stateful"; }
              }};
            }
          };
        }
      };
      // Nothing here unregisters this finder. It resolves only the exact name shop.CartBean, so
      // the other two bean classes stay unresolved.
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          return qualifiedName.equals("shop.CartBean") ? cart : null;
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          // Kept consistent with findClass, so either lookup style finds the same single class.
          return qualifiedName.equals("shop.CartBean") ? new PsiClass[]{cart} : new PsiClass[0];
        }
      });

      // The root panel is passed as the parent view. The result is cast, so a provider returning
      // another component type fails here with ClassCastException.
      FinderRecursivePanel<?> view =
        (FinderRecursivePanel<?>)ejb.createModuleView(new FinderRecursivePanel<>(project, null, "root"), module, new DefaultActionGroup());
      // Fills the panel's list, which the search below then finds.
      view.initPanel();
      // A resolved bean renders as "name class @annotation"; an unresolved one renders as its name
      // with a trailing space, e.g. "Events ".
      assertEquals(List.of("Cart shop.CartBean @Stateful", "Events ", "Shipping "), texts(list(view)));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(plain);
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Takes a raw JList so that the renderer can be called with any element type.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static List<String> texts(JList list) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++) {
      // Renders each row unselected and unfocused and takes the label's text; the cast assumes the
      // renderer returns a JLabel.
      texts.add(((JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText());
    }
    return texts;
  }

  /**
   * Depth-first search of the component tree. Returns the first JList found in child order, or
   * null when there is none.
   */
  private static JList<?> list(Component component) {
    if (component instanceof JList<?> list) return list;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JList<?> list = list(child);
        if (list != null) return list;
      }
    }
    return null;
  }
}
