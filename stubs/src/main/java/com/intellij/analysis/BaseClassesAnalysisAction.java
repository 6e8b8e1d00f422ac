// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class BaseClassesAnalysisAction {
  /** The modules of the scope's project. */
  public static Collection<Module> getScopeModules(AnalysisScope scope) {
    return scope.myProject == null ? List.of() : List.of(com.intellij.openapi.module.ModuleManager.getInstance(scope.myProject).getModules());
  }
}
