package com.intellij.lang.javascript.psi.resolve.complexity;

import java.util.function.Supplier;

/** A step of an evaluation that the complexity tracker runs; its {@code toString} names it in the evaluation log. */
public interface JSNamedEvaluationTask<V> extends Supplier<V> {
}
