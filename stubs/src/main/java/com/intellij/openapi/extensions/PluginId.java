// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

public class PluginId {

  public String getIdString() {
    return "";
  }

  /** The id of a loaded plug-in, else null: the stand-in's descriptors are the parts, whose ids are their folders' names. */
  public static PluginId findId(String idString) {
    return null;
  }

  public static PluginId getId(String idString) {
    return new PluginId();
  }
}
