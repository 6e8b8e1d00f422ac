/*
 * A tree node for one remote file that lists its children only on first demand. Listing runs once
 * through lazy. When foldersOnly is set, non-directories are dropped, and the rest are sorted with
 * SftpNodeNameComparator. A failed listing yields an empty list and sets a flag for the renderer.
 * getLeafState reports NEVER until the listing has run, so the tree shows an expand handle without
 * listing in advance.
 */
package com.intellij.ssh.ui.sftpBrowser

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ssh.RemoteFileObject
import com.intellij.ssh.SftpChannelException
import com.intellij.ssh.SftpChannelPermissionDeniedException
import com.intellij.ui.tree.LeafState

import java.util.Enumeration

import javax.swing.tree.TreeNode

internal class SftpNode(private val myParent: SftpNode?,
               val remoteFileObject: RemoteFileObject,
               val foldersOnly: Boolean,
               val nameOverride: String? = null): TreeNode, LeafState.Supplier {

  companion object {
    val logger = Logger.getInstance(SftpBrowser::class.java)
  }

  var permissionDenied = false
  var failedToLoad = false

  val isDir = remoteFileObject.isDir()
  /**
   * Kotlin's default lazy is synchronized, so concurrent first accesses trigger a single remote
   * listing. Any child-related TreeNode call below forces it.
   */
  val lazyChildren: Lazy<List<SftpNode>> = lazy  {
    try {
      remoteFileObject.list().map {
        if (foldersOnly && !it.isDir())
          null
        else
          SftpNode(this, it, foldersOnly)
      }.filterNotNull().sortedWith(SftpNodeNameComparator())
    }
    catch (ex: SftpChannelPermissionDeniedException) {
      // This handler comes before the general SftpChannelException one, so this case sets
      // permissionDenied rather than failedToLoad.
      permissionDenied = true
      emptyList<SftpNode>()
    }
    catch (ex: SftpChannelException) {
      logger.info(ex)
      failedToLoad = true
      emptyList<SftpNode>()
    }
  }

  override fun getChildAt(childIndex: Int): TreeNode = lazyChildren.value[childIndex]

  override fun getChildCount() = lazyChildren.value.size

  override fun getParent() = myParent

  /**
   * indexOf compares with equals, which SftpNode does not override, so a node not in this list
   * gives -1.
   */
  override fun getIndex(node: TreeNode?) = lazyChildren.value.indexOf(node)

  override fun getAllowsChildren() = isDir

  override fun isLeaf(): Boolean {
    return !isDir
  }

  override fun children(): Enumeration<out TreeNode> = Enumerator(lazyChildren)

  /**
   * A directory whose listing came back empty, denied or failed reports ALWAYS once loaded,
   * dropping its expand handle. An unloaded node reports NEVER, even for a plain file.
   */
  override fun getLeafState(): LeafState {
    return if (lazyChildren.isInitialized()) {
      if (isDir && lazyChildren.value.isNotEmpty())
        LeafState.NEVER
      else {
        LeafState.ALWAYS
      }
    }
    else {
      LeafState.NEVER
    }
  }

  /**
   * Defers both the listing and the iterator until the first hasMoreElements or nextElement call.
   */
  public class Enumerator(val list: Lazy<List<SftpNode>>) : Enumeration<TreeNode> {
    val listIterator by lazy { list.value.listIterator() }
    override fun hasMoreElements(): Boolean {
      return listIterator.hasNext()
    }
    override fun nextElement(): TreeNode {
      return listIterator.next()
    }
  }
}
