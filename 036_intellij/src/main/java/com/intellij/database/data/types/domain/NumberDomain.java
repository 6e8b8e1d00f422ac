package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Numbers between two bounds (as doubles: some bounds pass a long's): numbers of a range within this one are taken
 * fully, other numbers with loss, others are not numbers.
 */
public class NumberDomain extends Domain {
  private final double myMin;
  private final double myMax;

  public NumberDomain(@NotNull String name, @NotNull ConversionPoint point, double min, double max) {
    this(name, point, min, max, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  public NumberDomain(@NotNull String name, @NotNull ConversionPoint point, double min, double max, @NotNull OperationSupport operationSupport) {
    super(point, PhysicalDomainType.UNKNOWN, name, operationSupport);
    myMin = min;
    myMax = max;
  }

  public double getMin() {
    return myMin;
  }

  public double getMax() {
    return myMax;
  }

  /** A number cut to what the domain holds (as it is, unless a domain says otherwise). */
  protected @NotNull Number trim(@NotNull Number n) {
    return n;
  }

  @Override
  public @Nullable Object trim(@NotNull Object object) {
    return object instanceof Number n ? trim(n) : object;
  }

  /** Whether the other domain's values are all of this one's kind (whole numbers into a float, not the reverse). */
  protected boolean takesKind(@NotNull NumberDomain other) {
    return true;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    Domain other = another instanceof IdentityDomain ? ((IdentityDomain)another).unwrap() : another;
    if (other instanceof NumberDomain) {
      NumberDomain d = (NumberDomain)other;
      return takesKind(d) && d.myMin >= myMin && d.myMax <= myMax
             ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }
    if (other instanceof Number2Domain) {
      return Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }
    return Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return new NumericCardinality(myMin, myMax);
  }
}
