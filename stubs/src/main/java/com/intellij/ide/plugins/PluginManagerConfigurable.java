// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

/** The page of installed and available plug-ins. */
public class PluginManagerConfigurable implements Configurable {

  /** Asks to restart the application; the stand-in does nothing. */
  public static void shutdownOrRestartApp() {
  }
}
