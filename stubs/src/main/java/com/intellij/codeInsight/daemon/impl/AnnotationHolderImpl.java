// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;

/** The host's holder: it keeps the annotations that annotators make, in order. */
public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
  private PsiElement myElement;

  /** Runs the annotator on the element, whose range the annotations take unless they give one. */
  public void runAnnotatorWithContext(PsiElement element, Annotator annotator) {
    myElement = element;
    annotator.annotate(element, this);
  }

  /** Runs the external annotator on the file as the host's external tool pass does: collect, run, apply here. */
  public <I, R> void runExternalAnnotator(com.intellij.psi.PsiFile file, com.intellij.lang.annotation.ExternalAnnotator<I, R> annotator) {
    myElement = file;
    I info = annotator.collectInformation(file);
    if (info != null) annotator.apply(file, annotator.doAnnotate(info), this);
  }

  /** The element's range; for one without (a file made in memory) all of its text. */
  private static TextRange rangeOf(PsiElement element) {
    TextRange range = element.getTextRange();
    if (range != null) return range;
    com.intellij.psi.FileViewProvider provider = element instanceof com.intellij.psi.PsiFile file ? file.getViewProvider() : null;
    return new TextRange(0, provider != null && provider.getContents() != null ? provider.getContents().length() : element.getTextLength());
  }

  @Override
  public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
    return new AnnotationBuilder() {
      private TextRange myRange = rangeOf(myElement);
      private TextAttributes myAttributes;
      private String myTooltip = message;

      @Override
      public AnnotationBuilder tooltip(String tooltip) {
        myTooltip = tooltip;
        return this;
      }

      @Override
      public AnnotationBuilder range(TextRange range) {
        myRange = range;
        return this;
      }

      @Override
      public AnnotationBuilder enforcedTextAttributes(TextAttributes attributes) {
        myAttributes = attributes;
        return this;
      }

      private final java.util.List<com.intellij.codeInsight.intention.IntentionAction> myFixes = new java.util.ArrayList<>();

      @Override
      public AnnotationBuilder withFix(com.intellij.codeInsight.intention.IntentionAction fix) {
        myFixes.add(fix);
        return this;
      }

      // Adds a new annotation at each call and takes any range, unlike the platform, which throws
      // when create is called twice or the range lies outside the element being annotated.
      @Override
      public void create() {
        Annotation annotation = new Annotation(myRange.getStartOffset(), myRange.getEndOffset(), severity, message, myTooltip);
        annotation.setEnforcedTextAttributes(myAttributes);
        for (com.intellij.codeInsight.intention.IntentionAction fix : myFixes) annotation.registerFix(fix);
        add(annotation);
      }
    };
  }

  @Override
  public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
    return newAnnotation(severity, null);
  }

  @Override
  public Annotation createErrorAnnotation(PsiElement element, String message) {
    TextRange range = rangeOf(element);
    Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.ERROR, message, message);
    add(annotation);
    return annotation;
  }

  @Override
  public Annotation createErrorAnnotation(TextRange range, String message) {
    return added(new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.ERROR, message, message));
  }

  @Override
  public Annotation createWarningAnnotation(TextRange range, String message) {
    return added(new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.WARNING, message, message));
  }

  @Override
  public Annotation createInfoAnnotation(PsiElement element, String message) {
    TextRange range = rangeOf(element);
    return added(new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.INFORMATION, message, message));
  }

  private Annotation added(Annotation annotation) {
    add(annotation);
    return annotation;
  }
}
