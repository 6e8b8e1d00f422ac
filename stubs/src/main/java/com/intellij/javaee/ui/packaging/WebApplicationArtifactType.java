// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** A web application's artifact type: the war archive or its exploded folder. */
public class WebApplicationArtifactType extends JavaeeArtifactTypeBase {
  public WebApplicationArtifactType() {
    super(false);
  }

  protected WebApplicationArtifactType(boolean archive) {
    super(archive);
  }
}
