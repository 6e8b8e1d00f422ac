// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

/** Installs a Go tool with "go get"; the stand-in host runs no tool. */
public class GoGetPackageFix implements com.intellij.codeInspection.LocalQuickFix {
  private final String myPackage;

  public GoGetPackageFix(String packageName) {
    myPackage = packageName;
  }

  /** Runs "go get" for the package; the stand-in host runs no tool. */
  public static void goGetPackage(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module, String importPath) {
  }

  public static void installTool(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module, String importPath) {
  }
}
