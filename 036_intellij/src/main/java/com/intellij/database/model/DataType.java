package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * A column's or argument's data type: its qualified name, its size, scale and length unit, or the raw text of its
 * arguments ({@code vagueArg}), or the values of an enum or set, and the suffix after the arguments
 * ({@code with time zone}). Instances are made and shared by {@code DataTypeFactory}.
 */
public final class DataType {
  public static final DataType UNKNOWN = new DataType(null, null, "", -1, 0, null, false, null, false, 0);

  public final @Nullable String schemaName;
  public final @Nullable String packageName;
  public final @NotNull String typeName;
  /** -1 when no size is given; {@code Integer.MAX_VALUE - 1} for "*" and {@code Integer.MAX_VALUE} for "max". */
  public final int size;
  public final int scale;
  public final @Nullable LengthUnit sizeUnit;
  public final boolean sizeUnitExplicit;
  public final @Nullable String suffix;
  public final @Nullable String vagueArg;
  public final @Nullable List<String> enumValues;
  public final boolean custom;
  public final int jdbcType;

  private DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale,
                   @Nullable LengthUnit sizeUnit, boolean sizeUnitExplicit, @Nullable String suffix, @Nullable String vagueArg,
                   @Nullable List<String> enumValues, boolean custom, int jdbcType) {
    this.schemaName = schemaName;
    this.packageName = packageName;
    this.typeName = typeName;
    this.size = size;
    this.scale = scale;
    this.sizeUnit = sizeUnit;
    this.sizeUnitExplicit = sizeUnitExplicit;
    this.suffix = suffix;
    this.vagueArg = vagueArg;
    this.enumValues = enumValues;
    this.custom = custom;
    this.jdbcType = jdbcType;
  }

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale,
                  @Nullable LengthUnit sizeUnit, boolean sizeUnitExplicit, @Nullable String suffix, boolean custom, int jdbcType) {
    this(schemaName, packageName, typeName, size, scale, sizeUnit, sizeUnitExplicit, suffix, null, null, custom, jdbcType);
  }

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, @Nullable String vagueArg,
                  boolean custom, int jdbcType) {
    this(schemaName, packageName, typeName, -1, 0, null, false, null, vagueArg, null, custom, jdbcType);
  }

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, boolean custom,
                  @NotNull List<String> enumValues, int jdbcType) {
    this(schemaName, packageName, typeName, -1, 0, null, false, null, null, enumValues, custom, jdbcType);
  }

  public @NotNull DataType withTypeName(@NotNull String typeName) {
    return new DataType(schemaName, packageName, typeName, size, scale, sizeUnit, sizeUnitExplicit, suffix, vagueArg, enumValues,
                        custom, jdbcType);
  }

  /** The type as written: qualified name, arguments and suffix, with the length unit only where it was written. */
  public @NotNull String getSpecification() {
    return getSpecification(true, true);
  }

  /**
   * @param qualified         with the schema and package names before the type's name
   * @param explicitUnitsOnly write the length unit only where it was written (else also the implied one, such as the
   *                          digits of {@code numeric(10,2)}), so that the text parses back to an equal type
   */
  public @NotNull String getSpecification(boolean qualified, boolean explicitUnitsOnly) {
    StringBuilder sb = new StringBuilder();
    if (qualified && schemaName != null) sb.append(schemaName).append('.');
    if (qualified && packageName != null) sb.append(packageName).append('.');
    sb.append(typeName);
    if (vagueArg != null) {
      sb.append('(').append(vagueArg).append(')');
    }
    else if (enumValues != null) {
      sb.append('(').append(String.join(",", enumValues)).append(')');
    }
    else if (size >= 0) {
      sb.append('(');
      sb.append(size == Integer.MAX_VALUE - 1 ? "*" : size == Integer.MAX_VALUE ? "max" : String.valueOf(size));
      if (scale != 0) sb.append(',').append(scale);
      if (sizeUnit != null && sizeUnit != LengthUnit.NONE && (sizeUnitExplicit || !explicitUnitsOnly)) {
        sb.append(' ').append(sizeUnit.suffix);
      }
      sb.append(')');
    }
    if (suffix != null) sb.append(' ').append(suffix);
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DataType)) return false;
    DataType t = (DataType)o;
    return size == t.size && scale == t.scale && sizeUnitExplicit == t.sizeUnitExplicit && custom == t.custom &&
           jdbcType == t.jdbcType && Objects.equals(schemaName, t.schemaName) && Objects.equals(packageName, t.packageName) &&
           typeName.equals(t.typeName) && sizeUnit == t.sizeUnit && Objects.equals(suffix, t.suffix) &&
           Objects.equals(vagueArg, t.vagueArg) && Objects.equals(enumValues, t.enumValues);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemaName, packageName, typeName, size, scale, sizeUnit, suffix, vagueArg, enumValues, jdbcType);
  }

  @Override
  public String toString() {
    return getSpecification();
  }

  /** The length or precision the type is given with; -1 where none. */
  public int getPrecision() {
    return size;
  }

  /** The length the type is given with: its one size, as {@link #getPrecision()}; -1 where none. */
  public int getLength() {
    return size;
  }

  public int getScale() {
    return scale;
  }
}
