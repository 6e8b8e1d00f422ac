// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.stubs.index;

/** Methods by receiver type name. The Go plug-in's stub indexes are not built here, so the look-up finds nothing. */
public class GoMethodIndex {
  public static java.util.Collection<com.selradex.psi.GoMethodDeclaration> find(String name, com.intellij.openapi.project.Project project,
                                                                                  com.intellij.psi.search.GlobalSearchScope scope,
                                                                                  GoIdFilter idFilter) {
    return java.util.Collections.emptyList();
  }
}
