package com.intellij.database.data.types.domain;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;

/**
 * MySQL's sized {@code float(m,d)}/{@code double(m,d)}: a column of the type that declares digits after the point,
 * taken as a decimal of that precision and scale; the plain form is {@link MysqlFloatDomain}.
 */
public class MysqlNumber2Domain extends Number2Domain {
  public MysqlNumber2Domain(@NotNull Number2Domain delegate) {
    super(delegate.simpleName(), delegate.getPoint(), delegate.getMaxPrecision(), delegate.getMaxScale(), delegate.isNarrowable());
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return super.isSuitable(descriptor) && MysqlFloatDomain.isSized(descriptor);
  }

  @Override
  public @NotNull String name() {
    return simpleName() + "(" + getMaxPrecision() + "," + getMaxScale() + ")";
  }
}
