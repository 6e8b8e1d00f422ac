/*
 * Matches only by meaning: a domain of the same logical type with a conversion point is taken
 * fully, and any other is taken with loss and not as this kind. The source's bounds are never
 * looked at.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** Values of one meaning with no bounds (a date, a UUID): the same meaning is taken fully. */
public class SimpleDomain extends Domain {
  public SimpleDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType physicalType) {
    this(name, point, physicalType, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  public SimpleDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType physicalType,
                      @NotNull OperationSupport operationSupport) {
    super(point, physicalType, name, operationSupport);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    // A domain with no conversion point, such as Domain.EMPTY, reports UNKNOWN as its logical
    // type; the null check keeps it from being taken even when this domain's type is UNKNOWN too.
    return another.getPoint() != null && another.getLogicType() == getLogicType()
           ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
           : Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    // A text length of 0 means unbounded (infinite size), so every simple domain ranks as the
    // loosest among equal matches.
    return new Cardinality.TextCardinality(0);
  }
}
