package com.intellij.javaee.oss.jboss.config;

/** Takes one value from a binding provider. */
public interface JBossBindingGetter<T> {
  T get(JBossBindingProvider provider);
}
