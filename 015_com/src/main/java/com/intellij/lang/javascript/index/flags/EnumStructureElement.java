package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.NotNull;

/** One of an enum's constants or null: the bits hold the constant's ordinal plus one, and 0 for null. */
public class EnumStructureElement<E extends Enum<E>> extends FlagsStructureElement<E> {
  private final E[] myValues;

  public EnumStructureElement(@NotNull Class<E> enumClass) {
    this(enumClass.getEnumConstants());
  }

  private EnumStructureElement(E[] values) {
    super(32 - Integer.numberOfLeadingZeros(values.length));
    myValues = values;
  }

  @Override
  protected int toBits(E value) {
    return value == null ? 0 : value.ordinal() + 1;
  }

  @Override
  protected E fromBits(int bits) {
    return bits == 0 ? null : myValues[bits - 1];
  }
}
