package com.intellij.database.run.ui.grid;

/** The highlightings painted over a grid's cells and headers. */
public interface GridMarkupModel<Row, Column> {
  /** One highlighting added to the model, to be removed with it. */
  interface Highlighting {
  }
}
