// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class BaseClassesAnalysisAction {
  public static Collection<Module> getScopeModules(AnalysisScope scope) {
    return List.of();
  }
}
