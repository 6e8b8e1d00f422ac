/*
 * Represents a named type reference by its text as written and resolves that text lazily through
 * the dialect's import handler into a qualified name plus declarations. The resolution is held in
 * a per-instance cached value that is dropped on type invalidation, and copies made for the same
 * source element can reuse an already computed result until the PSI changes. The resolved info
 * then drives type text building, assignability (with special TypeScript enum and enum-literal
 * rules), equivalence, alias and typedef substitution, widening of enum literals, and the function
 * types a named type exposes.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.CachedValueImpl;
import com.intellij.util.ProcessingContext;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.text.CharacterIterator;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypeImpl extends JSNamedType implements JSResolvableType, JSTypeWithWidening {

  /**
   * Key under which the typedef expansion of a resolved type id is cached, so typedefs are
   * expanded once per resolved id.
   */
  private static final Key<JSType> ourTypedefsExpandedKey = Key.create("typedefs.expanded");

  /**
   * The type text as written; it is serialized, returned for the SIMPLE format, and used as the
   * resolved text whenever the source element is missing or invalid.
   */
  @NotNull
  private final String myType;
  /**
   * Whether widen() may replace this type; it also takes part in hashCodeImpl, so otherwise equal
   * types with different flags hash differently.
   */
  private final boolean myAllowWidening;
  /**
   * Lazily holds the result of resolveTypeImpl; every resolution in this class reads it through
   * resolveType().
   */
  @NotNull
  private final CachedValue<JSResolvedTypeInfo> myCachedValue;

  /**
   * Starts with widening disabled and no earlier resolution, so the first resolveType call does a
   * full resolve.
   */
  protected JSTypeImpl(@NotNull final String type, @NotNull final JSTypeSource source, @NotNull final JSTypeContext staticOrInstance) {
    this(type, source, staticOrInstance, false, null);
  }

  /**
   * Reads fields in the same order serialize writes them (string, then boolean); a deserialized
   * type never reuses earlier resolution info.
   */
  protected JSTypeImpl(@NotNull final JSTypeSource source, @NotNull final CharacterIterator serialized) {
    super(source, serialized);
    myType = JSTypeSerializer.readString(serialized);
    myAllowWidening = JSTypeSerializer.readBoolean(serialized);

    myCachedValue = createResolvedTypeInfoCachedValue(source.getSourceElement(), this::resolveTypeImpl, null);
  }

  /**
   * The write order here must stay in step with the deserializing constructor, or the string and
   * boolean would be read back into the wrong fields.
   */
  @Override
  public void serialize(@NotNull final StringBuilder builder) {
    super.serialize(builder);
    JSTypeSerializer.writeString(myType, builder);
    JSTypeSerializer.writeBoolean(myAllowWidening, builder);
  }

  /**
   * Uses the project-wide PSI modification count, so any PSI change in the project counts, not
   * only changes to this element.
   */
  private static long calcModification(@NotNull PsiElement element) {
    return PsiModificationTracker.SERVICE.getInstance(element.getProject()).getModificationCount();
  }

  /**
   * Type texts starting with "import(" are not accepted here; the assertion rejects them when
   * assertions are enabled.
   */
  private JSTypeImpl(@NotNull final String type,
                     @NotNull final JSTypeSource source,
                     @NotNull final JSTypeContext staticOrInstance,
                     boolean allowWidening,
                     @Nullable JSResolvedTypeInfo prevInfo) {
    super(source, staticOrInstance);
    myType = type;
    myAllowWidening = allowWidening;
    final PsiElement element = source.getSourceElement();
    myCachedValue = createResolvedTypeInfoCachedValue(element, this::resolveTypeImpl, prevInfo);
    assert !type.startsWith("import(");
  }

  /**
   * With a null or invalid element, the value is computed once and never invalidated, because
   * nothing it depends on can change. Otherwise a managed cached value is built that depends on
   * the type invalidation tracker. Example: a copy made while the count is 100 returns prevValue
   * while the count stays 100; after any PSI edit the count becomes 101 and the builder resolves
   * afresh.
   */
  @NotNull
  private static CachedValue<JSResolvedTypeInfo> createResolvedTypeInfoCachedValue(final @Nullable PsiElement element,
                                                                                   final @NotNull Getter<JSResolvedTypeInfo> builder,
                                                                                   final @Nullable JSResolvedTypeInfo prevValue) {
    if (isSourceElementNotValid(element)) {
      return new CachedValueImpl<>(() -> CachedValueProvider.Result.create(builder.get(), ModificationTracker.NEVER_CHANGED));
    }
    // The -1 is never compared, since the lambda checks prevValue for null before using
    // startModification.
    final long startModification =  prevValue == null ? -1 : calcModification(element);

    // the previous info stays valid as long as the PSI has not been modified since
    return CachedValuesManager.getManager(element.getProject())
      .createCachedValue(() -> {
        if (prevValue != null && calcModification(element) == startModification) {
          return CachedValueProvider.Result.create(prevValue, JSTypeUtils.getTypeInvalidationDependency());
        }
        return CachedValueProvider.Result.create(builder.get(), JSTypeUtils.getTypeInvalidationDependency());
      }, false);
  }

  /**
   * The first call, and any call after invalidation, runs resolveTypeImpl; later calls return the
   * stored info.
   */
  @Override
  @NotNull
  public final JSResolvedTypeInfo resolveType() {
    return myCachedValue.getValue();
  }

  /**
   * Resolves with resolveMainElementName, using the JS context derived from this type's static or
   * instance context, and keeps the qualified name with the resolved elements. An invalid source
   * yields the raw text with no elements.
   */
  @NotNull
  private JSResolvedTypeInfo resolveTypeImpl() {
    final JSTypeSource source = getSource();
    final PsiElement sourceElement = source.getSourceElement();
    if (isSourceElementNotValid(sourceElement)) {
      return new JSResolvedTypeInfoImpl(myType, ContainerUtil.emptyList());
    }

    final JSContext context = getTypeContext().toJSContext();
    final JSTypeResolveResult result = JSDialectSpecificHandlersFactory.forElement(sourceElement).getImportHandler()
      .resolveMainElementName(myType, sourceElement, context);
    return new JSResolvedTypeInfoImpl(result.getQualifiedName(), result.getElements());
  }

  /**
   * Returns null for non-ECMA types. It resolves with resolveTypeName and takes the first resolved
   * element. When there is no source element or nothing resolved, it falls back to a global lookup
   * by the qualified name, or by the raw text if no source element exists. Only a JSClass result
   * is returned.
   */
  @Override
  @Deprecated
  @Nullable
  public JSClass resolveClass() {
    if (!isEcma()) {
      return null;
    }
    // Lets a cancelled operation stop before the resolve work starts.
    ProgressManager.checkCanceled();
    String qualifiedType = myType;
    JSTypeSource source = getSource();
    PsiElement element = source.getSourceElement();
    PsiElement resultingElement = null;
    if (element != null) {
      JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(getScope()).getImportHandler();
      final JSTypeResolveResult result = importHandler.resolveTypeName(myType, element);
      qualifiedType = result.getQualifiedName();

      Iterator<? extends PsiElement> iterator = result.getElements().iterator();
      resultingElement = iterator.hasNext() ? iterator.next() : null;
    }
    final PsiElement clazz = resultingElement != null ? resultingElement : JSResolveUtil.findType(qualifiedType, getScope(), true);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  /**
   * True for null as well as for elements whose PSI has been invalidated.
   */
  public static boolean isSourceElementNotValid(final PsiElement sourceElement) {
    return sourceElement == null || !sourceElement.isValid();
  }

  /**
   * A variable yields its declared type, and a function yields its return type evaluated against
   * the original-tree scope of the context. Any other element gives null.
   */
  @Nullable
  public static JSType fromElement(final PsiElement element, final PsiElement context) {
    JSType type = null;
    // resolved element is a variable
    if (element instanceof JSVariable) {
      type = ((JSVariable)element).getJSType();
    }
    else if (element instanceof JSFunction) {
      type = JSFunctionImpl.getReturnTypeInContext((JSFunction)element, JSTypeUtils.getScopeInOriginalTree(context));
    }
    return type;
  }

  /**
   * RESOLVED and CODE print the resolved qualified name, except that CODE falls back to the text
   * as written when that name contains an ambient external module part. Every other format prints
   * the text as written.
   */
  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    if (format == TypeTextFormat.RESOLVED || format == TypeTextFormat.CODE) {
      final String qualifiedName = getSimpleResolvedTypeText();
      if (format == TypeTextFormat.CODE && TypeScriptUtil.hasAmbientExternalModuleInQName(qualifiedName)) {
        builder.append(myType);
      }
      else {
        builder.append(qualifiedName);
      }
    }
    else {
      builder.append(myType);
    }
  }

  /**
   * Checks validity first so that an invalid source never triggers resolution and simply yields
   * the text as written.
   */
  @NotNull
  private String getSimpleResolvedTypeText() {
    final PsiElement sourceElement = getSource().getSourceElement();
    if (isSourceElementNotValid(sourceElement)) {
      return myType;
    }
    final JSResolvedTypeInfo resolvedType = resolveType();
    return resolvedType.getResolvedTypeText();
  }

  /**
   * For strict non-ECMA sources with a typedef, the typedef decides. Otherwise the order of checks
   * matters: number to enum is accepted, two enum literals must match in value and in owning enum,
   * and an enum literal into an enum is reduced to assigning the literal's parent enum type. When
   * the target is an enum literal, the source is then narrowed down before the inherited check
   * runs.
   */
  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull final ProcessingContext processingContext) {
    if (isSourceStrict() && !isEcma()) {
      final JSType typedefValue = getJSTypedef();
      if (typedefValue != null) {
        return typedefValue.isDirectlyAssignableType(elementType, processingContext);
      }
    }

    JSResolvedTypeInfo resolvedType = resolveType();

    if (elementType instanceof JSNumberType && resolvedType.isEnum()) {
      return true;
    }
    final boolean enumLiteral = resolvedType.isEnumLiteral();
    boolean elementTypeIsEnumLiteral = false;
    boolean elementTypeIsEnum = false;
    JSResolvedTypeInfo resolvedElementType = null;
    if (elementType instanceof JSTypeImpl) {
      resolvedElementType = ((JSTypeImpl) elementType).resolveType();
      elementTypeIsEnumLiteral = resolvedElementType.isEnumLiteral();
      elementTypeIsEnum = resolvedElementType.isEnum();
    }
    if (enumLiteral && elementTypeIsEnumLiteral) {
      // resolvedElementType is non-null here, because the element is only marked as an enum
      // literal after it was resolved as a JSTypeImpl.
      if (!enumValuesIdentical(resolvedType.getEnumConstValue(), resolvedElementType.getEnumConstValue())) return false;
      final TypeScriptEnumField ownDecl = resolvedType.getDeclarationOfType(TypeScriptEnumField.class);
      final TypeScriptEnumField otherDecl = resolvedElementType.getDeclarationOfType(TypeScriptEnumField.class);
      // Both literals must come from fields of the same enum; if either field declaration is
      // missing, they are treated as not assignable.
      if (ownDecl != null && otherDecl != null) {
        final TypeScriptEnum ownOwner = ownDecl.getOwner();
        final TypeScriptEnum otherOwner = otherDecl.getOwner();
        if (Objects.equals(ownOwner, otherOwner)) {
          return true;
        }
        return false;
      }
      return false;
    } else if (elementTypeIsEnumLiteral && resolvedType.isEnum()) {
      final TypeScriptEnumField declaration = resolvedElementType.getDeclarationOfType(TypeScriptEnumField.class);
      if (declaration != null) {
        final TypeScriptEnum parentEnumElement = PsiTreeUtil.getContextOfType(declaration, TypeScriptEnum.class);
        if (parentEnumElement != null) {
          final String qualifiedName = parentEnumElement.getQualifiedName();
          if (qualifiedName != null) {
            // Example: assigning E.A to E becomes assigning E to E through an explicitly declared
            // type for E. If the field, enum or qualified name is missing, the later checks run
            // instead.
            return isDirectlyAssignableType(JSNamedTypeFactory.createExplicitlyDeclaredType(qualifiedName, parentEnumElement),
                                            processingContext);
          }
        }
      }
    }
    if (enumLiteral && elementTypeIsEnum) {
      return false;
    }
    // A number fits an enum-literal target only when the field's constant value is numeric.
    if (elementType instanceof JSNumberType && enumLiteral) {
      final TypeScriptEnumField declaration = resolvedType.getDeclarationOfType(TypeScriptEnumField.class);
      if (declaration != null) {
        Double value = declaration.getConstantValue().getNumericValue();
        return value != null;
      }
      return false;
    }
    else if (elementType instanceof JSStringLiteralTypeImpl && enumLiteral) {
      return false;
    }
    else if (!elementTypeIsEnum && enumLiteral && !JSTypeUtils.hasForeignGenericParameter(elementType)) {
      return false;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  /**
   * Values match only when both sides have the same kind of constant (numeric, then string, then
   * BigInteger) and are equal. Example: numeric 1 and string "1" do not match, and two values with
   * no constants of any kind also do not match.
   */
  private static boolean enumValuesIdentical(EnumConstantValue ownValue, EnumConstantValue otherValue) {
    final Double ownNum = ownValue.getNumericValue();
    final Double otherNum = otherValue.getNumericValue();
    if (ownNum != null && otherNum != null && Objects.equals(ownNum, otherNum)) {
      return true;
    }
    final String ownStr = ownValue.getStringValue();
    final String otherStr = otherValue.getStringValue();
    if (ownStr != null && otherStr != null && Objects.equals(ownStr, otherStr)) {
      return true;
    }
    final BigInteger ownBigInt = ownValue.getBigIntValue();
    final BigInteger otherBigInt = otherValue.getBigIntValue();
    if (ownBigInt != null && otherBigInt != null && Objects.equals(ownBigInt, otherBigInt)) {
      return true;
    }
    return false;
  }

  /**
   * A strict result from the superclass is returned as is. Otherwise, when both sides are
   * static-context types, a non-abstract target rejects an abstract source. Example: a static
   * reference to a concrete class will not accept a static reference to an abstract one. All other
   * cases go to the type helper, and its answer is wrapped as strict.
   */
  @Override
  protected @NotNull JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final JSTypeCastUtil.AssignableResult result = super.isDirectlyAssignableTypeCommon(elementType, processingContext);
    if (result.isStrict()) {
      return result;
    }

    if (elementType instanceof JSTypeImpl) {
      final JSTypeImpl elementTypeImpl = ((JSTypeImpl)elementType);
      JSTypeContext elementTypeContext = elementTypeImpl.getTypeContext();
      if (getTypeContext() == JSTypeContext.STATIC && (elementTypeContext == JSTypeContext.STATIC)) {
        JSResolvedTypeInfo resolvedType = resolveType();
        final JSResolvedTypeInfo resolvedElementType = ((JSTypeImpl)elementType).resolveType();
        if (!resolvedType.isAbstract() && resolvedElementType.isAbstract()) {
          return JSTypeCastUtil.AssignableResult.NOT_ASSIGNABLE;
        }
      }
    }

    return JSTypeCastUtil.toStrictAssignable(getTypeHelper().isAssignableToNamedType(this, elementType, processingContext));
  }

  /**
   * The language and JS context must match. Without resolving, only identical texts are
   * equivalent. With resolving, ECMA types compare resolved text even when their written texts
   * differ, while non-ECMA types need identical texts, equal resolved texts and equal resolved
   * infos. Example: "Foo" and "ns.Foo" without resolving are never equivalent.
   */
  @Override
  public boolean isEquivalentToWithSameClass(@NotNull final JSType type, @Nullable final ProcessingContext processingContext, boolean allowResolve) {
    if (!super.isEquivalentToWithSameClass(type, processingContext, allowResolve)) return false;
    if (getSource().getLanguage() != type.getSource().getLanguage()) return false;

    final JSTypeImpl jsType = (JSTypeImpl) type;
    if (getJSContext() != jsType.getJSContext()) return false;

    if (isEcma() && allowResolve || myType.equals(((JSTypeImpl)type).myType)) {
      if (!allowResolve) {
        return true;
      }
    } else {
      return false;
    }

    return getSimpleResolvedTypeText().equals(((JSTypeImpl)type).getSimpleResolvedTypeText()) && (isEcma() ||
      Objects.equals(resolveType(),jsType.resolveType()));
  }

  /**
   * TypeScript types and resolved type aliases have no typedef. Otherwise the resolved text is
   * expanded in this type's scope, and the result is cached on the resolved type id.
   */
  @Nullable
  public final JSType getJSTypedef() {
    if (isTypeScript()) {
      return null;
    }
    JSResolvedTypeInfo resolvedType = resolveType();
    if (resolvedType.getAliasedType() != null) {
      return null;
    }
    final String text = resolvedType.getResolvedTypeText();

    final JSResolvedTypeIdImpl id = getResolvedTypeId();
    return id.getLocalCachedValue(ourTypedefsExpandedKey, () -> JSTypeEvaluateManager.expandTypedefs(getScope(), text));
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSTypeImpl(this);
  }

  /**
   * The earlier resolution is reused only when the new source points to the same element. The copy
   * always has widening disabled.
   */
  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    final boolean sameContext = source.getSourceElement() == getSource().getSourceElement();
    return new JSTypeImpl(getTypeText(), source, getTypeContext(), false, sameContext ? getCachedResolvedTypeInfo() : null);
  }

  /**
   * Returns a value only if one is already computed and up to date, so copying never forces a
   * resolve.
   */
  @Nullable
  private JSResolvedTypeInfo getCachedResolvedTypeInfo() {
    return myCachedValue.hasUpToDateValue() ? resolveType() : null;
  }

  /**
   * Without an alias declaration, strict JS sources substitute their typedef, and everything else
   * only gets default generics expanded. An alias that fails validation or has no aliased type
   * leaves this type as is. Otherwise the alias's own type parameters are bound to the arguments
   * given, or to the defaults when none are given. The aliased type is then substituted with
   * generics cleared, so the outer arguments are not applied to it a second time.
   */
  @Override
  public @Nullable JSType substituteImpl(@NotNull final JSTypeSubstitutionContext context) {
    final JSResolvedTypeInfo info = resolveType();

    Collection<? extends PsiElement> declarations = info.getDeclarations();
    List<JSType> genericArguments = context.getGenerics();

    final TypeScriptTypeAlias alias = ContainerUtil.findInstance(declarations, TypeScriptTypeAlias.class);
    if (alias == null) {
      final JSTypeSource source = getSource();
      if (source.isStrict() && source.getLanguage() == JSTypeSource.SourceLanguage.JS) {
        JSType typedefValue = getJSTypedef();
        if (typedefValue != null) {
          return typedefValue.substitute(context);
        }
      }
      return expandDefaultGenericsForSingleType(this, genericArguments, declarations);
    }
    else if (!validateAliases(info, alias)) {
      return this;
    }

    JSType declaration = info.getAliasedType();
    if (declaration == null) {
      return this;
    }

    if (genericArguments.isEmpty()) {
      JSType expanded = expandDefaultGenericsForSingleType(this, genericArguments, declarations);
      if (expanded instanceof JSGenericTypeImpl) {
        genericArguments = ((JSGenericTypeImpl)expanded).getArguments();
      }
    }

    if (!genericArguments.isEmpty()) {
      final JSTypeSubstitutor generics = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(alias, genericArguments);
      declaration = JSTypeUtils.applyGenericArguments(declaration, generics, false, null, false);
    }

    declaration = declaration.substitute(context.withGenerics(ContainerUtil.emptyList()));
    return wrapWithAliasIfNeeded(this, declaration, genericArguments);
  }

  /**
   * When the expansion should keep its alias, this returns an alias type pairing the reference
   * (made generic if arguments were given) with its expansion. Otherwise it returns the bare
   * expansion.
   */
  @Nullable
  private static JSType wrapWithAliasIfNeeded(final JSType type,
                                              JSType declaration,
                                              final List<JSType> genericArguments) {
    if (JSAliasTypeImpl.shouldPreserveAlias(declaration)) {
      JSType alias = type;
      if (!genericArguments.isEmpty()) {
        alias = new JSGenericTypeImpl(type.getSource(), alias, genericArguments);
      }
      return new JSAliasTypeImpl(alias, declaration, declaration.getSource());
    }
    return declaration;
  }

  /**
   * Acts only on a TypeScript type that has no arguments, has declarations, and counts as a plain
   * JSTypeImpl instance to the generics evaluator. The first declaration that has type parameters
   * and yields a non-empty argument list produces a generic type. In every other case selfType is
   * returned unchanged.
   */
  @NotNull
  public static JSType expandDefaultGenericsForSingleType(@NotNull final JSType selfType,
                                                          @NotNull final List<JSType> genericArguments,
                                                          @NotNull Collection<? extends PsiElement> declarations) {
    if (genericArguments.isEmpty() && !declarations.isEmpty() && TypeScriptGenericTypesEvaluator.isInstanceJSTypeImpl(selfType) && selfType.isTypeScript()) {
      for (PsiElement declaration : declarations) {
        final TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(declaration);
        if (parameters.length == 0) continue;
        List<JSType> types = TypeScriptGenericTypesEvaluator.getArgumentsListForTypeWithOwner(selfType, declaration);
        if (!types.isEmpty()) {
          return new JSGenericTypeImpl(selfType.getSource(), selfType, types);
        }
      }
    }
    return selfType;
  }

  @Override
  @NotNull
  public final String getTypeText(@NotNull final TypeTextFormat format) {
    // SIMPLE skips resolution and returns the written text.
    if (format == TypeTextFormat.SIMPLE) {
      return myType;
    }
    return super.getTypeText(format);
  }

  /**
   * Every declaration must be a named element carrying the alias's own name, and at least one must
   * be a type alias. Non-alias declarations are allowed only inside library directories. Example:
   * alias Foo merged with an interface Foo in project sources fails, while the same interface
   * under a library directory passes. A nameless alias always fails.
   */
  private static boolean validateAliases(@NotNull final JSResolvedTypeInfo info, @NotNull final TypeScriptTypeAlias alias) {
    Collection<? extends PsiElement> declarations = info.getDeclarations();

    final String name = alias.getName();
    if (name == null) {
      return false;
    }

    boolean hasAliases = false;
    for (PsiElement declaration : declarations) {
      if (!(declaration instanceof PsiNamedElement) || !name.equals(((PsiNamedElement)declaration).getName())) {
        return false;
      }
      if (declaration instanceof TypeScriptTypeAlias) {
        hasAliases = true;
      }
      else if (isInvalidForAlias(declaration)) {
        return false;
      }
    }
    return hasAliases;
  }

  /**
   * Non-alias elements count as invalid only when they have a file and that file lies outside
   * every library directory.
   */
  private static boolean isInvalidForAlias(@NotNull final PsiElement e) {
    if (e instanceof TypeScriptTypeAlias) {
      return false;
    }
    final VirtualFile virtualFile = PsiUtilCore.getVirtualFile(e);
    return virtualFile != null && !JSLibraryUtil.hasDirectoryInPath(virtualFile, JSLibraryUtil.LIBRARY_DIR_NAMES, null);
  }

  /**
   * Returns this when the flag is unchanged. Enabling widening on text without a dot also returns
   * this, so only qualified names such as "E.A" are made widenable. Any fresh resolution is passed
   * on to the copy.
   */
  @Override
  public @NotNull JSTypeImpl copyWithAllowWidening(boolean allowWidening) {
    if (myAllowWidening == allowWidening) return this;
    if (allowWidening && !myType.contains(".")) {
      return this;
    }
    JSResolvedTypeInfo info = getCachedResolvedTypeInfo();
    return new JSTypeImpl(getTypeText(), getSource(), getTypeContext(), allowWidening, info);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(isTypeScript(), super.hashCodeImpl(),allowWidening()
    );
  }

  /**
   * A non-widening type is returned unchanged. When resolving is allowed, only an enum literal
   * widens, to its enum's base type. When resolving is not allowed, the decision is deferred by
   * wrapping the type in a widening type.
   */
  @Override
  public @NotNull JSType widen(boolean allowResolve) {
    if (!myAllowWidening) {
      return this;
    }
    if (allowResolve) {
      final JSResolvedTypeInfo info = resolveType();
      if (info.isEnumLiteral()) {
        return TypeScriptUtil.getBaseTypeOfEnumLiteralType(this);
      }
      return this;
    }
    return JSWidenType.createWidening(this, null);
  }

  @Override
  protected @NotNull Stream<JSType> getFunctionTypesImpl(@NotNull ProcessingContext processingContext, boolean newCallSignatures) {
    return getFunctionTypesForNamedType(this, processingContext, newCallSignatures);
  }

  /**
   * A JS static reference to a function item is its own function type. A JS instance type uses the
   * call or construct signatures, as picked by newCallSignatures, of the TypeScript interfaces
   * found for it in the JS context. Otherwise the record form is asked for function types. A
   * static type asked for construct signatures falls back to a parameterless function returning
   * its instance type. If none of these apply, the stream is empty.
   */
  public static Stream<JSType> getFunctionTypesForNamedType(@NotNull final JSNamedType type,
                                                            final @NotNull ProcessingContext processingContext,
                                                            boolean newCallSignatures) {
    final JSTypeSource source = type.getSource();
    final boolean isStaticContext = type.getTypeContext() == JSTypeContext.STATIC;
    if (source.isJavaScript() && isStaticContext && source.getSourceElement() instanceof JSFunctionItem) {
      return Stream.of(type);
    }

    if (source.isJavaScript() && !isStaticContext) {
      final Collection<TypeScriptInterface> interfaces = JSTypeUtils.getTypeScriptInterfaceInJavaScriptContext(type);

      if (interfaces.size() > 0) {
        return interfaces.stream()
          .flatMap(anInterface -> TypeScriptSignatureChooser.getCallSignatures(anInterface, ThreeState.fromBoolean(newCallSignatures)).stream())
          .map(function -> TypeScriptTypeParser.buildFunctionType(function.myFunctionItem));
      }
    }

    // For a JS instance type the substitute is the type itself, so the record-type step below is
    // skipped for it.
    final JSType substitute = type.isJavaScript() && !isStaticContext ? type : type.asRecordType();

    if (substitute != type) {
      Stream<JSType> types = substitute.getFunctionTypes(processingContext, newCallSignatures);
      // The stream is collected into a list so it can be tested for emptiness and still be
      // returned.
      List<JSType> list = types.collect(Collectors.toList());
      if (!list.isEmpty()) {
        return list.stream();
      }
    }
    // The synthesized signature takes no parameters and returns this type copied into the instance
    // context.
    if (newCallSignatures && isStaticContext) {
      final JSType instanceType = type.copyWithJSContext(JSContext.INSTANCE);
      return Stream.of(new JSFunctionTypeImpl(type.getSource(), ContainerUtil.emptyList(), instanceType));
    }
    return Stream.empty();
  }

  @Override
  public @NotNull Collection<PsiElement> getDeclarations() {
    // A type that expands to a typedef reports no declarations of its own.
    final JSType typedef = getJSTypedef();
    if (typedef != null) {
      return Collections.emptyList();
    }
    return JSResolvableType.super.getDeclarations();
  }

  /**
   * Exposes the flag that widen() checks first.
   */
  @Override
  public boolean allowWidening() {
    return myAllowWidening;
  }
}
