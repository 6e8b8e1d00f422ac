package com.intellij.docker.agent;

/**
 * A failure of a call to the Docker daemon, or of its input, whose message reaches the user.
 */
public class ApiTaskException extends Exception {
  public ApiTaskException(String message) {
    super(message);
  }

  public ApiTaskException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
