// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.editor;

/**
 * Gives a facet's server-specific descriptor root an editor panel (a tab of the facet's editor): the root it edits and
 * the panel over it.
 */
public abstract class JavaeeRootProvider<T extends com.intellij.util.xml.DomElement, F extends com.intellij.facet.Facet> {
  private final Class<T> myRootClass;
  private final com.intellij.facet.FacetTypeId<F> myFacetTypeId;
  private final com.intellij.javaee.appServerIntegrations.AppServerIntegration myIntegration;
  private final double myWeight;

  protected JavaeeRootProvider(Class<T> rootClass, com.intellij.facet.FacetTypeId<F> facetTypeId,
                               com.intellij.javaee.appServerIntegrations.AppServerIntegration integration, double weight) {
    myRootClass = rootClass;
    myFacetTypeId = facetTypeId;
    myIntegration = integration;
    myWeight = weight;
  }

  public Class<T> getRootClass() {
    return myRootClass;
  }

  public com.intellij.facet.FacetTypeId<F> getFacetTypeId() {
    return myFacetTypeId;
  }

  public com.intellij.javaee.appServerIntegrations.AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public double getWeight() {
    return myWeight;
  }

  protected abstract T getEditedElement(F facet, com.intellij.openapi.vfs.VirtualFile file);

  protected abstract com.intellij.util.xml.ui.CommittablePanel createPanel(T root, F facet);

  /** The facet's editor panel: over the facet's root, where it has one. */
  public com.intellij.util.xml.ui.CommittablePanel createEditor(F facet, com.intellij.openapi.vfs.VirtualFile file) {
    T root = getEditedElement(facet, file);
    return root == null ? null : createPanel(root, facet);
  }
}
