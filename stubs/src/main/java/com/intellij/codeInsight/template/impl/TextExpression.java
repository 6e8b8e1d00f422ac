// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

/** An expression whose value is the given text. */
public class TextExpression extends Expression {
  private final String myText;

  public TextExpression(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }
}
