/*
 * Formats one SFTP listing entry as its name, a space, then its attributes, for the debug log in
 * list().
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.sftp.RemoteResourceInfo

internal object ListingEntryFormatter : (RemoteResourceInfo) -> CharSequence {
  override fun invoke(resource: RemoteResourceInfo): CharSequence {
    return "${resource.name} ${resource.attributes}"
  }
}
