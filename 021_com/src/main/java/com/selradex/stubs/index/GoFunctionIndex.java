// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.stubs.index;

/** Functions by name. The Go plug-in's stub indexes are not built here, so the look-up finds nothing. */
public class GoFunctionIndex {
  public static java.util.Collection<com.selradex.psi.GoFunctionDeclaration> find(String name, com.intellij.openapi.project.Project project,
                                                                                    com.intellij.psi.search.GlobalSearchScope scope,
                                                                                    GoIdFilter idFilter) {
    return java.util.Collections.emptyList();
  }

  /** Hands each function that the look-up finds to the processor, until it answers false. */
  public static boolean process(String name, com.intellij.openapi.project.Project project,
                                com.intellij.psi.search.GlobalSearchScope scope, GoIdFilter idFilter,
                                com.intellij.util.Processor<? super com.selradex.psi.GoFunctionDeclaration> processor) {
    for (com.selradex.psi.GoFunctionDeclaration function : find(name, project, scope, idFilter)) {
      if (!processor.process(function)) return false;
    }
    return true;
  }
}
