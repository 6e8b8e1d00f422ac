// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

/** Installs a Go tool with "go get"; the stand-in host runs no tool. */
public class GoGetPackageFix {
  public static void installTool(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module, String importPath) {
  }
}
