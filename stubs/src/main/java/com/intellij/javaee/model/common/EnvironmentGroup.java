// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** The environment entries of a component. */
public interface EnvironmentGroup extends JavaeeModelElement {
  default java.util.List<? extends JavaeeReference> getEjbReferences() {
    return java.util.List.of();
  }

  default java.util.List<? extends JavaeeReference> getResources() {
    return java.util.List.of();
  }
}
