// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

/** Thrown by an extension's constructor where it does not apply here: the host then leaves it out. */
public final class ExtensionNotApplicableException extends RuntimeException {
  private ExtensionNotApplicableException() {
    super(null, null, false, false);
  }

  public static ExtensionNotApplicableException create() {
    return new ExtensionNotApplicableException();
  }
}
