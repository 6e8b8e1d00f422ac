package com.intellij.psi.css.resolve.impl;

import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssResolver;
import org.jetbrains.annotations.NotNull;

/**
 * The application's resolve manager: each new resolver is a fresh {@link CssResolverImpl}.
 */
public class CssResolveManagerImpl extends CssResolveManager {
  @NotNull
  @Override
  public CssResolver getNewResolver() {
    return new CssResolverImpl();
  }
}
