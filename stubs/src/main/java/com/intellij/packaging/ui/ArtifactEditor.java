// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** The editor of an artifact's layout. */
public interface ArtifactEditor {
  /** Adds the paths to the Class-Path of the element's manifest. */
  default void addToClasspath(com.intellij.packaging.elements.CompositePackagingElement<?> element, java.util.List<String> classpath) {
  }

  default void putModuleIntoDefaultLocation(com.intellij.openapi.module.Module module) {
  }

  default void putLibraryIntoDefaultLocation(com.intellij.openapi.roots.libraries.Library library) {
  }
}
