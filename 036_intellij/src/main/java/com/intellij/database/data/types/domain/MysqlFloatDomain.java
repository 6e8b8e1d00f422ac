package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;

/**
 * MySQL's plain {@code float}/{@code double}: a column of the type that declares no digits after the point (MySQL
 * reports such a column's scale as 0 or 31, "not fixed"); the sized form is {@link MysqlNumber2Domain}.
 */
public class MysqlFloatDomain extends FloatDomain {
  static final int NOT_FIXED_SCALE = 31;
  private final FloatDomain myDelegate;

  public MysqlFloatDomain(@NotNull FloatDomain delegate) {
    super(delegate.simpleName(), delegate.getPoint(), delegate.getMin(), delegate.getMax());
    myDelegate = delegate;
  }

  static boolean isSized(@NotNull ColumnDescriptor descriptor) {
    int scale = CustomSuitabilityDomain.scaleOf(descriptor);
    return scale > 0 && scale < NOT_FIXED_SCALE;
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return super.isSuitable(descriptor) && !isSized(descriptor);
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider sizeProvider) {
    return myDelegate.narrow(sizeProvider);
  }

  @Override
  public @NotNull Domain narrow(@NotNull ColumnDescriptor descriptor) {
    return myDelegate.narrow(descriptor);
  }
}
