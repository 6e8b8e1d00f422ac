package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;

/** An {@code extends} or {@code implements} list of a class. */
public interface JSReferenceList extends JSElement {
  JSReferenceListMember @NotNull [] getMembers();

  /** The names its entries write, as text. */
  default String @NotNull [] getReferenceTexts() {
    com.intellij.lang.javascript.psi.JSExpression[] expressions = getExpressions();
    String[] texts = new String[expressions.length];
    for (int i = 0; i < expressions.length; i++) texts[i] = expressions[i] == null ? null : expressions[i].getText();
    return texts;
  }

  /** The names its entries write, as expressions. */
  default com.intellij.lang.javascript.psi.JSExpression @NotNull [] getExpressions() {
    JSReferenceListMember[] members = getMembers();
    com.intellij.lang.javascript.psi.JSExpression[] result = new com.intellij.lang.javascript.psi.JSExpression[members.length];
    for (int i = 0; i < members.length; i++) result[i] = members[i].getExpression();
    return result;
  }
}
