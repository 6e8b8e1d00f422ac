// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.quickfix;

import com.intellij.codeInsight.daemon.QuickFixActionRegistrar;
/** Offers fixes for references of a class that resolve to nothing. */
public abstract class UnresolvedReferenceQuickFixProvider<T> {
  public abstract void registerFixes(T ref, QuickFixActionRegistrar registrar);

  public abstract Class<T> getReferenceClass();
}
