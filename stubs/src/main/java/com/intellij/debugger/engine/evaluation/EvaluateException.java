// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.evaluation;

public class EvaluateException extends Exception {
  public EvaluateException(String message) {
    super(message);
  }
}
