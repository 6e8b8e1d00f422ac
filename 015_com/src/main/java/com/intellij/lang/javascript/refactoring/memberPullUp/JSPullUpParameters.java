package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import org.jetbrains.annotations.NotNull;

/** What a pull up moves: the members of the sub class into the super class, with the doc comment policy of abstracts. */
public class JSPullUpParameters {
  public final @NotNull JSClass subClass;
  public final @NotNull JSClass superClass;
  public final JSMemberInfo @NotNull [] members;
  public final int docCommentPolicy;

  public JSPullUpParameters(@NotNull JSClass subClass, @NotNull JSClass superClass, JSMemberInfo @NotNull [] members, int docCommentPolicy) {
    this.subClass = subClass;
    this.superClass = superClass;
    this.members = members;
    this.docCommentPolicy = docCommentPolicy;
  }
}
