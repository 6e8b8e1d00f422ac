/*
 * Stub for a TypeScript export assignment. It records the exported reference name, an optional
 * type holder and two flags telling whether a type exists and whether it is source-strict. It is
 * built either from PSI, computing everything from the element, or from a stub input stream.
 * serialize writes the data in the same order the stream constructor reads it.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptExportAssignmentStubImpl extends JSStubBase<TypeScriptExportAssignment> implements TypeScriptExportAssignmentStub, JSTypeHolderOwner {
  /**
   * Flag bits packed through FLAGS_STRUCTURE; HAS_TYPE_FLAG also decides whether a type holder
   * appears in the serialized form.
   */
  private static final BooleanStructureElement HAS_TYPE_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement TYPE_STRICT_FLAG = new BooleanStructureElement();
  @Nullable
  private final String myExportedRef;
  @Nullable
  private final JSStubElementTypeHolder myTypeHolder;

  /**
   * A null JS type sets both flags false; the strict flag is set only when a type exists and
   * reports itself source-strict.
   */
  public TypeScriptExportAssignmentStubImpl(@NotNull final TypeScriptExportAssignment psi, @Nullable final StubElement parent, @NotNull final JSStubElementType elementType) {
    super(psi, parent, elementType);
    final JSType type = psi.getJSType();
    myTypeHolder = JSStubElementTypeHolder.fromJSType(type);
    writeFlag(HAS_TYPE_FLAG, type != null);
    writeFlag(TYPE_STRICT_FLAG, type != null && type.isSourceStrict());
    myExportedRef = psi.getInitializerReference();
  }

  @Override
  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  /**
   * Reads in serialize order: the base data, then the exported name, then a type holder only when
   * HAS_TYPE_FLAG is set, otherwise leaving the holder null.
   */
  public TypeScriptExportAssignmentStubImpl(@NotNull StubInputStream dataStream, @Nullable StubElement parent, @NotNull JSStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    myExportedRef = dataStream.readNameString();
    myTypeHolder = readFlag(HAS_TYPE_FLAG) ? JSStubElementTypeHolder.fromDataStream(dataStream) : null;
  }

  @Override
  public TypeScriptExportAssignment createPsi() {
    return new TypeScriptExportAssignmentImpl(this, TypeScriptStubElementTypes.EXPORT_ASSIGNMENT);
  }

  @Override
  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    dataStream.writeName(myExportedRef);
    if (readFlag(HAS_TYPE_FLAG)) {
      JSStubElementTypeHolder.serialize(myTypeHolder, dataStream);
    }
  }

  @Override
  public String getExpressionAsIdentifier() {
    return myExportedRef;
  }

  @Nullable
  public String getTypeString() {
    return myTypeHolder != null ? myTypeHolder.getTypeString() : null;
  }

  /**
   * Answers from the flag stored at construction, not from the type holder.
   */
  public boolean isTypeStrict() {
    return readFlag(TYPE_STRICT_FLAG);
  }

  @Override
  @Nullable
  public JSStubElementTypeHolder getJSTypeHolder() {
    return myTypeHolder;
  }

  public boolean isTypeFromJSDoc() {
    return false;
  }

  /**
   * Declared after the two flags, so static initialization finds them already created; moved above
   * them, it would receive nulls.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(HAS_TYPE_FLAG, TYPE_STRICT_FLAG);
}
