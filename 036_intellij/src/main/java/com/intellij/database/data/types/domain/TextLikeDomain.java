package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import org.jetbrains.annotations.NotNull;

/**
 * Values of their own meaning that the database reads and writes as text (a geometry, an interval): the same meaning
 * is taken fully; a text column takes them as text.
 */
public class TextLikeDomain extends Domain implements TextDomain.TextPreferable {
  public TextLikeDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType physicalType,
                        @NotNull OperationSupport operationSupport) {
    super(point, physicalType, name, operationSupport);
  }

  @Override
  public @NotNull LogicalType getFakeType() {
    return LogicalType.TEXT;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    return another.getPoint() != null && another.getLogicType() == getLogicType()
           ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
           : Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return new Cardinality.TextCardinality(0);
  }
}
