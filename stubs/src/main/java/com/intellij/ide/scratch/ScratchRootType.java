// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** The scratch files' root; the stand-in host keeps no scratch files. */
public class ScratchRootType {
  private static final ScratchRootType instance = new ScratchRootType();

  public static ScratchRootType getInstance() {
    return instance;
  }

  public VirtualFile createScratchFile(Project project, String fileName, Language language, String text) {
    return null;
  }

  public VirtualFile findFile(Project project, String fileName, ScratchFileService.Option option) {
    return null;
  }
}
