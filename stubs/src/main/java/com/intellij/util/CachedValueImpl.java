// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;

/** A value computed by its provider on first use and kept. */
public class CachedValueImpl<T> implements CachedValue<T> {
  private final CachedValueProvider<T> myProvider;
  private CachedValueProvider.Result<T> myResult;

  public CachedValueImpl(CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public T getValue() {
    if (myResult == null) myResult = myProvider.compute();
    return myResult == null ? null : myResult.getValue();
  }

  @Override
  public com.intellij.psi.util.CachedValueProvider<T> getValueProvider() {
    return myProvider;
  }
}
