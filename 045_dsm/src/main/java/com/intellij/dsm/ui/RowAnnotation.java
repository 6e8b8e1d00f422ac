package com.intellij.dsm.ui;

/**
 * How a row relates to the selected rows: the selection uses it (FWD_DEP), it uses the selection
 * (BCK_DEP), or both (CYCLE_DEP).
 */
enum RowAnnotation {
  FWD_DEP, BCK_DEP, CYCLE_DEP
}
