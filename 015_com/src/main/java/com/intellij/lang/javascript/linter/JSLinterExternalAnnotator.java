package com.intellij.lang.javascript.linter;

/** A linter's annotator whose run gives the linter's problems. */
public abstract class JSLinterExternalAnnotator<S> extends JSLinterWithInspectionExternalAnnotator<S, JSLinterAnnotationResult> {
  protected JSLinterExternalAnnotator(boolean onTheFly) {
    super(onTheFly);
  }
}
