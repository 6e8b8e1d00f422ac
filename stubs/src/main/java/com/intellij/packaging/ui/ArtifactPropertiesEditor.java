// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** A tab of the artifact editor that edits one kind of the artifact's properties. */
public abstract class ArtifactPropertiesEditor implements com.intellij.openapi.options.UnnamedConfigurable {
  public abstract String getTabName();

  public void disposeUIResources() {
  }
}
