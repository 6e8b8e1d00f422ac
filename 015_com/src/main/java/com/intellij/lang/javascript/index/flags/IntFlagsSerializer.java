/*
 * Packs the elements of a flags structure into one int. The structure gives each element's
 * starting bit, the element gives its width and its conversion to and from bits, and the
 * serializer shifts and masks between the two.
 */
package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.NotNull;

/** Reads and writes the elements of a flags structure in one int. */
public final class IntFlagsSerializer {
  public static final IntFlagsSerializer INSTANCE = new IntFlagsSerializer();

  private IntFlagsSerializer() {
  }

  public <T> T readValue(@NotNull FlagsStructure structure, @NotNull FlagsStructureElement<T> element, int flags) {
    // Shifts the element's bits down to bit 0 and keeps only its width: an element at offset 3
    // with size 2 reads (flags >>> 3) & 0b11.
    return element.fromBits((flags >>> offset(structure, element)) & mask(element));
  }

  /** The flags with the element's bits set to the value's. */
  public <T> int writeValue(@NotNull FlagsStructure structure, @NotNull FlagsStructureElement<T> element, T value, int flags) {
    int offset = offset(structure, element);
    int mask = mask(element) << offset;
    // Clears the element's old bits and then ors in the new ones. Masking the shifted value stops
    // bits beyond the width from spilling into neighbouring elements.
    return (flags & ~mask) | ((element.toBits(value) << offset) & mask);
  }

  private static int offset(@NotNull FlagsStructure structure, @NotNull FlagsStructureElement<?> element) {
    int offset = structure.getOffset(element);
    // Rejects an element that ends past bit 32, because its bits could not fit in the int.
    if (offset + element.getSize() > Integer.SIZE) throw new IllegalArgumentException("flags take more than an int");
    return offset;
  }

  private static int mask(@NotNull FlagsStructureElement<?> element) {
    // Gives a run of ones as wide as the element: size 3 gives 0b111.
    return (1 << element.getSize()) - 1;
  }
}
