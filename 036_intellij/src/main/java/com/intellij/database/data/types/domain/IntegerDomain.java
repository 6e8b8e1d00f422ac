/*
 * Keeps a full match for sources that are whole-number domains, so a float domain of narrower
 * range is still taken only with loss.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Whole numbers between two bounds: a float is taken with loss. */
public class IntegerDomain extends NumberDomain {
  public IntegerDomain(@NotNull String name, @NotNull ConversionPoint point, double min, double max) {
    super(name, point, min, max);
  }

  public IntegerDomain(@NotNull String name, @NotNull ConversionPoint point, double min, double max, @NotNull OperationSupport operationSupport) {
    super(name, point, min, max, operationSupport);
  }

  @Override
  protected boolean takesKind(@NotNull NumberDomain other) {
    // Subclasses count as well; NumberDomain's bounds check then decides between full and lossy.
    return other instanceof IntegerDomain;
  }
}
