// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.packaging;

public abstract class PackageManagementService {
  /** Told when a package operation starts and when it ends, with its error or null. */
  public interface Listener {
    void operationStarted(String packageName);

    void operationFinished(String packageName, ErrorDescription errorDescription);
  }

  public static class ErrorDescription {
    private final String myMessage;

    public ErrorDescription(String message) {
      myMessage = message;
    }

    /** No error where there is no message. */
    public static ErrorDescription fromMessage(String message) {
      return message == null ? null : new ErrorDescription(message);
    }

    public String getMessage() {
      return myMessage;
    }
  }
}
