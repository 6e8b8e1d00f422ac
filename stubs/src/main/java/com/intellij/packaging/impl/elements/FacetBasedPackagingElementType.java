// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementType;

/** The kind of an element made from a facet of the type, chosen in a dialog (the stand-in shows none). */
public class FacetBasedPackagingElementType<E extends PackagingElement<?>, F extends Facet> extends PackagingElementType<E> {
  private final FacetTypeId<F> myFacetType;

  protected FacetBasedPackagingElementType(String id, String presentableName, FacetTypeId<F> facetType) {
    super(id, presentableName);
    myFacetType = facetType;
  }

  protected E createElement(Project project, F facet) {
    return null;
  }

  protected String getDialogTitle() {
    return null;
  }

  protected String getDialogDescription() {
    return null;
  }

  protected String getItemText(F item) {
    return null;
  }
}
