// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElementType;

/** The kind of the layout element of a module's compiled output. */
public class ProductionModuleOutputElementType extends PackagingElementType<ProductionModuleOutputPackagingElement> {
  public static final ProductionModuleOutputElementType ELEMENT_TYPE = new ProductionModuleOutputElementType();

  public ProductionModuleOutputElementType() {
    super("module-output", "Module Output");
  }
}
