/*
 * Adds one byte of boolean flags to a stub. Callers encode booleans with pack and pass the byte to
 * the constructor, and subclasses then test single bits with isSet. Each Flag owns its own bit, so
 * the five flags sit in the low five bits without overlapping.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public class StubBaseWithFlags<T extends PsiElement> extends StubBase<T> {

  private final byte myFlags;

  public static enum Flag {
    DEPRECATED(0x01),
    DEPRECATED_ANNOTATION(0x02),
    CONSTRUCTOR(0x04),
    VAR_ARGS(0x08),
    HAS_DOC_COMMENT(0x10);

    private final byte myFlag;

    private Flag(final int flag) {
      // Keeps each bit below the byte's sign bit, so the narrowing cast on the next line loses
      // nothing and bytes built by pack stay non-negative.
      assert flag < 0x7F;
      myFlag = (byte)flag;
    }

    private byte getFlag() {
      return myFlag;
    }
  }

  protected StubBaseWithFlags(final StubElement parent, @NotNull final IStubElementType elementType, final byte flags) {
    super(parent, elementType);
    myFlags = flags;
  }

  public byte getFlags() {
    return myFlags;
  }

  public boolean isSet(final Flag flag) {
    // Tests one bit. For flags 0x11, VAR_ARGS gives 0x11 & 0x08 = 0, which is false, while
    // HAS_DOC_COMMENT gives 0x10, which is true.
    return (myFlags & flag.getFlag()) != 0;
  }

  public static byte pack(final boolean isDeprecated, final boolean hasDeprecatedAnnotation, final boolean hasDocComment) {
    // Use this form for stubs that are never constructors or varargs; it leaves those two bits
    // clear.
    return pack(isDeprecated, hasDeprecatedAnnotation, false, false, hasDocComment);
  }

  public static byte pack(final boolean isDeprecated, final boolean hasDeprecatedAnnotation,
                          final boolean isConstructor,
                          final boolean isVarArgs, final boolean hasDocComment) {
    // Starts from zero and ORs in the bit of each true argument, so deprecated plus doc comment
    // gives 0x01 | 0x10 = 0x11.
    byte flags = 0;
    if (isDeprecated) flags |= Flag.DEPRECATED.getFlag();
    if (hasDeprecatedAnnotation) flags |= Flag.DEPRECATED_ANNOTATION.getFlag();
    if (isConstructor) flags |= Flag.CONSTRUCTOR.getFlag();
    if (isVarArgs) flags |= Flag.VAR_ARGS.getFlag();
    if (hasDocComment) flags |= Flag.HAS_DOC_COMMENT.getFlag();
    return flags;
  }
}
