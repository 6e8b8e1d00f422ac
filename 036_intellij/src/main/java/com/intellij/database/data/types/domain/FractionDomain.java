/*
 * Times and timestamps are matched by meaning first and then by fractional-second digits. A domain
 * of another meaning, or one with no conversion point, is taken with loss and not as its own kind.
 * One of the same meaning is taken fully or with loss by comparing digit counts.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Times and timestamps with up to a number of fractional second digits. */
public class FractionDomain extends Domain {
  private final int myFraction;
  /**
   * Read only through its getter; neither the compatibility check nor the cardinality uses it.
   */
  private final int myDefaultFraction;
  private final boolean myNarrowable;

  public FractionDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType physicalType,
                        int fraction, int defaultFraction, boolean narrowable) {
    this(name, point, physicalType, fraction, defaultFraction, narrowable, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  public FractionDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType physicalType,
                        int fraction, int defaultFraction, boolean narrowable, @NotNull OperationSupport operationSupport) {
    super(point, physicalType, name, operationSupport);
    myFraction = fraction;
    myDefaultFraction = defaultFraction;
    myNarrowable = narrowable;
  }

  public int getFraction() {
    return myFraction;
  }

  public int getDefaultFraction() {
    return myDefaultFraction;
  }

  public boolean isNarrowable() {
    return myNarrowable;
  }

  /** The same meaning with no more fractional digits is taken fully, with more digits with loss. */
  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    if (another.getPoint() == null || another.getLogicType() != getLogicType()) {
      return Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }
    // A same-meaning domain with no fractional digits of its own counts as 0, so a time(3) target
    // takes it fully, since 0 <= 3.
    int fraction = another instanceof FractionDomain ? ((FractionDomain)another).myFraction : 0;
    return fraction <= myFraction
           ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
           : Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    // The width is 10^fraction, so 3 digits give 1000, and a domain with fewer fractional digits
    // ranks as tighter among equal matches.
    return new NumericCardinality(0, Math.pow(10, myFraction));
  }
}
