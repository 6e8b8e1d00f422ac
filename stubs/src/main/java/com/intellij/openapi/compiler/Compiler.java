// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** A compiler of the project's build, registered under this type's name. */
public interface Compiler {
  com.intellij.openapi.extensions.ProjectExtensionPointName<Compiler> EP_NAME =
    new com.intellij.openapi.extensions.ProjectExtensionPointName<>("com.intellij.openapi.compiler.Compiler");

  default String getDescription() {
    return "";
  }

  default boolean validateConfiguration(CompileScope scope) {
    return true;
  }
}
