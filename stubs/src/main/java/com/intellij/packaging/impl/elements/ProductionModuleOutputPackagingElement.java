// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The layout element of a module's compiled output. */
public class ProductionModuleOutputPackagingElement extends PackagingElement<Object> {
  public Module findModule(PackagingElementResolvingContext context) {
    return null;
  }
}
