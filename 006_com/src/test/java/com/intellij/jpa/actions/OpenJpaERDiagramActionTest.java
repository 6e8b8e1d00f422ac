/*
 * Checks the registered JPA ER diagram action on a module's JPA unit. Two entity classes are
 * parsed from text in memory and served to the host by an added element finder, so the facet's
 * unit can find them. The test runs update, takes the action's diagram provider, builds and
 * refreshes its data model, and checks the nodes and the single edge. It then sends an event
 * without a unit. The listing flag is shared between the finder and the finally block, which
 * clears it before disposing the module, since the finder stays registered.
 */
package com.intellij.jpa.actions;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered JPA ER diagram action on a module's JPA unit (no persistence.xml: the implicit unit maps the module's
 * annotated classes): offered for a unit, its provider's data model has a node per entity and one relation edge for the
 * one-to-many list Customer.orders (mapped by Order.customer, its element type the target) and Order.customer: "*" and "1";
 * without a unit it is not offered.
 */
class OpenJpaERDiagramActionTest {
  @Test
  void diagramOfUnitShowsEntitiesAndRelation(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    OpenJpaERDiagramAction action = (OpenJpaERDiagramAction)ActionManager.getInstance().getAction("OpenJpaERDiagram");
    Module module = ModuleManager.getInstance(project).newModule("jpa-diagram", dir);
    // A one-element array lets the anonymous finder read a flag that the finally block changes
    // later.
    boolean[] listing = {true};
    try {
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      // The file is created from text and never written to disk, so its classes are reachable only
      // through the finder below.
      PsiJavaFile file = (PsiJavaFile)PsiFileFactory.getInstance(project).createFileFromText("Shop.java", JavaFileType.INSTANCE, """
        package shop;
        import javax.persistence.Entity;
        import javax.persistence.Id;
        import javax.persistence.ManyToOne;
        import javax.persistence.OneToMany;
        import java.util.List;
        @Entity
        public class Customer {
          @Id private long id;
          @OneToMany(mappedBy = "customer") private List<Order> orders;
        }
        @Entity
        class Order {
          @Id private long id;
          @ManyToOne private Customer customer;
        }""");
      // The package stub supplies only its name, and the finder recognises it by identity.
      PsiPackage shop = new PsiPackage() {
        @Override public String getName() { return "shop"; }
      };
      // The finder stays registered after the test, and it answers only while listing[0] is true.
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override public PsiClass findClass(String name, GlobalSearchScope scope) {
          // A class is matched by its qualified name among the file's classes, for example
          // "shop.Customer".
          for (PsiClass c : file.getClasses()) if (listing[0] && name.equals(c.getQualifiedName())) return c;
          return null;
        }
        @Override public PsiClass[] findClasses(String name, GlobalSearchScope scope) {
          PsiClass c = findClass(name, scope);
          return c == null ? new PsiClass[0] : new PsiClass[]{c};
        }
        @Override public PsiPackage[] getSubPackages(PsiPackage p, GlobalSearchScope scope) {
          // The root package, whose qualified name is empty, reports shop as its only subpackage,
          // which makes the classes reachable when packages are walked.
          return listing[0] && p.getQualifiedName().isEmpty() ? new PsiPackage[]{shop} : new PsiPackage[0];
        }
        @Override public PsiClass[] getClasses(PsiPackage p, GlobalSearchScope scope) {
          // Only the stub itself, compared by identity, gets the file's classes.
          return p == shop ? file.getClasses() : new PsiClass[0];
        }
      });
      // With no persistence.xml, the facet's first unit is the implicit one.
      AnActionEvent event = event(Map.of(PersistenceDataKeys.PERSISTENCE_FACET.getName(), facet,
                                         PersistenceDataKeys.PERSISTENCE_UNIT.getName(), facet.getPersistenceUnits().get(0)));
      action.update(event);
      assertTrue(event.getPresentation().isEnabled());
      DiagramProvider<Object> provider = (DiagramProvider<Object>)action.getProvider(event);
      // The element manager takes the unit back out of the same data context the action saw.
      Object unit = provider.getElementManager().findInDataContext(event.getDataContext());
      // The presentation model is an empty stub, and refreshDataModel fills in the nodes and
      // edges.
      DiagramDataModel<Object> model = provider.createDataModel(project, unit, null, new DiagramPresentationModel() {});
      model.refreshDataModel();
      // Each node's tooltip is its entity's qualified name.
      assertEquals(Set.of("shop.Customer", "shop.Order"), model.getNodes().stream().map(n -> n.getTooltip()).collect(Collectors.toSet()));
      // The two fields map one relation, so there is one edge, not two.
      assertEquals(1, model.getEdges().size());
      DiagramEdge<Object> edge = model.getEdges().iterator().next();
      DiagramRelationshipInfoAdapter relation = (DiagramRelationshipInfoAdapter)edge.getRelationship();
      // The edge runs from Customer to Order, and its labels are read in from-then-to order.
      assertEquals(List.of("shop.Customer", "shop.Order", "RELATION", "*", "1"), List.of(edge.getSource().getTooltip(),
        edge.getTarget().getTooltip(), relation.getName(), relation.getFromLabel(), relation.getToLabel()));

      // This event has the facet but no unit.
      AnActionEvent none = event(Map.of(PersistenceDataKeys.PERSISTENCE_FACET.getName(), facet));
      action.update(none);
      assertFalse(none.getPresentation().isEnabled());
    }
    finally {
      // The finder is switched off first, so it answers nothing once the module is gone.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Builds an event with an empty place from the given data, in the same way as the other helper
   * in this document.
   */
  private static AnActionEvent event(Map<String, Object> data) {
    return AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(data, null));
  }
}
