package com.intellij.lang.javascript.imports;

/** The optimizer of ES6 imports as Flow files have them ({@code import type} ones too), which TypeScript's external modules reuse. */
public class FlowImportOptimizer extends ES6ImportOptimizer {
}
