// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.cloud.server.config;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

/** A settings editor whose choices come from a domain D read from the server. */
public class CloudConfigEditor<T, D> extends SettingsEditor<T> {
  public void init(Project project, D domain) {
  }
}
