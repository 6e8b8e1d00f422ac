// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.server;

import java.util.List;

/** Adds to the external build process: its class path. */
public abstract class BuildProcessParametersProvider {
  public List<String> getClassPath() {
    return List.of();
  }
}
