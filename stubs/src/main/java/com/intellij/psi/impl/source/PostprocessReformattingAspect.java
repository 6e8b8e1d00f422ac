// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;

public class PostprocessReformattingAspect {
  public static PostprocessReformattingAspect getInstance(Project project) {
    return new PostprocessReformattingAspect();
  }

  public void doPostponedFormatting() {
  }

  /** Runs the computation with no formatting after it; gives its result. */
  public <T> T disablePostprocessFormattingInside(com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }

  /** Runs the action with no formatting after it. */
  public void disablePostprocessFormattingInside(Runnable runnable) {
    runnable.run();
  }
}
