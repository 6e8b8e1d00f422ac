// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.codeInspection.reference.RefElement;

/** Collects the problems of a global inspection run, and the elements it must not report. */
public interface ProblemDescriptionsProcessor {
  default void ignoreElement(RefElement refElement) {
  }
}
