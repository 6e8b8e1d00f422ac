/*
 * Checked execution error whose message is always the localized remote-host-identification-changed
 * text from SshBundle.
 */
package com.intellij.ssh;

import com.intellij.execution.ExecutionException;

public class SshRemoteHostIdentificationHasChangedException extends ExecutionException {
  public SshRemoteHostIdentificationHasChangedException() {
    super(SshBundle.message("dialog.message.remote.host.identification.has.changed"));
  }
}
