// Stand-in for the host platform: only what the parts call.
package com.intellij.externalProcessAuthHelper;

import com.intellij.openapi.project.Project;

/** Answers an external ssh process's questions (passphrases, passwords) in the IDE. */
public class NativeSshGuiAuthenticator {
  public NativeSshGuiAuthenticator(Project project, AuthenticationGate authenticationGate, AuthenticationMode authenticationMode,
                                   boolean doNotRememberPasswords) {
  }
}
