// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The layout element of a module's compiled output: it keeps its module, and equals another of the same module. */
public class ProductionModuleOutputPackagingElement extends PackagingElement<Object> {
  private final Module myModule;

  public ProductionModuleOutputPackagingElement(Module module) {
    myModule = module;
  }

  public Module findModule(PackagingElementResolvingContext context) {
    return myModule;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ProductionModuleOutputPackagingElement other && java.util.Objects.equals(myModule, other.myModule);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(myModule);
  }
}
