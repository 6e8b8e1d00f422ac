// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.openapi.options.Configurable;

/** The Go SDK settings page. */
public class GoSdkConfigurable implements Configurable {
  public GoSdkConfigurable(com.intellij.openapi.project.Project project, boolean dialogMode) {
  }
}
