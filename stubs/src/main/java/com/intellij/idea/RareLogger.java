// Stand-in for the host platform: only what the parts call.
package com.intellij.idea;

import com.intellij.openapi.diagnostic.Logger;

/** A logger that writes repeated messages once (the stand-in hands back the logger). */
public final class RareLogger {
  private RareLogger() {
  }

  public static Logger wrap(Logger logger, boolean fullLogging) {
    return logger;
  }
}
