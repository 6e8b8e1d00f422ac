// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A member that may have a doc comment. */
public interface PsiDocCommentOwner extends PsiMember {
  default com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return null;
  }
}
