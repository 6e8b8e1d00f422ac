// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.injection;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import java.util.List;

public class InjectedLanguageManager {

  public static InjectedLanguageManager getInstance(com.intellij.openapi.project.Project p0) {
    return new InjectedLanguageManager();
  }

  public void enumerate(com.intellij.psi.PsiElement host, com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
  }

  public PsiFile getTopLevelFile(com.intellij.psi.xml.XmlTag p0) {
    return null;
  }

  /** The file that the element is in; the stand-in host injects nothing, so that is the top-level one. */
  public PsiFile getTopLevelFile(PsiElement element) {
    return element == null ? null : element.getContainingFile();
  }

  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(com.intellij.psi.xml.XmlAttributeValue p0) {
    return new java.util.ArrayList<>();
  }

  public PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.css.CssElement p0) {
    return null;
  }

  /** The host of an injected element; nothing is injected here. */
  /** Whether the file is a fragment injected into a host element (the stand-in injects none). */
  public boolean isInjectedFragment(PsiFile file) {
    return false;
  }

  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.PsiElement element) {
    return null;
  }

  /** The host that the view provider's file is injected into; the stand-in injects nothing. */
  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.FileViewProvider viewProvider) {
    return null;
  }

  /** An offset in an injected fragment as an offset in its host file; the stand-in injects nothing, so it stays. */
  public int injectedToHost(com.intellij.psi.PsiElement injectedContext, int injectedOffset) {
    return injectedOffset;
  }

  public com.intellij.openapi.util.TextRange injectedToHost(com.intellij.psi.PsiElement injectedContext, com.intellij.openapi.util.TextRange range) {
    return range;
  }

  /** The element's text as the language it holds reads it; the stand-in injects nothing, so its text. */
  public String getUnescapedText(com.intellij.psi.PsiElement element) {
    return element.getText();
  }

  /** As {@link #enumerate}, for the host within the file. */
  public void enumerateEx(com.intellij.psi.PsiElement host, com.intellij.psi.PsiFile containingFile, boolean probeUp,
                          com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    enumerate(host, visitor);
  }

  /** The files injected into the host, with their ranges; the stand-in injects none. */
  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(PsiElement host) {
    return new java.util.ArrayList<>();
  }

  /** The stand-in keeps no caches of injected code. */
  public void dropFileCaches(com.intellij.psi.PsiFile file) {
  }
}
