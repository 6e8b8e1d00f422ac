// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Smart completion of class names in the values of a configuration file; the subclass says which files and positions. */
public abstract class ConfigFileSmartClassReferenceCompletionContributor extends CompletionContributor {
  protected abstract boolean isMyFile(PsiFile file);

  protected abstract boolean isValueElement(PsiElement position);
}
