package com.intellij.sql.psi;

import com.intellij.util.ThreeState;

/** Analyses the execution flow of code elements of a language (a project service). */
public interface ExecutionFlowAnalyzer<T> {
  /** Whether the element is one whose flow this analyzer can tell. */
  boolean isAcceptable(T element);

  /** The flow of the element's execution: whether it is pure, and which kind of side effect it has. */
  Flow analyze(T element);

  interface Flow {
    ThreeState isPure();

    /** The transformer's value for this flow's kind of side effect. */
    <R> R transform(FlowTransformer<R> transformer);
  }

  /** A value for each kind of side effect: any, data change, schema change, routine call. */
  interface FlowTransformer<R> {
    R common();

    R dml();

    R ddl();

    R routine();
  }
}
