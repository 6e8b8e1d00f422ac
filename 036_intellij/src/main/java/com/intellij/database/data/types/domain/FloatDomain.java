package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Floating point numbers between two bounds: a double precision one is taken by a single precision one with loss. */
public class FloatDomain extends NumberDomain {
  public FloatDomain(@NotNull String name, @NotNull ConversionPoint point, double min, double max) {
    super(name, point, min, max);
  }

  @Override
  protected boolean takesKind(@NotNull NumberDomain other) {
    return !(other.getPoint() == ConversionPoint.DOUBLE_PRECISION && getPoint() == ConversionPoint.SINGLE_PRECISION);
  }
}
