// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The layout element that puts a Java EE facet's resources in an artifact. */
public class JavaeeFacetResourcesPackagingElement extends PackagingElement<Object> {
  private final JavaeeFacet myFacet;

  public JavaeeFacetResourcesPackagingElement(JavaeeFacet facet) {
    myFacet = facet;
  }

  public JavaeeFacet findFacet(PackagingElementResolvingContext context) {
    return myFacet;
  }

  public FacetPointer<JavaeeFacet> getFacetPointer() {
    String id = myFacet == null ? "" : FacetPointersManager.constructId(myFacet);
    return new FacetPointer<>() {
      @Override
      public String getId() {
        return id;
      }
    };
  }
}
