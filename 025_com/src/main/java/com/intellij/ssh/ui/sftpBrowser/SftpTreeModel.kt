/*
 * Adapts the SftpNode hierarchy to a Swing tree model, rooted at the remote "/" and shown under
 * the name "/". Each query delegates to the node, so child counts and lookups can trigger a remote
 * listing. As an InvokerSupplier, the model tells AsyncTreeModel to make these calls on a
 * background invoker bound to parentDisposable. Arguments that are not SftpNode throw
 * IllegalStateException.
 */
package com.intellij.ssh.ui.sftpBrowser

import com.intellij.openapi.Disposable
import com.intellij.ssh.channels.SftpChannel
import com.intellij.util.concurrency.Invoker
import com.intellij.util.concurrency.InvokerSupplier
import com.intellij.util.ui.tree.AbstractTreeModel

internal class SftpTreeModel(val sftpChannel: SftpChannel, val parentDisposable: Disposable, val foldersOnly: Boolean):
  AbstractTreeModel(), InvokerSupplier {

  private val root = SftpNode(null, sftpChannel.file("/"), foldersOnly, "/")
  /**
   * Disposing parentDisposable also disposes this invoker, ending queued tree work.
   */
  val myInvoker: Invoker = Invoker.forBackgroundThreadWithoutReadAction(parentDisposable)

  override fun getRoot(): Any = root

  override fun getChild(parent: Any?, index: Int): Any {
    if (parent is SftpNode) {
      return parent.getChildAt(index)
    }
    throw IllegalStateException("parent is not an SftpNode")
  }

  override fun getChildCount(parent: Any?): Int {
    if (parent is SftpNode) {
      return parent.childCount
    }
    throw IllegalStateException("parent is not an SftpNode")
  }

  override fun isLeaf(node: Any?): Boolean {
    if (node is SftpNode) {
      return node.isLeaf
    }
    throw IllegalStateException("node is not an SftpNode")
  }

  /**
   * Both arguments must be SftpNode. A child belonging to another parent gives -1.
   */
  override fun getIndexOfChild(parent: Any?, child: Any?): Int {
    if (parent is SftpNode) {
      if (child is SftpNode) {
        return parent.getIndex(child)
      }
      throw IllegalStateException("child is not an SftpNode")
    }
    throw IllegalStateException("parent is not an SftpNode")
  }

  override fun getInvoker() = myInvoker
}
