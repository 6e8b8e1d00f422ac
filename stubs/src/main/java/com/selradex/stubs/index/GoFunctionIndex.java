// Stand-in for the host platform: only what the parts call.
package com.selradex.stubs.index;

/** Functions by name. The Go plug-in's stub indexes are not built here, so the look-up finds nothing. */
public class GoFunctionIndex {
  public static java.util.Collection<com.selradex.psi.GoFunctionDeclaration> find(String name, com.intellij.openapi.project.Project project,
                                                                                    com.intellij.psi.search.GlobalSearchScope scope,
                                                                                    GoIdFilter idFilter) {
    return java.util.Collections.emptyList();
  }
}
