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

  /** The artifacts put on the scope to build, or null. */
  public static Artifact[] getArtifacts(CompileScope compileScope) {
    List<Artifact> artifacts = compileScope == null ? null : compileScope.getUserData(ARTIFACTS_KEY);
    return artifacts == null ? null : artifacts.toArray(new Artifact[0]);
  }

  /** The artifacts to build: those put on the scope, else all of the project's. */
  public static java.util.Set<Artifact> getArtifactsToBuild(com.intellij.openapi.project.Project project, CompileScope compileScope,
                                                            boolean addIncludedArtifactsWithOutputPathsOnly) {
    Artifact[] artifacts = getArtifacts(compileScope);
    return new java.util.LinkedHashSet<>(java.util.Arrays.asList(
      artifacts != null ? artifacts : com.intellij.packaging.artifacts.ArtifactManager.getInstance(project).getArtifacts()));
  }

  /** The scope with the artifacts to build put on it. */
  public static CompileScope createScopeWithArtifacts(CompileScope baseScope, List<Artifact> artifacts) {
    if (baseScope instanceof com.intellij.openapi.util.UserDataHolderBase holder) {
      holder.putUserData(ARTIFACTS_KEY, artifacts);
    }
    return baseScope;
  }

  /** A scope of the artifacts (kept on it under {@link #ARTIFACTS_KEY}) that keeps the data put on it. */
  public static CompileScope createScopeForModulesInArtifacts(com.intellij.openapi.project.Project project, java.util.Collection<? extends Artifact> artifacts) {
    ArtifactsScope scope = new ArtifactsScope();
    scope.putUserData(ARTIFACTS_KEY, new java.util.ArrayList<Artifact>(artifacts));
    return scope;
  }

  private static final class ArtifactsScope extends com.intellij.openapi.util.UserDataHolderBase implements CompileScope {
  }
}
