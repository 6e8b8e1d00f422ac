// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.elements.PackagingElementType;

/** The kind of the layout element of a Java EE facet's resources. */
public class JavaeeFacetResourcesElementType extends PackagingElementType<JavaeeFacetResourcesPackagingElement> {
  private static final JavaeeFacetResourcesElementType ourInstance = new JavaeeFacetResourcesElementType();

  public static JavaeeFacetResourcesElementType getInstance() {
    return ourInstance;
  }
}
