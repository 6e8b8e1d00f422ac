// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve;

public class ResolveCache {

  public interface AbstractResolver<R, T> {
    T resolve(R ref, boolean incompleteCode);
  }

  public static ResolveCache getInstance(com.intellij.openapi.project.Project p0) {
    return new ResolveCache();
  }

  public <R, T> T resolveWithCaching(R ref, AbstractResolver<R, T> resolver, boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }
}
