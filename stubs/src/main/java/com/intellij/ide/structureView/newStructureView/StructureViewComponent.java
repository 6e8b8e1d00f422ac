// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.newStructureView;

public class StructureViewComponent {
  public static void registerPsiListener(com.intellij.openapi.Disposable disposable, com.intellij.openapi.project.Project project, Runnable onChange) {
  }
}
