/*
 * Draws each row as the node's name. When listing was denied or failed, it adds a grayed italic
 * note and an unknown-file icon; otherwise it shows a folder or generic file icon. Placeholder
 * loading rows from the async model get their standard text and no icon.
 */
package com.intellij.ssh.ui.sftpBrowser

import com.intellij.icons.AllIcons
import com.intellij.ssh.SshBundle
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.LoadingNode
import com.intellij.ui.SimpleTextAttributes

import javax.swing.JTree

internal class SftpNodeRenderer : ColoredTreeCellRenderer() {

  override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
    if (value is LoadingNode) {
      icon = null
      append(LoadingNode.getText())
    }
    else if (value is SftpNode) {
      // Only the root is built with an override here, so it is drawn as "/".
      if (value.nameOverride != null) {
        append(value.nameOverride)
      }
      else {
        append(value.remoteFileObject.name())
      }

      // These flags are set only when a node's children are listed, so a node shows a plain name
      // until then. A denied listing takes precedence over a failed one.
      if (value.permissionDenied) {
        append(SshBundle.message("sftpBrowser.permissionDenied"), SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES)
        icon = AllIcons.FileTypes.Unknown
      }
      else if (value.failedToLoad) {
        append(SshBundle.message("sftpBrowser.failedToLoad"), SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES)
        icon = AllIcons.FileTypes.Unknown
      }
      else if (value.isDir) {
        icon = AllIcons.Nodes.Folder
      }
      else {
        icon = AllIcons.FileTypes.Any_type
      }
    }
    else {
      // Any other value type fails at once.
      throw IllegalStateException("value is not an SftpNode")
    }
  }
}
