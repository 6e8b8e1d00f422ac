// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.move.moveMembers;

import com.intellij.psi.PsiMember;

/** What a move of members moves, and where. */
public interface MoveMembersOptions {
  PsiMember[] getSelectedMembers();

  String getTargetClassName();

  String getMemberVisibility();

  default boolean makeEnumConstant() {
    return false;
  }
}
