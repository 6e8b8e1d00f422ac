// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** A dependency that the module may export to its dependents. */
public interface ExportableOrderEntry extends OrderEntry {
  default boolean isExported() {
    return false;
  }

  default DependencyScope getScope() {
    return DependencyScope.COMPILE;
  }

  default void setScope(DependencyScope scope) {
  }
}
