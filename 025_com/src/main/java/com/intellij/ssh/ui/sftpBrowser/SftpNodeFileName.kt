package com.intellij.ssh.ui.sftpBrowser

import java.util.function.Function

/**
 * Gives a tree node's file name, which the expansion compares with the names of the path to expand.
 */
internal object SftpNodeFileName : Function<Any, Any> {
  override fun apply(node: Any): Any = (node as? SftpNode)?.remoteFileObject?.name() ?: node
}
