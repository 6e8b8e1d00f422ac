// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.stubs.index;

/** The type specs that embed the type. The Go plug-in's stub indexes are not built here, so the look-up finds nothing. */
public class GoTypeSpecInheritanceIndex {
  public static java.util.Collection<com.selradex.psi.GoTypeSpec> find(com.selradex.psi.GoTypeSpec typeSpec,
                                                                 com.intellij.psi.search.GlobalSearchScope scope,
                                                                 com.intellij.psi.PsiElement context) {
    return java.util.Collections.emptyList();
  }
}
