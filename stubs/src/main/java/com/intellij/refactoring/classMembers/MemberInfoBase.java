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

  /** Which of a class's members are offered. */
  public interface Filter<T extends PsiElement> {
    boolean includeMember(T member);
  }

  /** Offers every member. */
  public static class EmptyFilter<T extends PsiElement, M extends MemberInfoBase<T>> implements Filter<T> {
    @Override
    public boolean includeMember(T member) {
      return true;
    }
  }
}
