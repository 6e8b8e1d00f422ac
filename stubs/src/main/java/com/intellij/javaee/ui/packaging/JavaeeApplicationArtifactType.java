// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** An enterprise application (EAR) artifact type. */
public class JavaeeApplicationArtifactType extends JavaeeArtifactTypeBase {
  protected JavaeeApplicationArtifactType(boolean archive) {
    super(archive);
  }
}
