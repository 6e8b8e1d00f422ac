// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** The external system that a project model element (a facet, an artifact) was imported from. */
public interface ProjectModelExternalSource {
  String getId();

  default String getDisplayName() {
    return getId();
  }
}
