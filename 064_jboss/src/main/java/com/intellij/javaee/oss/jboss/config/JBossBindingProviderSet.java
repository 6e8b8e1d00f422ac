package com.intellij.javaee.oss.jboss.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding providers of one server: a value is the first that a provider gives. No provider class is in the part
 * (the binding manager's file reader is not here), so the set is empty and gives no value.
 */
public class JBossBindingProviderSet {
  private final JBossConfigFileProvider myFileProvider;
  private final List<JBossBindingProvider> myProviders = new ArrayList<>();

  public JBossBindingProviderSet(JBossConfigFileProvider fileProvider) {
    myFileProvider = fileProvider;
  }

  public <T> T get(JBossBindingGetter<T> getter) {
    for (JBossBindingProvider provider : myProviders) {
      T result = getter.get(provider);
      if (result != null) return result;
    }
    return null;
  }

  public long getStamp() {
    long stamp = 0;
    for (JBossBindingProvider provider : myProviders) {
      stamp ^= provider.getStamp();
    }
    return stamp;
  }
}
