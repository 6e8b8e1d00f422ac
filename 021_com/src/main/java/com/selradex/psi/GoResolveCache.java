package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** A file's cache of resolve results, shared by the references of one context: a reference with no context is resolved anew. */
public class GoResolveCache {
  private final Map<List<Object>, ResolveResult[]> myResults = new ConcurrentHashMap<>();

  public <R> ResolveResult[] computeIfAbsent(R reference, Function<? super R, ResolveResult[]> resolver,
                                             Function<? super R, ? extends PsiElement> context) {
    PsiElement key = context.apply(reference);
    if (key == null) return resolver.apply(reference);
    List<Object> cacheKey = List.of(key, reference);
    ResolveResult[] cached = myResults.get(cacheKey);
    if (cached != null) return cached;
    ResolveResult[] results = resolver.apply(reference);
    myResults.put(cacheKey, results);
    return results;
  }

  public void clear() {
    myResults.clear();
  }
}
