// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** Settings of one kind kept with an artifact, saved as state S; told when a build of the artifact ends. */
public abstract class ArtifactProperties<S> implements com.intellij.openapi.components.PersistentStateComponent<S> {
  public void onBuildStarted(Artifact artifact, com.intellij.openapi.compiler.CompileContext compileContext) {
  }

  public void onBuildFinished(Artifact artifact, com.intellij.openapi.compiler.CompileContext compileContext) {
  }

  public abstract com.intellij.packaging.ui.ArtifactPropertiesEditor createEditor(com.intellij.packaging.ui.ArtifactEditorContext context);
}
