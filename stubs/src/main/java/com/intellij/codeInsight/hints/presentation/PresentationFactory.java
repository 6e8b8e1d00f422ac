// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints.presentation;

import com.intellij.psi.PsiElement;
import kotlin.jvm.functions.Function0;

import java.util.List;

/** Makes the pieces of inlay hints; each piece's text is its {@code toString()}. */
public class PresentationFactory {
  public InlayPresentation smallText(String text) {
    return new InlayPresentation() {
      @Override
      public String toString() {
        return text;
      }
    };
  }

  public InlayPresentation roundWithBackground(InlayPresentation base) {
    return base;
  }

  public InlayPresentation seq(InlayPresentation... presentations) {
    return new SequencePresentation(List.of(presentations));
  }

  /** The prefix, then the placeholder where it starts collapsed, else the expanded presentation (made when shown), then the suffix. */
  public InlayPresentation collapsible(InlayPresentation prefix, InlayPresentation collapsed, Function0<? extends InlayPresentation> expanded,
                                       InlayPresentation suffix, boolean startWithPlaceholder) {
    return new InlayPresentation() {
      @Override
      public String toString() {
        return prefix + String.valueOf(startWithPlaceholder ? collapsed : expanded.invoke()) + suffix;
      }
    };
  }

  /** The presentation, navigating to the element the resolver gives when clicked (no clicks here). */
  public InlayPresentation psiSingleReference(InlayPresentation base, Function0<? extends PsiElement> resolve) {
    return base;
  }
}
