package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The layout of a stub's flags: each element's bits follow those of the elements before it, and a structure built on
 * another keeps that one's elements at their places and puts its own after them.
 */
public class FlagsStructure {
  public static final FlagsStructure EMPTY = new FlagsStructure();

  private final Map<FlagsStructureElement<?>, Integer> myOffsets = new IdentityHashMap<>();
  private final int mySize;

  public FlagsStructure(FlagsStructureElement<?>... elements) {
    this(null, elements);
  }

  public FlagsStructure(@Nullable FlagsStructure base, FlagsStructureElement<?>... elements) {
    int offset = 0;
    if (base != null) {
      myOffsets.putAll(base.myOffsets);
      offset = base.mySize;
    }
    for (FlagsStructureElement<?> element : elements) {
      myOffsets.put(element, offset);
      offset += element.getSize();
    }
    mySize = offset;
  }

  /** The number of bits all elements take. */
  public int size() {
    return mySize;
  }

  /** Where the element's bits start. */
  public int getOffset(@NotNull FlagsStructureElement<?> element) {
    Integer offset = myOffsets.get(element);
    if (offset == null) throw new IllegalArgumentException("element not in the flags structure");
    return offset;
  }
}
