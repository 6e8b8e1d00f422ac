/*
 * Describes a text column type whose size is governed by a Length policy. The policy decides how a
 * declared length falls back to a default, whether the domain can be narrowed, and whether the
 * length appears in the type name. Compatibility checks, trimming and narrowing all work on the
 * effective length. Narrowing builds new instances through create, which keeps the same policy.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextDomain extends Domain {
  private final Cardinality.TextCardinality myCardinality;
  private final Length myLengthCaps;
  private final long myLength;

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length) {
    this(name, descriptor, length, Length.NONE);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, @NotNull OperationSupport supportChecker) {
    this(name, descriptor, length, Length.NONE, supportChecker);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, long defaultLength, boolean isNarrowable, boolean variable) {
    this(name, descriptor, length, defaultLength, isNarrowable, variable, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, long defaultLength, boolean isNarrowable, boolean variable, @NotNull OperationSupport supportChecker) {
    // Narrowable domains get an optional policy whose default falls back to length when
    // defaultLength is -1, and optional(-1) turns into mandatory. Otherwise the policy is fixed,
    // and fixed(-1) yields NONE.
    this(name, descriptor, length, isNarrowable ? Length.optional(defaultLength == -1 ? length : defaultLength, variable) : Length.fixed(defaultLength),
         supportChecker);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, Length lengthCaps) {
    this(name, descriptor, length, lengthCaps, OperationSupport.DEFAULT_OPERATION_SUPPORT);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, Length lengthCaps, @NotNull OperationSupport operationSupport) {
    super(descriptor, PhysicalDomainType.TEXT, name, operationSupport);
    myLength = length;
    // Cardinality is built from the raw length, not the effective one.
    myCardinality = new Cardinality.TextCardinality(length);
    myLengthCaps = lengthCaps;
  }

  public boolean isVariable() {
    return myLengthCaps.isVariable();
  }

  @Override
  @NotNull
  public Compatibility getCompatibility(@NotNull Domain another) {
    // Binary sources are always incompatible, only differing in lossiness. A text source is fully
    // compatible when its effective length fits, for example 50 into 100, and lossy otherwise. Any
    // other domain is incompatible but lossless.
    return another instanceof BinaryDomain ? compareWithLength(((BinaryDomain)another)) :
                                  another instanceof TextDomain ?
                                  ((TextDomain)another).getEffectiveLength() <= getEffectiveLength() ?
                                  Compatibility.full(cardinality(), another.getLogicType(), getLogicType()) :
                                  Compatibility.compatibleLossy(cardinality(), another.getLogicType(), getLogicType()) :
                                  Compatibility.incompatibleLossless(cardinality(), getLogicalType(another), getLogicType());
  }

  private static @NotNull LogicalType getLogicalType(@NotNull Domain another) {
    // A domain that prefers text reports its fake type here instead of its real logical type.
    return another instanceof TextPreferable ? ((TextPreferable)another).getFakeType() : another.getLogicType();
  }

  private @NotNull Compatibility compareWithLength(@NotNull BinaryDomain another) {
    // Lossless only when the binary upper bound fits within this effective length.
    return another.getEffectiveUpperBound() <= getEffectiveLength() ?
                                  Compatibility.incompatibleLossless(cardinality(), another.getLogicType(), getLogicType()) :
                                  Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  public long getLength() {
    return myLength;
  }

  public long getEffectiveLength() {
    return myLengthCaps.getEffectiveLength(myLength);
  }

  @Override
  @Nullable
  public Object trim(@NotNull Object object) {
    // A length of 0 or less means unbounded, so the value is returned as is. The cast to int is safe
    // because min never exceeds the string length.
    return getLength() > 0 && object instanceof String
           ? ((String)object).substring(0, (int)Math.min(getLength(), ((String)object).length()))
           : object;
  }

  public long getDefaultValue() {
    return myLengthCaps.defaultLength;
  }

  @NotNull
  @Override
  public Domain narrow(@NotNull Domain another) {
    // Fixed policies and non-text arguments leave this domain unchanged. Otherwise the smaller
    // effective length wins, for example 100 and 50 give a copy of length 50.
    return !myLengthCaps.isNarrowable() || !(another instanceof TextDomain) ? this :
                    create(Math.min(((TextDomain)another).getEffectiveLength(), getEffectiveLength()));
  }

  @Override
  @NotNull
  public Domain narrow(@NotNull SizeProvider sizeProvider) {
    if (myLengthCaps.isNarrowable()) {
      final int size = sizeProvider.getSize();
      // A non-positive size falls back to the policy default rather than the current length.
      return create(size > 0 ? Math.min(size, getEffectiveLength()) : myLengthCaps.defaultLength);
    }
    else {
      return this;
    }
  }

  protected Domain create(long length) {
    // The copy shares the policy, so a narrowed domain stays narrowable and can be narrowed again.
    return new TextDomain(simpleName(), getPoint(), length, myLengthCaps);
  }

  @Override
  @NotNull
  public String name() {
    // For an optional policy with default 255, length 255 gives the plain name and length 100
    // gives simpleName(100). Mandatory policies always append the length, and fixed ones never do.
    String name = myLengthCaps.shouldAddLength(getLength()) ? simpleName() + "(" + getEffectiveLength() + ")" : super.name();
    return name;
  }

  /**
   * Implemented by domains that want a substitute logical type reported when compared with text.
   */
  public interface TextPreferable {
    @NotNull
    LogicalType getFakeType();
  }

  public static final class Length {
    /**
     * NONE has no default and a fixed policy, so it is never narrowable. The two MANDATORY
     * constants differ only in the variable flag.
     */
    public static final Length NONE = new Length(-1L, false, true);
    public static final Length MANDATORY = new Length(-1L, true, false);
    public static final Length MANDATORY_VAR = new Length(-1L, true, true);
    public final long defaultLength;
    // null: length is optional, TRUE: length is mandatory, FALSE: length is fixed
    public final Boolean hasCustomLength;
    public final boolean variable;

    public static Length mandatory(boolean variable) {
      return variable ? MANDATORY_VAR : MANDATORY;
    }

    public static Length fixed(long length) {
      // -1 means no default, so the shared NONE instance is returned.
      return length == -1 ? NONE : new Length(length, Boolean.FALSE, false);
    }

    public static Length mandatory(long length, boolean variable) {
      // Without a default (-1), the shared mandatory constant for the variable flag is used.
      return length == -1 ? mandatory(variable) : new Length(length, Boolean.TRUE, variable);
    }

    public static Length optional(long length, boolean variable) {
      // An optional length with no default is treated as mandatory.
      return length == -1 ? mandatory(variable) : new Length(length, null, variable);
    }

    private Length(long defaultLength, Boolean hasCustomLength, boolean variable) {
      this.defaultLength = defaultLength;
      this.hasCustomLength = hasCustomLength;
      this.variable = variable;
    }

    public boolean isNarrowable() {
      // Mandatory and optional policies both count as narrowable.
      return !isFixed();
    }

    public boolean isOptional() {
      return hasCustomLength == null;
    }

    public boolean isFixed() {
      return Boolean.FALSE.equals(hasCustomLength);
    }

    public boolean shouldAddLength(long length) {
      if (isFixed()) return false;
      // Only a positive length that differs from the default is worth showing.
      if (isOptional()) return length != defaultLength && length > 0;
      return true;
    }

    public long getEffectiveLength(long length) {
      // A non-positive length means unspecified, for example 0 with default 255 gives 255.
      return length > 0 ? length : defaultLength;
    }

    public boolean isVariable() {
      return variable;
    }
  }
}
