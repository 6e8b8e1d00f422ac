// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.util.Key;

import java.util.List;

public final class CompileScopeUtil {
  public static final Key<List<String>> RESOURCES_SCOPE_KEY = Key.create("resources scope");

  /** The external build's scopes of targets that a scope carries. */
  public static final Key<List<org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope>>
    BASE_SCOPE_FOR_EXTERNAL_BUILD = Key.create("SCOPE_FOR_EXTERNAL_BUILD");

  /** Adds the scopes that build the modules (with their tests where asked) and the unloaded modules. */
  public static void addScopesForModules(java.util.Collection<com.intellij.openapi.module.Module> modules, java.util.Collection<com.intellij.openapi.module.Module> unloadedModules,
                                         List<org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope> scopes,
                                         boolean includeTests) {
    List<String> names = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : modules) names.add(module.getName());
    for (com.intellij.openapi.module.Module module : unloadedModules) names.add(module.getName());
    if (names.isEmpty()) return;
    scopes.add(org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope.newBuilder()
                 .setTypeId(includeTests ? "module-tests" : "module-production").addAllTargetId(names).build());
  }

  /** The scope that builds the artifacts. */
  public static org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope createScopeForArtifacts(
    java.util.Collection<? extends com.intellij.packaging.artifacts.Artifact> artifacts, boolean forceBuild) {
    List<String> names = new java.util.ArrayList<>();
    for (com.intellij.packaging.artifacts.Artifact artifact : artifacts) names.add(artifact.getName());
    return org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope.newBuilder()
      .setTypeId("artifacts").setForceBuild(forceBuild).addAllTargetId(names).build();
  }

  /** Keeps the scopes of the external build on the scope. */
  public static void setBaseScopeForExternalBuild(CompileScope scope,
                                                  List<org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope> scopes) {
    scope.putUserData(BASE_SCOPE_FOR_EXTERNAL_BUILD, scopes);
  }

  private CompileScopeUtil() {
  }

  /** Builds only the resources of these modules. */
  public static void setResourcesScopeForExternalBuild(CompileScope scope, List<String> moduleNames) {
    if (scope instanceof com.intellij.openapi.util.UserDataHolderBase holder) {
      holder.putUserData(RESOURCES_SCOPE_KEY, moduleNames);
    }
  }
}
