// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.scope.packageSet;

/** The scopes the user named; the stand-in host has none. */
public class NamedScopesHolder {
  public static NamedScope getScope(com.intellij.openapi.project.Project project, String scopeName) {
    return null;
  }
}
