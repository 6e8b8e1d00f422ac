// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

import com.intellij.openapi.extensions.ExtensionPointName;

/** A kind of scratch files, with a folder of its own under the scratch root; the kinds are registered extensions. */
public class RootType {
  public static final ExtensionPointName<RootType> ROOT_EP = ExtensionPointName.create("com.intellij.scratch.rootType", RootType.class);

  private final String myId;
  private final String myDisplayName;

  protected RootType(String id, String displayName) {
    myId = id;
    myDisplayName = displayName;
  }

  public final String getId() {
    return myId;
  }

  public final String getDisplayName() {
    return myDisplayName;
  }

  /** The registered kind whose folder holds the file; null for a file outside them. */
  public static RootType forFile(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null) return null;
    for (RootType type : ROOT_EP.getExtensionList()) {
      if (file.getPath().startsWith(ScratchFileService.getInstance().getRootPath(type) + "/")) return type;
    }
    return null;
  }

  /** A name shown for the file instead of its own; none by default. */
  public String substituteName(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file, boolean full) {
    return null;
  }

  public String substituteName(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return substituteName(project, file, false);
  }

  public javax.swing.Icon substituteIcon(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  public static <T extends RootType> T findByClass(Class<T> aClass) {
    return ROOT_EP.findExtension(aClass);
  }
}
