// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp;

import com.intellij.psi.PsiFile;

/** A regular expression's own file, injected into a regular expression literal. */
public interface RegExpFile extends PsiFile {
  /** The expression's groups, in the order they are written. */
  default java.util.List<org.intellij.lang.regexp.psi.RegExpGroup> getGroups() {
    return new java.util.ArrayList<>(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, org.intellij.lang.regexp.psi.RegExpGroup.class));
  }
}
