// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public interface Module {

  default String getName() {
    return "";
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default com.intellij.psi.search.GlobalSearchScope getModuleScope(boolean includeTests) {
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  default com.intellij.psi.search.GlobalSearchScope getModuleRuntimeScope(boolean includeTests) {
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  default boolean isDisposed() {
    return false;
  }
}
