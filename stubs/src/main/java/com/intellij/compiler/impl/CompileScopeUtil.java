// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.util.Key;

import java.util.List;

public final class CompileScopeUtil {
  public static final Key<List<String>> RESOURCES_SCOPE_KEY = Key.create("resources scope");

  private CompileScopeUtil() {
  }

  /** Builds only the resources of these modules. */
  public static void setResourcesScopeForExternalBuild(CompileScope scope, List<String> moduleNames) {
    if (scope instanceof com.intellij.openapi.util.UserDataHolderBase holder) {
      holder.putUserData(RESOURCES_SCOPE_KEY, moduleNames);
    }
  }
}
