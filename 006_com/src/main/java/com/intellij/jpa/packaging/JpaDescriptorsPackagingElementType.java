/*
 * Declares the "jpa-descriptors" packaging element type and hands the facet-choosing work to a
 * nested FacetBasedPackagingElementType for JpaFacet. canCreate, chooseAndCreate, createEmpty and
 * the icon all come from that delegate, which builds JpaDescriptorsPackagingElement instances.
 * getInstance returns the registered instance, which the element's constructor passes to its
 * superclass.
 */
package com.intellij.jpa.packaging;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.ComplexPackagingElementType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JpaDescriptorsPackagingElementType extends ComplexPackagingElementType<JpaDescriptorsPackagingElement> {
  /**
   * The class already extends ComplexPackagingElementType, so the facet-based dialog and element
   * creation are reached by delegation rather than inheritance.
   */
  private final JpaDescriptorsElementTypeDelegate myDelegate = new JpaDescriptorsElementTypeDelegate();

  public static JpaDescriptorsPackagingElementType getInstance() {
    return PackagingElementType.getInstance(JpaDescriptorsPackagingElementType.class);
  }

  public JpaDescriptorsPackagingElementType() {
    super("jpa-descriptors", "JPA Descriptors");
  }

  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    return myDelegate.canCreate(context, artifact);
  }

  @NotNull
  public List<? extends JpaDescriptorsPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context,
                                                                        @NotNull Artifact artifact,
                                                                        @NotNull CompositePackagingElement<?> parent) {
    return myDelegate.chooseAndCreate(context, artifact, parent);
  }

  @NotNull
  public JpaDescriptorsPackagingElement createEmpty(@NotNull Project project) {
    return myDelegate.createEmpty(project);
  }

  @Override
  public String getShowContentActionText() {
    return "Show Content of JPA Resources";
  }

  @Override
  public Icon getCreateElementIcon() {
    return myDelegate.getCreateElementIcon();
  }

  /**
   * Built with an empty id and name, and used only for its facet selection; JpaFacet.ID tells it
   * which facets to offer.
   */
  private static class JpaDescriptorsElementTypeDelegate
                                                    extends FacetBasedPackagingElementType<JpaDescriptorsPackagingElement, JpaFacet> {

    private JpaDescriptorsElementTypeDelegate() {
      super("", "", JpaFacet.ID);
    }

    @NotNull
    public JpaDescriptorsPackagingElement createEmpty(@NotNull Project project) {
      // An empty element has no facet; loadState fills in the pointer afterwards.
      return new JpaDescriptorsPackagingElement(project, null);
    }

    @Override
    protected JpaDescriptorsPackagingElement createElement(Project project, JpaFacet jpaFacet) {
      return new JpaDescriptorsPackagingElement(project, jpaFacet);
    }

    @Override
    protected String getDialogTitle() {
      return "Select Module";
    }

    @Override
    protected String getDialogDescription() {
      return "Select Module with JPA Facet";
    }

    @Override
    protected String getItemText(final JpaFacet item) {
      // Each facet in the selection list is shown by its module's name.
      return item.getModule().getName();
    }
  }
}
