// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.reference;

public interface CssReference extends com.intellij.psi.PsiReference, com.intellij.codeInsight.daemon.EmptyResolveMessageProvider {
}
