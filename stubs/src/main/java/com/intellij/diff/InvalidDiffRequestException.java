// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

public class InvalidDiffRequestException extends Exception {
  public InvalidDiffRequestException(String message) {
    super(message);
  }
}
