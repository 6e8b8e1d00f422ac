// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;

/** The stand-in keeps nothing: each read computes the value anew. */
public class CachedValuesManager {
  private static final CachedValuesManager instance = new CachedValuesManager();

  public static CachedValuesManager getManager(Project project) {
    // Every project shares this one manager in the stub, unlike the platform, where each project
    // gets its own.
    return instance;
  }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider) {
    return createCachedValue(provider, false);
  }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider, boolean trackValue) {
    return new com.intellij.util.CachedValueBase<>(provider);
  }

  public static <T> T getCachedValue(com.intellij.psi.PsiElement element, CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }

  public static <T> T getCachedValue(com.intellij.psi.PsiElement element, com.intellij.openapi.util.Key<CachedValue<T>> key,
                                     CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }


  public <T> T getCachedValue(Object dataHolder, CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }

  public <T> T getCachedValue(Object dataHolder, com.intellij.openapi.util.Key<CachedValue<T>> key,
                               CachedValueProvider<T> provider, boolean trackValue) {
    return provider.compute().getValue();
  }

  public <T, P> T getParameterizedCachedValue(Object dataHolder, com.intellij.openapi.util.Key<ParameterizedCachedValue<T, P>> key,
                                              ParameterizedCachedValueProvider<T, P> provider, boolean trackValue, P parameter) {
    return provider.compute(parameter).getValue();
  }

  /** The value the provider computes for the element (kept until the project's code changes, where a host keeps it). */
  public static <E extends com.intellij.psi.PsiElement, T> T getProjectPsiDependentCache(E element,
                                                                                          java.util.function.Function<? super E, ? extends T> provider) {
    return provider.apply(element);
  }
}
