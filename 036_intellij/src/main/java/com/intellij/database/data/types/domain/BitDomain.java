package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** A string of bits up to a count; its definition names the count ({@code bit(64)}). */
public class BitDomain extends BinaryDomain {
  public BitDomain(@NotNull String name, @NotNull ConversionPoint point, long upperBound, long defaultLength, boolean narrowable) {
    super(name, point, upperBound, defaultLength, narrowable, false, OperationSupport.SUPPORTS_NOTHING);
  }

  @Override
  public @NotNull String name() {
    return simpleName() + "(" + getEffectiveUpperBound() + ")";
  }
}
