// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiFile;

/** An annotator that runs an outside tool: information collected from the file, the run on it, then its result applied. */
public abstract class ExternalAnnotator<InitialInfoType, AnnotationResultType> {
  public InitialInfoType collectInformation(PsiFile file) {
    return null;
  }

  public AnnotationResultType doAnnotate(InitialInfoType collectedInfo) {
    return null;
  }

  public void apply(PsiFile file, AnnotationResultType annotationResult, AnnotationHolder holder) {
  }
}
