// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.classMembers;

import java.util.Collection;

/** The members whose check marks or options changed. */
public class MemberInfoChange<M extends MemberInfoBase<?>> {
  private final Collection<M> myChangedMembers;

  public MemberInfoChange(Collection<M> changedMembers) {
    myChangedMembers = changedMembers;
  }

  public Collection<M> getChangedMembers() {
    return myChangedMembers;
  }
}
