// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.compiler;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import java.util.Set;

public final class ArtifactsCompiler {
  public static final Key<Set<String>> WRITTEN_PATHS_KEY = Key.create("artifacts_written_paths");

  private ArtifactsCompiler() {
  }

  /** The artifacts the build changed; null where it tells none (as here), so that all count. */
  public static Set<com.intellij.packaging.artifacts.Artifact> getChangedArtifacts(com.intellij.openapi.compiler.CompileContext context) {
    return null;
  }

  /** The output paths the build of the artifacts wrote, as the build kept them in its context. */
  public static Set<String> getWrittenPaths(UserDataHolder context) {
    return context.getUserData(WRITTEN_PATHS_KEY);
  }
}
