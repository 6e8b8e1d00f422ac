// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

public class PluginId {

  public String getIdString() {
    return "";
  }

  public static PluginId getId(String idString) {
    return new PluginId();
  }
}
