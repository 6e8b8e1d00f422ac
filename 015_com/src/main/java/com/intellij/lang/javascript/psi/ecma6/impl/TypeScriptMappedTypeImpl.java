/*
 * Represents a TypeScript mapped type in the PSI tree and can read it from either its stub or its
 * AST. Each modifier query checks the green stub first. If there is no stub, it scans the readonly
 * keyword or question-mark token and treats a minus sign directly before that token as removal of
 * the modifier. During resolution, the single mapped type parameter is offered to type-context
 * lookups that start inside this element. calculateType combines the parameter, its type, the
 * optional name type, the result type and the four modifier flags into one mapped JSType.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMappedTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptMappedTypeImpl extends JSStubElementImpl<TypeScriptMappedTypeStub> implements TypeScriptMappedType, StubBasedPsiElement<TypeScriptMappedTypeStub> {

  public TypeScriptMappedTypeImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptMappedTypeImpl(final TypeScriptMappedTypeStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptMappedType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    final ResolveProcessor resolveProcessor = processor instanceof ResolveProcessor? (ResolveProcessor)processor : null;
    final boolean isTypeContext = resolveProcessor != null && resolveProcessor.isTypeContext();
    // The parameter is offered only when resolution is in a type context and was entered from a
    // child, meaning lastParent is non-null. In every other case control goes straight to the
    // inherited processing.
    if (isTypeContext || lastParent == null) {
      if (isTypeContext && lastParent != null) {
        final TypeScriptMappedTypeParameter parameter = getTypeParameter();

        // A false result from the processor stops the search, so false is returned at once and the
        // inherited processing is skipped.
        if (parameter != null && !processor.execute(parameter, state)) return false;
      }
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  @Nullable
  public TypeScriptMappedTypeParameter getTypeParameter() {
    // Returns the mapped type parameter child, taken from the stub when one exists and from the
    // AST otherwise. The result is null if the parse produced no such child.
    return getStubOrPsiChild(TypeScriptStubElementTypes.MAPPED_TYPE_PARAMETER);
  }

  @Nullable
  public TypeScriptType getResultTypeElement() {
    // The result type is the type element found directly under this node, read from the stub or
    // from the PSI.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  public boolean isReadonly() {
    // When the stub is present its stored flag is used, so the AST need not be loaded; the token
    // scan below is only the fallback.
    final TypeScriptMappedTypeStub stub = getGreenStub();
    if (stub != null) return stub.isReadonly();
    // Only the first readonly token is inspected. In this AST path, -readonly makes this return
    // false and isMinusReadonly return true, so the two are never both true.
    final ASTNode readonlyToken = getNode().findChildByType(JSTokenTypes.READONLY_KEYWORD);
    return  readonlyToken != null && !hasMinusBefore(readonlyToken);
  }

  @Override
  public boolean isMinusReadonly() {
    final TypeScriptMappedTypeStub stub = getGreenStub();
    if (stub != null) return stub.isMinusReadonly();
    final ASTNode readonlyToken = getNode().findChildByType(JSTokenTypes.READONLY_KEYWORD);
    return readonlyToken != null && hasMinusBefore(readonlyToken);
  }

  @Override
  public boolean isOptional() {
    final TypeScriptMappedTypeStub stub = getGreenStub();
    if (stub != null) return stub.isOptional();
    // Example: in { [K in keyof T]-?: T[K] } the question mark is preceded by a minus, so
    // isOptional is false and isMinusOptional is true. A bare ? gives the reverse.
    final ASTNode questToken = getNode().findChildByType(JSTokenTypes.QUEST);
    return questToken != null && !hasMinusBefore(questToken);
  }

  @Override
  public boolean isMinusOptional() {
    final TypeScriptMappedTypeStub stub = getGreenStub();
    if (stub != null) return stub.isMinusOptional();
    final ASTNode questToken = getNode().findChildByType(JSTokenTypes.QUEST);
    return questToken != null && hasMinusBefore(questToken);
  }

  private static boolean hasMinusBefore(@NotNull ASTNode type) {
    // Looks at the nearest preceding sibling that is not whitespace. If there is none,
    // getElementType yields null and the result is false.
    final PsiElement prev = PsiTreeUtil.skipWhitespacesBackward(type.getPsi());
    return PsiUtilCore.getElementType(prev) == JSTokenTypes.MINUS;
  }

  @Nullable
  public TypeScriptGenericOrMappedTypeParameter getTypeParameter(@NotNull String name) {
    final TypeScriptMappedTypeParameter parameter = getTypeParameter();
    // Returns the parameter only when the given name equals its declared name, so a parameter with
    // a null name never matches.
    return parameter != null && name.equals(parameter.getName()) ? parameter : null;
  }

  @NotNull
  public JSType calculateType() {
    final TypeScriptType resultType = getResultTypeElement();
    final TypeScriptMappedTypeParameter parameter = getTypeParameter();

    // Both the result type and the parameter must exist, and the parameter also needs a name and a
    // type element. If any of these is missing, the method falls through to the any type below.
    if (resultType != null && parameter != null) {
      final TypeScriptType nameType = parameter.getNameType();
      JSTypeSubstitutor.JSTypeGenericId id = parameter.getGenericId();
      final TypeScriptType type = parameter.getTypeElement();
      final String parameterName = parameter.getName();

      if (parameterName != null && type != null) {
        boolean optional = isOptional();
        boolean readonly = isReadonly();
        boolean minusReadonly = isMinusReadonly();
        boolean minusOptional = isMinusOptional();
        // The type source is built from this element. The name type is passed as null when the
        // parameter has no second type element.
        return JSCompositeTypeFactory.createMappedType(JSTypeSourceFactory.createTypeSource(this, true),
                                                       readonly, optional, minusReadonly, minusOptional, id, type.getJSType(), resultType.getJSType(),
                                                       nameType != null ? nameType.getJSType() : null);
      }
    }
    // Incomplete or partially parsed mapped types degrade to the any type instead of failing.
    return JSAnyType.get(this, true);
  }
}
