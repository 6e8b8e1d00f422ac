package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Exact decimal numbers of a precision (digits) and a scale (digits after the point). */
public class Number2Domain extends Domain {
  private final int myMaxPrecision;
  private final int myMaxScale;
  private final boolean myNarrowable;

  public Number2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable) {
    super(point, PhysicalDomainType.UNKNOWN, name, OperationSupport.DEFAULT_OPERATION_SUPPORT);
    myMaxPrecision = maxPrecision;
    myMaxScale = maxScale;
    myNarrowable = narrowable;
  }

  public int getMaxPrecision() {
    return myMaxPrecision;
  }

  public int getMaxScale() {
    return myMaxScale;
  }

  public boolean isNarrowable() {
    return myNarrowable;
  }

  /**
   * Decimals of no more digits and no more digits after the point, and whole numbers whose bounds have no more digits
   * than the precision, are taken fully; other numbers with loss; others are not numbers.
   */
  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    Domain other = another instanceof IdentityDomain ? ((IdentityDomain)another).unwrap() : another;
    boolean fits;
    if (other instanceof Number2Domain) {
      Number2Domain d = (Number2Domain)other;
      fits = d.myMaxScale <= myMaxScale && d.myMaxPrecision <= myMaxPrecision;
    }
    else if (other instanceof IntegerDomain) {
      NumberDomain d = (NumberDomain)other;
      int digits = Math.max(digits(d.getMin()), digits(d.getMax()));
      fits = digits <= myMaxPrecision;
    }
    else if (other instanceof NumberDomain) {
      fits = false;
    }
    else {
      return Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }
    return fits ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
                : Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  private static int digits(double value) {
    return new java.math.BigDecimal(Math.abs(value)).toBigInteger().toString().length();
  }

  @Override
  public @NotNull Cardinality cardinality() {
    double bound = Math.pow(10, Math.min(myMaxPrecision, 308));
    return new NumericCardinality(-bound, bound);
  }
}
