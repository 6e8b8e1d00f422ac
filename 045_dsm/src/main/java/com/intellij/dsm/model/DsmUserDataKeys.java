package com.intellij.dsm.model;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.util.Key;

/**
 * Keys of the data a model carries besides its graph.
 */
public final class DsmUserDataKeys {
  /**
   * The scope the model was built from.
   */
  public static final Key<AnalysisScope> ANALYSIS_SCOPE = Key.create("DSM_ANALYSIS_SCOPE");

  private DsmUserDataKeys() {
  }
}
