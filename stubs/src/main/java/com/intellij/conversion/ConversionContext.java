// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** What a project conversion reads: the project's settings files. */
public interface ConversionContext {
  /** The project's file of components (where artifacts are kept), or null where the context has none. */
  default ComponentManagerSettings getProjectSettings() {
    return null;
  }

  /** The project's compiler settings, or null where there are none. */
  default ComponentManagerSettings getCompilerSettings() {
    return null;
  }

  /** The path with the project's folder put back as its macro (the stand-in knows no project folder: as given). */
  default String collapsePath(String path) {
    return path;
  }
}
