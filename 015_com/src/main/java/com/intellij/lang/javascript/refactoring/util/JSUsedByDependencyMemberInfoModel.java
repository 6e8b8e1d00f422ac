/*
 * Reports a checked member as an error when some member that is currently unchecked refers to it
 * through a reference to a member of the class. The unchecked set is filled only by
 * memberInfoChanged, so checkForProblems sees just the changes reported so far; a member never
 * reported as unchecked is never scanned.
 */
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.refactoring.classMembers.MemberInfoModel;
import org.jetbrains.annotations.NotNull;

/** Marks a checked member that a member of the class left unchecked uses as a problem. */
public class JSUsedByDependencyMemberInfoModel implements MemberInfoModel<JSMemberInfo> {
  private final JSClass myClass;
  /**
   * Members whose last reported state was unchecked.
   */
  private final java.util.Set<JSElement> myUnchecked = new java.util.HashSet<>();

  public JSUsedByDependencyMemberInfoModel(@NotNull JSClass aClass) {
    myClass = aClass;
  }

  @Override
  public int checkForProblems(@NotNull JSMemberInfo member) {
    if (!member.isChecked()) return OK;
    // One-element array so the anonymous visitor can set the flag.
    boolean[] used = {false};
    for (JSElement user : myUnchecked) {
      user.accept(new JSClassMemberReferencesVisitor(myClass) {
        @Override
        protected void visitMemberReference(@NotNull JSAttributeListOwner target, @NotNull JSReferenceExpression reference) {
          // A reference from the unchecked member to itself does not count.
          if (target == member.getMember() && target != user) used[0] = true;
        }
      });
    }
    return used[0] ? ERROR : OK;
  }

  @Override
  public void memberInfoChanged(com.intellij.refactoring.classMembers.MemberInfoChange<JSMemberInfo> event) {
    for (JSMemberInfo info : event.getChangedMembers()) {
      if (info.isChecked()) myUnchecked.remove(info.getMember());
      else myUnchecked.add(info.getMember());
    }
  }
}
