/*
 * Packs the list's modifiers into one int when the stub is built from the element. serialize
 * writes that int after the base data, and the stream constructor reads it back in that same
 * position. hasModifier then answers with a bit test, without going back to the code.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The index's copy of an attribute list: the modifiers written in it, one bit each. */
public class JSAttributeListStubImpl extends JSStubBase<JSAttributeList> implements JSAttributeListStub {
  /**
   * Bit n is set when the modifier whose ordinal is n is present. Because the position comes from
   * the enum ordinal, reordering ModifierType changes what already stored bits mean.
   */
  private final int myModifiers;

  public JSAttributeListStubImpl(JSAttributeList psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(psi, parent, elementType);
    int modifiers = 0;
    for (JSAttributeList.ModifierType modifier : JSAttributeList.ModifierType.values()) {
      // Example: modifiers at ordinals 0 and 3 give 1 | (1 << 3) = 1 | 8 = 9.
      if (psi.hasModifier(modifier)) modifiers |= 1 << modifier.ordinal();
    }
    myModifiers = modifiers;
  }

  public JSAttributeListStubImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    // Reads the int right after the base fields, matching serialize, which writes it right after
    // super.serialize.
    myModifiers = DataInputOutputUtil.readINT(dataStream);
  }

  @Override
  public void serialize(@NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    DataInputOutputUtil.writeINT(dataStream, myModifiers);
  }

  @Override
  public boolean hasModifier(@NotNull JSAttributeList.ModifierType modifier) {
    // Since << binds tighter than &, this is myModifiers & (1 << ordinal). With 9 stored, ordinal
    // 3 gives 8, which is non-zero, so the result is true; ordinal 1 gives 0, so false.
    return (myModifiers & 1 << modifier.ordinal()) != 0;
  }

  @Override
  public JSAttributeList createPsi() {
    return new JSAttributeListImpl(this, getStubType());
  }
}
