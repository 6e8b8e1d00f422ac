// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

/** A binary operator, by its text. */
public class UastBinaryOperator {
  public static final UastBinaryOperator EQUALS = new UastBinaryOperator("==");
  public static final UastBinaryOperator NOT_EQUALS = new UastBinaryOperator("!=");
  public static final UastBinaryOperator IDENTITY_EQUALS = new UastBinaryOperator("===");
  public static final UastBinaryOperator IDENTITY_NOT_EQUALS = new UastBinaryOperator("!==");
  public static final UastBinaryOperator LOGICAL_AND = new UastBinaryOperator("&&");

  private final String myText;

  public UastBinaryOperator(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }
}
