// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.actions;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class MarkRootActionBase {
  /** The model's content entry whose root holds the file, or null. */
  public static ContentEntry findContentEntry(ModifiableRootModel model, VirtualFile file) {
    for (ContentEntry entry : model.getContentEntries()) {
      VirtualFile root = entry.getFile();
      if (root != null && VfsUtilCore.isAncestor(root, file, false)) return entry;
    }
    return null;
  }
}
