package com.intellij.lang.javascript.psi.resolve;

/** The helper an evaluator was once made with; the evaluators now take what they need from their context and ignore it. */
public class JSTypeEvaluationHelper {
}
