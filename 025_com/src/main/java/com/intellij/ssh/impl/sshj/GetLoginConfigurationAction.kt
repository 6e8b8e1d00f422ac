package com.intellij.ssh.impl.sshj

import java.security.PrivilegedAction
import javax.security.auth.login.Configuration

/**
 * The login configuration in force, read with the caller's privileges.
 */
internal object GetLoginConfigurationAction : PrivilegedAction<Configuration> {
  override fun run(): Configuration = Configuration.getConfiguration()
}
