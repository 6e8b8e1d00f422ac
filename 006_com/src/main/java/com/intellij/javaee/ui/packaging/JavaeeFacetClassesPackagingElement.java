package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import java.util.Objects;

/**
 * The layout element that puts the compiled classes of a Java EE facet's module in an artifact;
 * two elements of one facet are the same element.
 */
public class JavaeeFacetClassesPackagingElement extends PackagingElement<Object> {
  private final JavaeeFacet myFacet;

  public JavaeeFacetClassesPackagingElement(JavaeeFacet facet) {
    myFacet = facet;
  }

  public JavaeeFacetClassesPackagingElement(Project project) {
    this((JavaeeFacet)null);
  }

  public static PackagingElement<?> createPackagingElementForFacetClasses(JavaeeFacet facet, PackagingElementResolvingContext context) {
    return new JavaeeFacetClassesPackagingElement(facet);
  }

  public JavaeeFacet findFacet(PackagingElementResolvingContext context) {
    return myFacet;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaeeFacetClassesPackagingElement && Objects.equals(myFacet, ((JavaeeFacetClassesPackagingElement)o).myFacet);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myFacet);
  }
}
