// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.classMembers;

import com.intellij.psi.PsiElement;

/** A member offered in a refactoring's member list, with its shown name and whether it is checked. */
public abstract class MemberInfoBase<T extends PsiElement> {
  protected final T myMember;
  protected String displayName;
  private boolean myChecked;

  public MemberInfoBase(T member) {
    myMember = member;
  }

  public T getMember() {
    return myMember;
  }

  public String getDisplayName() {
    return displayName;
  }

  public boolean isChecked() {
    return myChecked;
  }

  public void setChecked(boolean checked) {
    myChecked = checked;
  }
}
