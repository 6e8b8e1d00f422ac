// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

public class VcsException extends Exception {
  public VcsException(String message) {
    super(message);
  }

  public VcsException(Throwable cause) {
    super(cause);
  }
}
