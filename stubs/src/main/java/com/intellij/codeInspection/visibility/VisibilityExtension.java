// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.visibility;

import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.reference.RefManager;

/** Names the elements whose visibility the visibility check must leave as it is. */
public interface VisibilityExtension {
  void fillIgnoreList(RefManager refManager, ProblemDescriptionsProcessor processor);
}
