// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

public interface StructureViewBuilder {

  StructureViewBuilderProvider PROVIDER = new StructureViewBuilderProvider() {};

  default StructureView createStructureView(com.intellij.openapi.fileEditor.FileEditor fileEditor, com.intellij.openapi.project.Project project) {
    return new StructureView() {};
  }
}
