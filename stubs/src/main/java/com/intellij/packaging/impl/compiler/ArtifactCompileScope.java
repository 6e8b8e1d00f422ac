// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.compiler;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

public final class ArtifactCompileScope {
  public static final Key<List<Artifact>> ARTIFACTS_KEY = Key.create("artifacts");

  private ArtifactCompileScope() {
  }

  /** The scope with the artifacts to build put on it. */
  public static CompileScope createScopeWithArtifacts(CompileScope baseScope, List<Artifact> artifacts) {
    if (baseScope instanceof com.intellij.openapi.util.UserDataHolderBase holder) {
      holder.putUserData(ARTIFACTS_KEY, artifacts);
    }
    return baseScope;
  }
}
