package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;

/**
 * Floating point numbers whose bounds follow the precision a column declares ({@code float(p)}: single precision
 * bounds up to one precision, double precision ones above); the widest bounds where it declares none.
 */
public class Float1Domain extends FloatDomain {
  private final DomainRegistry.Limits myLimits;

  public Float1Domain(@NotNull String name, @NotNull ConversionPoint point, @NotNull DomainRegistry.Limits limits) {
    super(name, point, limits.min().doubleValue(), limits.max().doubleValue());
    myLimits = limits;
  }

  private @NotNull Domain withPrecision(int precision) {
    if (precision <= 0) return this;
    return new FloatDomain(simpleName(), getPoint(), myLimits.minValue(precision).doubleValue(), myLimits.maxValue(precision).doubleValue());
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider sizeProvider) {
    return withPrecision(sizeProvider.getSize());
  }

  @Override
  public @NotNull Domain narrow(@NotNull ColumnDescriptor descriptor) {
    return withPrecision(CustomSuitabilityDomain.sizeOf(descriptor));
  }
}
