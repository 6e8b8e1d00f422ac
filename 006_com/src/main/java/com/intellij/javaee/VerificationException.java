package com.intellij.javaee;

/** A value of an edit form that does not pass its check: the message tells the user why. */
public class VerificationException extends Exception {
  public VerificationException(String message) {
    super(message);
  }
}
