// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoType;

/** Sizes in bytes of the builtin types on a target; int, uint and uintptr take the word size. */
public class GoSizes {
  private static final java.util.Map<String, Integer> FIXED = java.util.Map.ofEntries(
    java.util.Map.entry("int8", 1), java.util.Map.entry("uint8", 1), java.util.Map.entry("byte", 1), java.util.Map.entry("bool", 1),
    java.util.Map.entry("int16", 2), java.util.Map.entry("uint16", 2), java.util.Map.entry("int32", 4), java.util.Map.entry("uint32", 4),
    java.util.Map.entry("rune", 4), java.util.Map.entry("float32", 4), java.util.Map.entry("int64", 8), java.util.Map.entry("uint64", 8),
    java.util.Map.entry("float64", 8), java.util.Map.entry("complex64", 8), java.util.Map.entry("complex128", 16));
  private final int myWordSize;

  private GoSizes(int wordSize) {
    myWordSize = wordSize;
  }

  public static GoSizes forTarget(com.selradex.util.GoTargetSystem target) {
    return new GoSizes(target.arch.equals("386") || target.arch.equals("arm") ? 4 : 8);
  }

  public long sizeOf(GoType type, com.intellij.psi.PsiElement context) {
    String name = type == null ? null : type.getText();
    Integer size = name == null ? null : FIXED.get(name);
    return size != null ? size : myWordSize;
  }

  public boolean isBasicTypeWithFixedSize(GoType type, com.intellij.psi.PsiElement context) {
    return type != null && FIXED.containsKey(type.getText());
  }
}
