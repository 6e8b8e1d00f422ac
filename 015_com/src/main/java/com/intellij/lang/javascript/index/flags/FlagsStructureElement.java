package com.intellij.lang.javascript.index.flags;

/** A value kept in a few bits of a stub's flags. */
public abstract class FlagsStructureElement<T> {
  private final int mySize;

  protected FlagsStructureElement(int size) {
    mySize = size;
  }

  /** The number of bits the value takes. */
  public int getSize() {
    return mySize;
  }

  /** The value as bits that fit in {@link #getSize()}. */
  protected abstract int toBits(T value);

  protected abstract T fromBits(int bits);
}
