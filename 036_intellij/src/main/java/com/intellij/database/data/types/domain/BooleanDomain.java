/*
 * Takes another boolean domain's values fully and any other domain's values with loss and not as
 * booleans; its values allow LIKE and numeric equality by default.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import org.jetbrains.annotations.NotNull;

/** True or false. */
public class BooleanDomain extends Domain {
  public BooleanDomain(@NotNull String name, @NotNull ConversionPoint point) {
    super(point, PhysicalDomainType.UNKNOWN, name, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    return another instanceof BooleanDomain
           ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
           : Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    // A range of width 1 that only decides ties between equally ranked matches.
    return new NumericCardinality(0, 1);
  }
}
