// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

public class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }

  private static final ScratchFileService ourInstance = new ScratchFileService();

  public static ScratchFileService getInstance() {
    return ourInstance;
  }

  /** The folder of a kind of scratch files: under the host's scratch folder ("scratches" in its system folder), the kind's id. */
  public String getRootPath(RootType rootType) {
    String root = new java.io.File(com.intellij.openapi.application.PathManager.getSystemPath(), "scratches").getPath();
    return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(root) + "/" + rootType.getId();
  }
}
