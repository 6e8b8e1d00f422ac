package com.intellij.ssh.ui.sftpBrowser

/**
 * Orders a folder's listed children by name.
 */
internal class SftpNodeNameComparator : Comparator<SftpNode> {
  override fun compare(a: SftpNode, b: SftpNode): Int = a.remoteFileObject.name().compareTo(b.remoteFileObject.name())
}
