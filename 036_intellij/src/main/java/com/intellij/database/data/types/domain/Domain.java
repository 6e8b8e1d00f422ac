package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of column a database system has (a type with its bounds), as a value is converted from one system's column
 * to another's: by name, what its values mean, how well it takes another domain's values, and the comparisons its
 * values take.
 */
public abstract class Domain {
  /** No domain: it takes nothing. */
  public static final Domain EMPTY = new Domain(null, PhysicalDomainType.UNKNOWN, "", OperationSupport.SUPPORTS_NOTHING) {
    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
      return Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
    }

    @Override
    public @NotNull Cardinality cardinality() {
      return new Cardinality.TextCardinality(Long.MAX_VALUE);
    }
  };

  private final @Nullable ConversionPoint myPoint;
  private final PhysicalDomainType myPhysicalType;
  private final String myName;
  private final OperationSupport myOperationSupport;

  protected Domain(@Nullable ConversionPoint point, @NotNull PhysicalDomainType physicalType, @NotNull String name,
                   @NotNull OperationSupport operationSupport) {
    myPoint = point;
    myPhysicalType = physicalType;
    myName = name;
    myOperationSupport = operationSupport;
  }

  /** How well this domain takes the other's values. */
  public abstract @NotNull Compatibility getCompatibility(@NotNull Domain another);

  public abstract @NotNull Cardinality cardinality();

  public @Nullable ConversionPoint getPoint() {
    return myPoint;
  }

  public @NotNull LogicalType getLogicType() {
    return myPoint == null ? LogicalType.UNKNOWN : myPoint.getLogicalType();
  }

  public @NotNull PhysicalDomainType getPhysicalType() {
    return myPhysicalType;
  }

  public @NotNull OperationSupport getOperationSupport() {
    return myOperationSupport;
  }

  public boolean supports(@NotNull DomainOperation operation) {
    return operation == DomainOperation.LIKE ? myOperationSupport.supportsLike() : myOperationSupport.supportsNumericEquals();
  }

  /** The type's name without its bounds. */
  public @NotNull String simpleName() {
    return myName;
  }

  /** The type as a definition writes it. */
  public @NotNull String name() {
    return simpleName();
  }

  /** The value cut to what the domain holds. */
  public @Nullable Object trim(@NotNull Object object) {
    return object;
  }

  /** This domain bounded as the other is, where this one takes bounds. */
  public @NotNull Domain narrow(@NotNull Domain another) {
    return this;
  }

  public @NotNull Domain narrow(@NotNull SizeProvider sizeProvider) {
    return this;
  }

  /** This domain bounded as the column declares, where the column tells its size. */
  public @NotNull Domain narrow(@NotNull ColumnDescriptor descriptor) {
    return descriptor instanceof SizeProvider ? narrow((SizeProvider)descriptor) : this;
  }

  /** Whether the column is of this domain: its type's name, case aside. */
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    String typeName = descriptor.getTypeName();
    return typeName != null && typeName.trim().equalsIgnoreCase(simpleName());
  }

  /** Whether this domain takes the other's values as its own kind of value. */
  public boolean contains(@NotNull Domain another) {
    return getCompatibility(another).isCompatible();
  }

  @Override
  public String toString() {
    return name();
  }
}
