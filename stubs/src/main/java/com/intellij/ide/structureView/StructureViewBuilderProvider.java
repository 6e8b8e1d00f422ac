// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

public interface StructureViewBuilderProvider {
  default StructureViewBuilder getStructureViewBuilder(com.intellij.openapi.fileTypes.FileType fileType, com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return null;
  }
}
