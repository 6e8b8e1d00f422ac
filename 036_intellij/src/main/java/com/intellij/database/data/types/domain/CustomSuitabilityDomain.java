package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A domain that a column of its type is of only where the column's declared size is on one side of a bound (MySQL's
 * {@code bit(1)} a boolean, a wider {@code bit} a bit string); otherwise it is the wrapped domain.
 */
public abstract class CustomSuitabilityDomain extends Domain {
  private final Domain myDelegate;
  protected final int myBound;

  protected CustomSuitabilityDomain(@NotNull Domain delegate, int bound) {
    super(delegate.getPoint(), delegate.getPhysicalType(), delegate.simpleName(), delegate.getOperationSupport());
    myDelegate = delegate;
    myBound = bound;
  }

  public @NotNull Domain getDelegate() {
    return myDelegate;
  }

  /** Whether the column's declared size (0 where it declares none) makes it of this domain. */
  protected abstract boolean fits(int size);

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return myDelegate.isSuitable(descriptor) && fits(sizeOf(descriptor));
  }

  /** The size a column declares: its precision (a result's column) or its size; 0 where it declares none. */
  static int sizeOf(@NotNull ColumnDescriptor descriptor) {
    if (descriptor instanceof DataConsumer.Column column) return Math.max(column.precision, 0);
    if (descriptor instanceof SizeProvider provider) return Math.max(provider.getSize(), 0);
    return 0;
  }

  /** The scale a column declares (a result's column); 0 where it declares none. */
  static int scaleOf(@NotNull ColumnDescriptor descriptor) {
    return descriptor instanceof DataConsumer.Column column ? Math.max(column.scale, 0) : 0;
  }

  @Override
  public @NotNull String name() {
    return myDelegate.name();
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    return myDelegate.getCompatibility(another);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myDelegate.cardinality();
  }

  @Override
  public @Nullable Object trim(@NotNull Object object) {
    return myDelegate.trim(object);
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain another) {
    return myDelegate.narrow(another);
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider sizeProvider) {
    return myDelegate.narrow(sizeProvider);
  }

  @Override
  public @NotNull Domain narrow(@NotNull ColumnDescriptor descriptor) {
    return myDelegate.narrow(descriptor);
  }

  /** Of the columns whose size is at most the bound. */
  public static class LessOrEqual extends CustomSuitabilityDomain {
    public LessOrEqual(@NotNull Domain delegate, int bound) {
      super(delegate, bound);
    }

    @Override
    protected boolean fits(int size) {
      return size <= myBound;
    }
  }

  /** Of the columns whose size is above the bound. */
  public static class Greater extends CustomSuitabilityDomain {
    public Greater(@NotNull Domain delegate, int bound) {
      super(delegate, bound);
    }

    @Override
    protected boolean fits(int size) {
      return size > myBound;
    }
  }
}
