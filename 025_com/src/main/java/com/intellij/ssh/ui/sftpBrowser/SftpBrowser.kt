/*
 * Shows a remote SFTP file system as a read-only, single-selection Swing tree. The tree model is
 * an SftpTreeModel wrapped in AsyncTreeModel, so remote listing runs away from the UI thread and
 * is bound to the given disposable, and rows are drawn by SftpNodeRenderer. The companion opens an
 * SFTP channel from credentials and builds the browser; when given a slash-separated path, it asks
 * the tree to expand along it as nodes load. fullPath turns the current selection back into a path
 * string.
 */
package com.intellij.ssh.ui.sftpBrowser

import com.intellij.openapi.Disposable
import com.intellij.remote.RemoteCredentials
import com.intellij.ssh.connectionBuilder
import com.intellij.ssh.SshException
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreePathUtil
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.ui.tree.TreeUtil

import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

import javax.swing.JTree
import javax.swing.border.Border
import javax.swing.tree.TreeSelectionModel

class SftpBrowser(
  sftpChannel: SftpChannel, parentDisposable: Disposable,
  foldersOnly: Boolean, pathToExpand: String? = null, border: Border? = null
) : JTree() {

  private val myModel = SftpTreeModel(sftpChannel, parentDisposable, foldersOnly)
  private val myCellRenderer = SftpNodeRenderer()

  val fullPath: String
    get() {
      // With nothing selected the result is an empty string.
      val path = selectionPath ?: return ""
      // Uses remoteFileObject.name() for every node, including the root, so the root's display
      // override "/" is not what appears in the result.
      return path.path.joinToString("/") { (it as SftpNode).remoteFileObject.name() }
    }

  init {
    editable = false
    if (border != null) {
      this.border = border
    }
    isRootVisible = true

    showsRootHandles = false

    selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION

    // Focusing the tree with nothing selected selects row 0, which is the root because the root is
    // visible, so keyboard navigation has a start point.
    addFocusListener(object: FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        if (selectionCount == 0)
          setSelectionRow(0)
      }
    })

    // Set before expandPath runs, because the promised expansion walks this model.
    model = AsyncTreeModel(myModel, true, parentDisposable)

    if (pathToExpand != null)
      expandPath(this, pathToExpand)

    cellRenderer = myCellRenderer
  }

  companion object {

    @Throws(SshException::class)
    fun create(
      remoteCredentials: RemoteCredentials,
      parentDisposable: Disposable, foldersOnly: Boolean, pathToExpand: String? = null,
      border: Border? = null, timeoutInSeconds: Int = 0
    ): SftpBrowser {

      // The timeout goes straight to openSftpChannel, and an SshException from connecting
      // propagates to the caller of create.
      val sftpChannel = remoteCredentials.connectionBuilder()
        .openSftpChannel(timeoutInSeconds)

      return SftpBrowser(sftpChannel, parentDisposable, foldersOnly, pathToExpand, border)
    }

    private fun expandPath(tree: SftpBrowser, pathToExpand: String) {
      // A path such as "/home/user/" splits into "", "home", "user" and "", and the filter keeps
      // only home and user; these are matched against nodes through SftpNodeFileName.
      val names = pathToExpand
        .split("/")
        .filter { it.isNotEmpty() }

      val path = TreePathUtil.convertArrayToTreePath(*names.toTypedArray())

      TreeUtil.promiseExpand(tree, TreeVisitor.ByTreePath(true, path, SftpNodeFileName))
    }
  }
}
