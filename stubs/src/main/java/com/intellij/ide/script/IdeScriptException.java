// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.script;

public class IdeScriptException extends Exception {
  public IdeScriptException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
