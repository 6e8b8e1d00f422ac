// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

/** Registered in a descriptor; the host hands it each project's pass registrar. */
public interface TextEditorHighlightingPassFactoryRegistrar {
  void registerHighlightingPassFactory(TextEditorHighlightingPassRegistrar registrar, com.intellij.openapi.project.Project project);
}
