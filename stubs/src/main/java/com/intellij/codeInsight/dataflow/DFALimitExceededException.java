// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.dataflow;

/** The analysis took more steps than allowed. */
public class DFALimitExceededException extends Exception {
  public DFALimitExceededException(String message) {
    super(message);
  }
}
