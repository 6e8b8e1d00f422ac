// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** Builds one annotation; it stands on the annotated element unless a range is given. */
public interface AnnotationBuilder {
  default AnnotationBuilder range(TextRange range) {
    return this;
  }

  default AnnotationBuilder range(PsiElement element) {
    return range(element.getTextRange());
  }

  default AnnotationBuilder range(com.intellij.lang.ASTNode node) {
    return range(node.getTextRange());
  }

  default AnnotationBuilder enforcedTextAttributes(TextAttributes attributes) {
    return this;
  }

  default AnnotationBuilder withFix(com.intellij.codeInsight.intention.IntentionAction fix) {
    return this;
  }

  /** Shows the annotation after the end of its line. */
  default AnnotationBuilder afterEndOfLine() {
    return this;
  }

  default AnnotationBuilder highlightType(com.intellij.codeInspection.ProblemHighlightType highlightType) {
    return this;
  }

  default AnnotationBuilder tooltip(String tooltip) {
    return this;
  }

  default void create() {
  }

  default AnnotationBuilder textAttributes(com.intellij.openapi.editor.colors.TextAttributesKey key) {
    return this;
  }

  /** Shows the annotation for the whole file. */
  default AnnotationBuilder fileLevel() {
    return this;
  }

  default AnnotationBuilder needsUpdateOnTyping(boolean value) {
    return this;
  }

  default AnnotationBuilder problemGroup(ProblemGroup problemGroup) {
    return this;
  }

  /** A fix being added: its key, then registered with the annotation. */
  default FixBuilder newFix(com.intellij.codeInsight.intention.IntentionAction fix) {
    return new FixBuilder(this, fix);
  }

  class FixBuilder {
    private final AnnotationBuilder myBuilder;
    private final com.intellij.codeInsight.intention.IntentionAction myFix;

    FixBuilder(AnnotationBuilder builder, com.intellij.codeInsight.intention.IntentionAction fix) {
      myBuilder = builder;
      myFix = fix;
    }

    public FixBuilder key(com.intellij.codeInsight.daemon.HighlightDisplayKey key) {
      return this;
    }

    public AnnotationBuilder registerFix() {
      return myBuilder.withFix(myFix);
    }
  }
}
