/*
 * Stores a Boolean in one flag bit: true writes 1, false writes 0, and any nonzero bits read back
 * as true.
 */
package com.intellij.lang.javascript.index.flags;

/** A flag: one bit. */
public class BooleanStructureElement extends FlagsStructureElement<Boolean> {
  public BooleanStructureElement() {
    super(1);
  }

  @Override
  protected int toBits(Boolean value) {
    return value ? 1 : 0;
  }

  @Override
  protected Boolean fromBits(int bits) {
    return bits != 0;
  }
}
