// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public interface DebugProcess {
  /**
   * A null default here; in the platform's interface this method has no body, so each process
   * supplies its project.
   */
  default Project getProject() {
    return null;
  }

  default GlobalSearchScope getSearchScope() {
    return GlobalSearchScope.allScope(getProject());
  }

  default void addDebugProcessListener(DebugProcessListener listener) {
  }

  default com.intellij.debugger.engine.jdi.VirtualMachineProxy getVirtualMachineProxy() {
    return null;
  }

  default com.intellij.debugger.requests.RequestManager getRequestsManager() {
    return null;
  }

  default com.sun.jdi.ReferenceType findClass(com.intellij.debugger.engine.evaluation.EvaluationContext context, String className,
                                             com.sun.jdi.ClassLoaderReference classLoader)
    throws com.intellij.debugger.engine.evaluation.EvaluateException {
    return null;
  }

  default com.intellij.debugger.PositionManager getPositionManager() {
    return null;
  }
}
