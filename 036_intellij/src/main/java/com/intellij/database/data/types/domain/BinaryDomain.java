package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Bytes up to a length (0 or less for no bound). */
public class BinaryDomain extends Domain {
  private final long myUpperBound;
  private final Cardinality myCardinality;

  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint point, long upperBound) {
    this(name, point, upperBound, OperationSupport.SUPPORTS_NOTHING);
  }

  /** With the length a definition gives by default and whether it takes a length (unused: only the bound counts). */
  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint point, long upperBound, long defaultLength,
                      boolean narrowable, boolean variable, @NotNull OperationSupport operationSupport) {
    this(name, point, upperBound, operationSupport);
  }

  /** With the length a definition gives and whether it must give one (unused: only the bound counts). */
  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint point, long upperBound, @NotNull TextDomain.Length lengthCaps,
                      @NotNull OperationSupport operationSupport) {
    this(name, point, upperBound, operationSupport);
  }

  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint point, long upperBound, @NotNull OperationSupport operationSupport) {
    super(point, PhysicalDomainType.BINARY, name, operationSupport);
    myUpperBound = upperBound;
    myCardinality = new Cardinality.TextCardinality(upperBound);
  }

  public long getEffectiveUpperBound() {
    return myUpperBound > 0 ? myUpperBound : Long.MAX_VALUE;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    if (another instanceof BinaryDomain) {
      return ((BinaryDomain)another).getEffectiveUpperBound() <= getEffectiveUpperBound()
             ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }
    return Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }
}
