package com.intellij.database.data.types.domain;

/** A number range's width, for the numeric domains' compatibility. */
final class NumericCardinality extends Cardinality {
  private final double myWidth;

  NumericCardinality(double min, double max) {
    myWidth = max - min;
  }

  @Override
  protected double size() {
    return myWidth;
  }
}
