package com.intellij.database.extractors

/** How rows are written out: as they are, or transposed (each column a row). */
data class ExtractionConfig(val isTransposed: Boolean = false)

class ExtractionConfigBuilder {
  private var transposed = false

  fun setTransposed(transposed: Boolean): ExtractionConfigBuilder = apply { this.transposed = transposed }

  fun build(): ExtractionConfig = ExtractionConfig(transposed)
}

fun builder(): ExtractionConfigBuilder = ExtractionConfigBuilder()
