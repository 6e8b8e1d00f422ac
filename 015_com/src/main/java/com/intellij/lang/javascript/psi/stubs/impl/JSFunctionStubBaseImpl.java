/*
 * Records a JavaScript function's index-time facts in a stub: its kind, several boolean traits and
 * an optional return type. The stub can be built from a PSI function, read back from a stub
 * stream, or built from plain values. The flags are packed through a FlagsStructure that chains
 * onto the parent's structure. The return type lives in a separate holder, and the HAS_RETURN_TYPE
 * flag records whether one exists. serialize and the stream constructor both branch on that flag,
 * so holder bytes follow the parent's data only when it is set.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSFunctionStubBaseImpl<T extends JSFunction> extends JSQualifiedObjectStubBase<T> implements JSFunctionStubBase<T>, JSTypeHolderOwner {
  private static final EnumStructureElement<JSFunction.FunctionKind> FUNCTION_KIND_FLAG = new EnumStructureElement<>(JSFunction.FunctionKind.class);
  private static final BooleanStructureElement REFERENCES_ARGUMENTS_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement REFERENCES_THIS_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement CONSTRUCTOR_CAN_BE_INVOKED_WITHOUT_NEW_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_OVERRIDE_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement RETURN_TYPE_STRICT_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_ANONYMOUS_FUNC_CALL_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_RETURN_TYPE = new BooleanStructureElement();
  private static final BooleanStructureElement IS_GENERATOR = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_EXPLICITLY_DECLARED_RETURN_TYPE = new BooleanStructureElement();
  private static final BooleanStructureElement IS_TYPE_FROM_JSDOC = new BooleanStructureElement();

  /**
   * Chains the parent's flag structure with this class's elements, so inherited and
   * function-specific flags share one structure. getFlagsStructure returns it, so subclasses that
   * don't override that method use this same layout.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, FUNCTION_KIND_FLAG,
                                                                             REFERENCES_ARGUMENTS_FLAG, REFERENCES_THIS_FLAG,
                                                                             CONSTRUCTOR_CAN_BE_INVOKED_WITHOUT_NEW_FLAG, IS_OVERRIDE_FLAG,
                                                                             RETURN_TYPE_STRICT_FLAG, IS_ANONYMOUS_FUNC_CALL_FLAG,
                                                                             HAS_RETURN_TYPE, IS_GENERATOR,
                                                                             HAS_EXPLICITLY_DECLARED_RETURN_TYPE, IS_TYPE_FROM_JSDOC);
  /**
   * Null when no return type is kept; HAS_RETURN_TYPE is always written to match, so serialize and
   * the stream constructor agree on whether holder bytes exist.
   */
  @Nullable private final JSStubElementTypeHolder myReturnTypeHolder;

  protected JSFunctionStubBaseImpl(T psi,
                                   StubElement parent,
                                   @NotNull JSStubElementType<?, T> elementType) {
    super(psi, parent, elementType);
    writeFlag(FUNCTION_KIND_FLAG, psi.getKind());
    writeFlag(REFERENCES_ARGUMENTS_FLAG, psi.isReferencesArguments());
    writeFlag(REFERENCES_THIS_FLAG, psi.isReferencesThis());
    writeFlag(CONSTRUCTOR_CAN_BE_INVOKED_WITHOUT_NEW_FLAG, psi.constructorCanBeInvokedWithoutNew());
    writeFlag(IS_OVERRIDE_FLAG, psi.isOverride());
    // The type may be null, either because the return type element is a JSTypeDeclaration or
    // because the indexing utility rejects it. The holder is then null, and
    // RETURN_TYPE_STRICT_FLAG and HAS_RETURN_TYPE are both written false.
    JSType type = getReturnTypeToSerialize(psi);
    myReturnTypeHolder = JSStubElementTypeHolder.fromJSType(type);
    // The null check is required because getReturnTypeToSerialize may yield null, and
    // isSourceStrict cannot be called on it.
    writeFlag(RETURN_TYPE_STRICT_FLAG, (type != null) && type.isSourceStrict());
    writeFlag(IS_ANONYMOUS_FUNC_CALL_FLAG, psi.isAnonymousFunctionCall());
    writeFlag(HAS_RETURN_TYPE, myReturnTypeHolder != null);
    writeFlag(IS_GENERATOR, psi.isGenerator());
    writeFlag(HAS_EXPLICITLY_DECLARED_RETURN_TYPE, psi.hasExplicitlyDeclaredReturnType());
    writeFlag(IS_TYPE_FROM_JSDOC, JSStubIndexingUtils.isAstBasedTypeFromJSDoc(type));
  }

  /**
   * super must run first, since it loads the inherited data and the flags that readFlag consults.
   * The holder is then read only when HAS_RETURN_TYPE is set, mirroring the order used by
   * serialize.
   */
  public JSFunctionStubBaseImpl(final StubInputStream dataStream, final StubElement parentStub,
                                @NotNull JSStubElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    myReturnTypeHolder = readFlag(HAS_RETURN_TYPE) ? JSStubElementTypeHolder.fromDataStream(dataStream) : null;
  }

  /**
   * Builds a stub from plain values without a PSI element. Of this class's flags, only the
   * function kind and HAS_RETURN_TYPE are written here; a null returnType leaves the holder null
   * and the flag false.
   */
  public JSFunctionStubBaseImpl(final String name,
                                final @NotNull JSFunction.FunctionKind kind,
                                final String qName,
                                final String returnType,
                                final StubElement parentStub,
                                final @NotNull JSContext jsContext,
                                final @NotNull JSAttributeList.AccessType accessType,
                                @NotNull JSStubElementType elementType) {
    super(name, qName, parentStub, jsContext, accessType, elementType);

    myReturnTypeHolder = returnType != null ? new JSStubElementTypeHolder(returnType) : null;
    writeFlag(FUNCTION_KIND_FLAG, kind);
    writeFlag(HAS_RETURN_TYPE, myReturnTypeHolder != null);
  }

  @Override
  public boolean isGetProperty() {
    // Each kind check compares the stored enum value. For example, a stored GETTER makes
    // isGetProperty true while isSetProperty and isConstructor return false.
    return readFlag(FUNCTION_KIND_FLAG) == JSFunction.FunctionKind.GETTER;
  }

  @Override
  public boolean isSetProperty() {
    return readFlag(FUNCTION_KIND_FLAG) == JSFunction.FunctionKind.SETTER;
  }

  @Override
  public boolean isConstructor() {
    return readFlag(FUNCTION_KIND_FLAG) == JSFunction.FunctionKind.CONSTRUCTOR;
  }

  @Override
  public boolean isOverride() {
    return readFlag(IS_OVERRIDE_FLAG);
  }

  @Override
  public boolean isReferencesArguments() {
    return readFlag(REFERENCES_ARGUMENTS_FLAG);
  }

  @Override
  public boolean isReferencesThis() {
    return readFlag(REFERENCES_THIS_FLAG);
  }

  @Override
  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // The flag and the holder's nullness are set together in every constructor, so a set flag
    // means a non-null holder here.
    if (readFlag(HAS_RETURN_TYPE)) {
      JSStubElementTypeHolder.serialize(myReturnTypeHolder, dataStream);
    }
  }

  @Override
  public String getReturnTypeString() {
    // Returns null when the stub carries no return type, whichever constructor built it.
    return myReturnTypeHolder != null ? myReturnTypeHolder.getTypeString() : null;
  }

  @Override
  public boolean isReturnTypeStrict() {
    return readFlag(RETURN_TYPE_STRICT_FLAG);
  }

  @Override
  public boolean isReturnTypeFromJSDoc() {
    return readFlag(IS_TYPE_FROM_JSDOC);
  }

  @Override
  public boolean constructorCanBeInvokedWithoutNew() {
    return readFlag(CONSTRUCTOR_CAN_BE_INVOKED_WITHOUT_NEW_FLAG);
  }

  @Override
  public boolean isAnonymousFunCall() {
    return readFlag(IS_ANONYMOUS_FUNC_CALL_FLAG);
  }

  @Override
  public boolean isGenerator() {
    return readFlag(IS_GENERATOR);
  }

  @Override
  public boolean hasExplicitlyDeclaredReturnType() {
    return readFlag(HAS_EXPLICITLY_DECLARED_RETURN_TYPE);
  }

  @Nullable
  protected JSType getReturnTypeToSerialize(@NotNull T function) {
    PsiElement returnTypeElement = function.getReturnTypeElement();
    final boolean typeElementIsStub = returnTypeElement instanceof JSTypeDeclaration;
    if (typeElementIsStub) return null;
    JSType type = function.getReturnType();
    return JSStubIndexingUtils.needSerializeType(type) ? type : null;
  }

  @Override
  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  @Nullable
  public JSStubElementTypeHolder getJSTypeHolder() {
    return myReturnTypeHolder;
  }
}
