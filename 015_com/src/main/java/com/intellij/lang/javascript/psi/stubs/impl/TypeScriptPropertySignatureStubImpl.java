/*
 * Stores a TypeScript property signature as a stub, keeping whether it is optional and whether it
 * is const as two boolean flags beside the flags that the base stub class already tracks. The
 * PSI-based constructor reads both values from the element and writes them through writeFlag. The
 * stream-based constructor hands all reading to the base class. The getters then answer from the
 * stored flags rather than from the element.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptPropertySignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptPropertySignatureStubImpl extends JSQualifiedObjectStubBase<TypeScriptPropertySignature>
  implements TypeScriptPropertySignatureStub {
  private static final BooleanStructureElement IS_OPTIONAL_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_CONST = new BooleanStructureElement();
  /**
   * Chains the two new booleans onto the base class's flag layout, so one flags value holds base
   * and property-signature bits; getFlagsStructure must return this combined layout for readFlag
   * and writeFlag to reach IS_OPTIONAL_FLAG and IS_CONST.
   */
  private static final FlagsStructure FLAGS_STRUCTURE =
    new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, IS_OPTIONAL_FLAG, IS_CONST);

  public TypeScriptPropertySignatureStubImpl(TypeScriptPropertySignature element, StubElement parent) {
    super(element, parent, TypeScriptStubElementTypes.PROPERTY_SIGNATURE);
    // Flags are written only after super has run, with the element's current isOptional and
    // isConst values.
    writeFlag(IS_OPTIONAL_FLAG, element.isOptional());
    writeFlag(IS_CONST, element.isConst());
  }

  public TypeScriptPropertySignatureStubImpl(StubInputStream dataStream, StubElement parentStub) throws IOException {
    super(dataStream, parentStub, TypeScriptStubElementTypes.PROPERTY_SIGNATURE);
  }

  @Override
  public TypeScriptPropertySignature createPsi() {
    return new TypeScriptPropertySignatureImpl(this, TypeScriptStubElementTypes.PROPERTY_SIGNATURE);
  }
  
  @Override
  public boolean isOptional() {
    return readFlag(IS_OPTIONAL_FLAG);
  }

  @Override
  public boolean isConst() {
    return readFlag(IS_CONST);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  protected boolean doIndexGlobalSymbol() {
    return false;
  }
  }
