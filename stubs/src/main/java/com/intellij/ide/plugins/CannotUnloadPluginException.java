// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

public class CannotUnloadPluginException extends Exception {
  public CannotUnloadPluginException(String message) {
    super(message);
  }
}
