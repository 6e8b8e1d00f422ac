// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.classMembers;

/** What a member list allows for each member and which members show a problem; told of changed check marks. */
public interface MemberInfoModel<M extends MemberInfoBase<?>> {
  int OK = 0;
  int WARNING = 1;
  int ERROR = 2;

  default boolean isMemberEnabled(M member) {
    return true;
  }

  default boolean isCheckedWhenDisabled(M member) {
    return false;
  }

  default boolean isAbstractEnabled(M member) {
    return false;
  }

  default boolean isAbstractWhenDisabled(M member) {
    return false;
  }

  /** TRUE or FALSE where the member's abstract mark is fixed, else null. */
  default Boolean isFixedAbstract(M member) {
    return null;
  }

  default int checkForProblems(M member) {
    return OK;
  }

  default void memberInfoChanged(MemberInfoChange<M> event) {
  }
}
