// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** How the dependencies of a module of some kind are walked, given by its factory's extensions. */
public class OrderEnumerationHandler {
  public static final com.intellij.openapi.extensions.ExtensionPointName<Factory> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.orderEnumerationHandlerFactory", Factory.class);

  public boolean shouldProcessDependenciesRecursively() {
    return true;
  }

  public static class Factory {
    public boolean isApplicable(com.intellij.openapi.module.Module module) {
      return false;
    }

    public OrderEnumerationHandler createHandler(com.intellij.openapi.module.Module module) {
      return new OrderEnumerationHandler();
    }
  }
}
