// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

/** A dependency of an imported module on a target (a module or a library). */
public interface DependencyData<T> {
  T getTarget();
}
