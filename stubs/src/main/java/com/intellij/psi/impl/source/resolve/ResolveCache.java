// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve;

public class ResolveCache {

  public interface AbstractResolver<R, T> {
    T resolve(R ref, boolean incompleteCode);
  }

  public interface PolyVariantResolver<R> extends AbstractResolver<R, com.intellij.psi.ResolveResult[]> {
  }

  public static ResolveCache getInstance(com.intellij.openapi.project.Project p0) {
    return new ResolveCache();
  }

  /**
   * Calls the resolver every time and ignores the recursion flag, while the platform caches the
   * result for each reference.
   */
  public <R, T> T resolveWithCaching(R ref, AbstractResolver<R, T> resolver, boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }

  public <T extends com.intellij.psi.PsiPolyVariantReference> com.intellij.psi.ResolveResult[] resolveWithCaching(T ref, PolyVariantResolver<T> resolver, boolean needToPreventRecursion, boolean incompleteCode, com.intellij.psi.PsiFile file) {
    return resolver.resolve(ref, incompleteCode);
  }
}
