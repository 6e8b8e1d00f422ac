// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** Credentials that name an SSH configuration. */
public class SshConfigCredentialsHolder {
  private PresentableId mySshId;

  public SshConfigCredentialsHolder() {
  }

  public SshConfigCredentialsHolder(PresentableId sshId) {
    mySshId = sshId;
  }

  public PresentableId getSshId() {
    return mySshId;
  }

  public void setSshId(PresentableId sshId) {
    mySshId = sshId;
  }
}
