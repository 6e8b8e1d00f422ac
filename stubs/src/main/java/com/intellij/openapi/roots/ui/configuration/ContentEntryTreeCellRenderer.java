// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.util.List;

/** Draws the folders of a content root's tree. */
public class ContentEntryTreeCellRenderer extends DefaultTreeCellRenderer {
  public ContentEntryTreeCellRenderer(ContentEntryTreeEditor treeEditor, ContentEntry entry, List<ModuleSourceRootEditHandler<?>> editHandlers) {
  }

  protected Icon updateIcon(ContentEntry entry, VirtualFile file, Icon originalIcon) {
    return originalIcon;
  }
}
