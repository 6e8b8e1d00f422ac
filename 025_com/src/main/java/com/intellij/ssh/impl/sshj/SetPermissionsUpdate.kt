/*
 * Wraps a permission value as a function that sets it on an SFTP attributes builder.
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.sftp.FileAttributes

internal class SetPermissionsUpdate(private val value: Int) : (FileAttributes.Builder) -> Unit {
  override fun invoke(updateFileAttributes: FileAttributes.Builder) {
    updateFileAttributes.withPermissions(value)
  }
}
