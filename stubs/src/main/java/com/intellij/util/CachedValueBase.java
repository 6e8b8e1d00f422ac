// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;

/** A cached value made by a provider; as the stand-in keeps nothing, each read computes it anew and clear has nothing to drop. */
public class CachedValueBase<T> implements CachedValue<T> {
  private final CachedValueProvider<T> myProvider;

  public CachedValueBase(CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public T getValue() {
    return myProvider.compute().getValue();
  }

  public void clear() {
  }

  @Override
  public com.intellij.psi.util.CachedValueProvider<T> getValueProvider() {
    return myProvider;
  }
}
