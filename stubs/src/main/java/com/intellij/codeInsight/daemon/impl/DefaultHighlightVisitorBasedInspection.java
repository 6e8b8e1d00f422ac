// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class DefaultHighlightVisitorBasedInspection {
  /**
   * The problems the editor's general highlighting finds in the file: its syntax errors (none of an injected file with
   * gaps, {@code FRANKENSTEIN_INJECTION}), and what the annotators registered for its language report, element by
   * element (colouring alone, of information level, is no problem).
   */
  public static List<Pair<PsiFile, HighlightInfo>> runGeneralHighlighting(PsiFile file, boolean highlightErrorElements,
                                                                          boolean runAnnotators) {
    List<Pair<PsiFile, HighlightInfo>> result = new ArrayList<>();
    List<Annotator> annotators = new ArrayList<>();
    for (Object annotator : host.Registry.extensions("com.intellij.annotator")) {
      String language = host.Registry.language(annotator);
      for (Language l = file.getLanguage(); l != null && runAnnotators; l = l.getBaseLanguage()) {
        if (language == null || language.equals(l.getID())) {
          annotators.add((Annotator)annotator);
          break;
        }
      }
    }
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    for (PsiElement element : elements) {
      if (element instanceof PsiErrorElement && highlightErrorElements
          && file.getUserData(com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.FRANKENSTEIN_INJECTION) == null) {
        TextRange range = element.getTextRange();
        result.add(Pair.create(file, new HighlightInfo(HighlightInfoType.ERROR, range.getStartOffset(), range.getEndOffset(),
                                                       ((PsiErrorElement)element).getErrorDescription())));
      }
      AnnotationHolderImpl holder = new AnnotationHolderImpl();
      for (Annotator annotator : annotators) holder.runAnnotatorWithContext(element, annotator);
      for (Annotation annotation : holder) {
        if (annotation.getSeverity() == HighlightSeverity.INFORMATION || annotation.getMessage() == null) continue;
        // Every severity between information and error, a weak warning among them, becomes a plain
        // warning here, where the platform keeps the annotation's own severity.
        HighlightInfoType type = annotation.getSeverity() == HighlightSeverity.ERROR ? HighlightInfoType.ERROR : HighlightInfoType.WARNING;
        HighlightInfo info = new HighlightInfo(type, annotation.getStartOffset(), annotation.getEndOffset(), annotation.getMessage());
        // the annotation's fixes are offered on its highlight
        info.quickFixActionRanges = new ArrayList<>();
        for (com.intellij.codeInsight.intention.IntentionAction fix : annotation.getQuickFixes()) {
          info.quickFixActionRanges.add(Pair.create(new HighlightInfo.IntentionActionDescriptor(fix),
                                                    new TextRange(annotation.getStartOffset(), annotation.getEndOffset())));
        }
        result.add(Pair.create(file, info));
      }
    }
    return result;
  }

  private static void collect(PsiElement element, List<PsiElement> elements) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      elements.add(child);
      collect(child, elements);
    }
  }
}
