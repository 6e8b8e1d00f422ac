/*
 * Represents a TypeScript type alias as a class-like PSI element, backed by a stub when one
 * exists. During resolution, processDeclarations first offers the alias's own type and type
 * parameters. Only when the walk comes from inside the alias, and the resolve processor allows it,
 * does processTypeAliasBody offer the body's contents. All class-style queries (supers, functions,
 * fields, constructor, members) answer with an empty array, an empty list or null.
 * getParsedTypeDeclaration caches the declared type, and it replaces an intrinsic type with a
 * string-mapping type built from the alias's single constrained type parameter.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeAliasStub;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptIntrinsicTypeKind;
import com.intellij.lang.javascript.psi.types.TypeScriptStringMappingTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptIntrinsicJSTypeImpl;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericParameterImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptPsiIcons;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeAliasImpl
  extends JSClassBase<TypeScriptTypeAliasStub>
  implements TypeScriptTypeAlias, JSSuppressionHolder, StubBasedPsiElement<TypeScriptTypeAliasStub> {

  public TypeScriptTypeAliasImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {

    // A false result means the processor has stopped the walk, so it propagates at once and
    // nothing else is offered.
    if (!TypeScriptClassBase.processTypeAndTypeParameters(processor, lastParent, this, state, place)) return false;
    // A null lastParent means the lookup did not start inside this alias, so only the type and its
    // type parameters are visible from outside.
    if (lastParent == null) return true;
    ResolveProcessor resolveProcessor = processor instanceof ResolveProcessor ? (ResolveProcessor)processor : null;
    // If checkVisited reports this alias as already visited, it contributes nothing more, and the
    // walk still continues because true is returned.
    if (resolveProcessor != null && resolveProcessor.checkVisited(this)) return true;

    // Because && binds tighter than ||, any processor that is not a ResolveProcessor always gets
    // the body. A ResolveProcessor gets it only if it is not skipping class declarations once,
    // wants members and is not doing a local resolve.
    final boolean toProcessBody = resolveProcessor == null || !resolveProcessor.isToSkipClassDeclarationOnce() &&
                                                              resolveProcessor.isToProcessMembers() &&
                                                              !resolveProcessor.isLocalResolve();

    if (toProcessBody) {
      return processTypeAliasBody(processor, state, lastParent, place);
    }
    return true;
  }
  
  private boolean processTypeAliasBody(final @NotNull PsiScopeProcessor processor,
                                       final @NotNull ResolveState state,
                                       final @NotNull PsiElement lastParent,
                                       final @NotNull PsiElement place) {
    JSTypeDeclaration declaration = getTypeDeclaration();
    // Union aliases contribute nothing from their body. Intersections are not unions, so they fall
    // through to the record-type path below.
    if (isUnionType(declaration)) return true; // todo process local types
    if (declaration instanceof TypeScriptObjectType) {
      // no members can be inside type alias, but local types can
      return declaration.processDeclarations(processor, state, lastParent, place);
    }

    // The generics substitutor carried in the resolve state, possibly null, chooses which
    // instantiation of a generic alias supplies the members.
    JSTypeSubstitutor substitutor = state.get(JSResolveResult.GENERICS);
    JSRecordType type = TypeScriptUtil.getTypeAliasRecordTypeForSubstitutor(this, substitutor);
    if (type == null) return true;

    // Implicit elements are requested for every record type except JSSimpleRecordTypeImpl.
    boolean createImplicitElement = !(type instanceof JSSimpleRecordTypeImpl);

    boolean result = true;
    for (JSRecordType.TypeMember member : type.getTypeMembers()) {
      // One type member can map to several PSI elements, and each of them is offered separately.
      Collection<PsiElement> elements = QualifiedItemProcessor.getElementsForTypeMember(member, this, createImplicitElement);
      for (PsiElement element : elements) {
        // The non-short-circuit & keeps offering the remaining elements after a false result. Each
        // call gets ResolveState.initial(), so the incoming state, including its substitutor, is
        // not passed on.
        result = result & processor.execute(element, ResolveState.initial());
      }
    }
    return result;
  }

  private static boolean isUnionType(@Nullable JSTypeDeclaration declaration) {
    return declaration instanceof TypeScriptUnionOrIntersectionType && ((TypeScriptUnionOrIntersectionType)declaration).isUnionType();
  }

  /**
   * The stub-based constructor always uses the TYPESCRIPT_TYPE_ALIAS element type.
   */
  public TypeScriptTypeAliasImpl(TypeScriptTypeAliasStub stub) {
    super(stub, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS visitors get the alias-specific callback, and all other visitors fall back to the generic
    // accept.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeAlias(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public JSReferenceList getExtendsList() {
    return null;
  }

  @Override
  @Nullable
  public JSReferenceList getImplementsList() {
    return null;
  }

  @Override
  public boolean isInterface() {
    return false;
  }

  @Override
  public JSClass @NotNull [] getSupers() {
    // Delegates to getSuperClasses, so an alias reports no supers either way.
    return getSuperClasses();
  }

  @Override
  public JSFunction @NotNull [] getFunctions() {
    // An alias declares no functions or fields of its own. Member lookup goes through
    // processTypeAliasBody, not through these accessors.
    return JSFunction.EMPTY_ARRAY;
  }

  @Override
  public JSField @NotNull [] getFields() {
    return JSField.EMPTY_ARRAY;
  }

  @Override
  public JSClass @NotNull [] getSuperClasses() {
    return JSClass.EMPTY_ARRAY;
  }

  @Override
  @Nullable
  public JSFunction findFunctionByName(@Nullable String autoImportName) {
    return null;
  }

  @Override
  @Nullable
  public JSFunction findFunctionByNameAndKind(@Nullable String name, JSFunction.FunctionKind kind) {
    return null;
  }

  @Override
  @Nullable
  public JSField findFieldByName(String field) {
    return null;
  }

  @Override
  @Nullable
  public JSFunction getConstructor() {
    return null;
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Override
  public TypeScriptType getTypeDeclaration() {
    // Returns the aliased type element, taken from the stub when present and from the AST
    // otherwise.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  protected Icon getBaseIcon() {
    return JavaScriptPsiIcons.Classes.TypeScript_alias;
  }

  @Override
  public @NotNull Iterable<? extends JSElement> getMembers() {
    return ContainerUtil.emptyList();
  }

  @Override
  public @Nullable JSType getParsedTypeDeclaration() {
    // The value is cached with this element as its dependency, so it is recomputed only after the
    // alias changes.
    return CachedValuesManager.getManager(getProject()).getCachedValue(
      this,
      () -> {
        JSTypeDeclaration declaration = getTypeDeclaration();
        JSType result = null;
        if (declaration != null) result = declaration.getJSType();
        // Only an intrinsic declared type is replaced. If createIntrinsicType gives null, the
        // intrinsic type itself is cached.
        if (result instanceof TypeScriptIntrinsicJSTypeImpl) {
          JSType intrinsicType = createIntrinsicType();
          if (intrinsicType != null) {
            result = intrinsicType;
          }
        }
        return CachedValueProvider.Result.create(result, this);
      }
    );
  }

  private @Nullable JSType createIntrinsicType() {
    // The alias name selects the intrinsic kind. A name with no kind yields null, which keeps the
    // intrinsic type.
    var intrinsicType = TypeScriptIntrinsicTypeKind.fromString(getName());
    if (intrinsicType == null) return null;

    // Only string-mapping kinds are built here, and every other kind returns null.
    if (TypeScriptIntrinsicTypeKind.STRING_MAPPINGS.contains(intrinsicType)) {
      return createStringMappingIntrinsic(intrinsicType);
    }
    return null;
  }

  private @Nullable JSType createStringMappingIntrinsic(@NotNull TypeScriptIntrinsicTypeKind intrinsicType) {
    var typeParams = getTypeParameters();
    // For a shape like type N<S extends string> = intrinsic, there is one parameter with a
    // constraint. Zero or two parameters return null here, and a missing constraint returns null
    // below.
    if (typeParams.length != 1) return null;
    var typeParam = typeParams[0];
    var genericId = typeParam.getGenericId();
    var typeConstraint = typeParam.getTypeConstraint();
    if (typeConstraint == null) return null;
    var typeSource = JSTypeSourceFactory.createTypeSource(this, true);
    // The generic parameter keeps the alias parameter's own id and uses the constraint's JS type
    // as its bound, so the mapping stays generic over that parameter.
    var typeParamType = new TypeScriptGenericParameterImpl(genericId, typeSource, typeConstraint.getJSType());
    return TypeScriptStringMappingTypeImpl.createType(intrinsicType, typeParamType, typeSource);
  }

  @Override
  public boolean useTypesFromJSDoc() {
    return false;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    // A green stub answers without loading the AST. Without one, the flag is derived from the
    // element's position in the tree.
    TypeScriptTypeAliasStub stub = getGreenStub();
    if (stub != null) {
      return stub.isNamespaceExplicitlyDeclared();
    }
    return TypeScriptPsiUtil.isTopLevelContainerMember(this);

  }

  @Override
  public @Nullable TypeScriptTypeParameterList getTypeParameterList() {
    return getStubOrPsiChild(TypeScriptElementTypes.TYPE_PARAMETER_LIST);
  }
}
