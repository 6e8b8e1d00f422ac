// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

/** The Go plug-in's reference of a name; the stand-in knows no scopes, so a name has no resolvable variants. */
public class GoReference {
  public static boolean processResolvableVariants(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state,
                                                  java.util.function.BiPredicate<String, com.intellij.psi.PsiElement> processor) {
    return true;
  }

  /** Hands the processor the names in scope; the stand-in knows no scopes, so it hands none. */
  public boolean processResolveVariants(GoScopeProcessor processor) {
    return true;
  }
}
