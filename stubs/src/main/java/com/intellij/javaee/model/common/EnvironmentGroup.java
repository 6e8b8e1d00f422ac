// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** The environment entries of a component. */
public interface EnvironmentGroup extends JavaeeModelElement {
  default java.util.List<? extends EjbReference> getEjbReferences() {
    return java.util.List.of();
  }

  default java.util.List<? extends Resource> getResources() {
    return java.util.List.of();
  }

  default java.util.List<? extends ServiceRef> getServiceRefs() {
    return java.util.List.of();
  }
}
