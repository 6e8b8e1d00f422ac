package com.intellij.lang.javascript.psi;

/**
 * What the type a context expects of an expression is for, and how deep generic inference has gone through expected
 * types to get here (each nested inference raises the depth; past {@link #MAX_INFERENCE_DEPTH} nothing more is inferred).
 */
public final class JSExpectedTypeKind {
  /** The type an expression must be assignable to. */
  public static final JSExpectedTypeKind EXPECTED = new JSExpectedTypeKind("EXPECTED", false, 0);
  /** The type the context gives an expression, such as a callback's parameters. */
  public static final JSExpectedTypeKind CONTEXTUAL = new JSExpectedTypeKind("CONTEXTUAL", true, 0);
  /** As contextual, for a parameter. */
  public static final JSExpectedTypeKind CONTEXTUAL_FOR_PARAMETER = new JSExpectedTypeKind("CONTEXTUAL_FOR_PARAMETER", true, 0);
  /** As contextual, with every overload of a called function. */
  public static final JSExpectedTypeKind CONTEXTUAL_WITH_OVERLOADS = new JSExpectedTypeKind("CONTEXTUAL_WITH_OVERLOADS", true, 0);
  /** The type a literal is widened to. */
  public static final JSExpectedTypeKind WIDENING = new JSExpectedTypeKind("WIDENING", false, 0);

  public static final int MAX_INFERENCE_DEPTH = 3;

  private final String myName;
  private final boolean myContextual;
  private final int myInferenceDepth;

  private JSExpectedTypeKind(String name, boolean contextual, int inferenceDepth) {
    myName = name;
    myContextual = contextual;
    myInferenceDepth = inferenceDepth;
  }

  public boolean isContextual() {
    return myContextual;
  }

  public int getInferenceDepth() {
    return myInferenceDepth;
  }

  /** The same kind, one nested inference deeper. */
  public JSExpectedTypeKind increaseInferenceDepth() {
    return new JSExpectedTypeKind(myName, myContextual, myInferenceDepth + 1);
  }

  public boolean isInferenceDepthExceeded() {
    return myInferenceDepth > MAX_INFERENCE_DEPTH;
  }

  @Override
  public String toString() {
    return myInferenceDepth == 0 ? myName : myName + "@" + myInferenceDepth;
  }
}
