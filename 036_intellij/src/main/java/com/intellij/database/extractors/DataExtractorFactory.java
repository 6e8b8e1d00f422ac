package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

/** Makes the extractors of one output format (HTML, CSV, JSON, …); known by its id. */
public interface DataExtractorFactory {
  @NotNull String getId();

  /** A factory whose extractors write text. */
  interface Text extends DataExtractorFactory {
  }
}
