/*
 * Represents one TypeScript property signature, the `name?: T` kind of member found in interfaces
 * and object type literals, and answers questions about it from its stub when one is loaded,
 * otherwise from the syntax tree. Name, optionality, readonly-ness, namespace and context each
 * check the stub first and only parse children when there is none. The namespace comes from the
 * enclosing declaration, skipping object-type and union/intersection wrappers. The declared type
 * is computed from the type annotation and kept in a per-element parameterized cache under a
 * shared static key.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSQualifiedNamedElementBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSRecordMemberSourceFactory;
import com.intellij.lang.javascript.psi.types.recordImpl.PropertySignatureCommonImpl;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members are always reported as public, non-class, with no initializer, because a signature only
 * declares shape.
 */
public class TypeScriptPropertySignatureImpl extends JSQualifiedNamedElementBaseImpl<TypeScriptPropertySignatureStub>
  implements TypeScriptPropertySignature, PropertySignatureCommonImpl {
  public TypeScriptPropertySignatureImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptPropertySignatureImpl(final TypeScriptPropertySignatureStub stub, final IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // JS-aware visitors get the typed callback; any other visitor falls back to generic element
    // handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptPropertySignature(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean isOptional() {
    // Using the stub avoids loading the tree; without one, the signature is optional exactly when
    // a `?` token is a direct child.
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOptional();
    }
    return findChildByType(JSTokenTypes.QUEST) != null;
  }

  @Override
  public int getTextOffset() {
    // Navigation lands on the property name rather than on leading modifiers; with no name token
    // the default element offset is used.
    final ASTNode nameIdentifier = findNameIdentifier();
    return nameIdentifier != null ? nameIdentifier.getStartOffset() : super.getTextOffset();
  }

  @Override
  public boolean isConst() {
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) return stub.isConst();
    // Readonly signatures count as const.
    return hasReadonlyModifier(getAttributeList());
  }

  /**
   * A missing attribute list means no modifiers, so null yields false.
   */
  static boolean hasReadonlyModifier(JSAttributeList list) {
    return list != null && list.hasModifier(JSAttributeList.ModifierType.READONLY);
  }

  @Override
  public JSTypeDeclaration getTypeDeclaration() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    final ASTNode node = getNode();
    return findNameIdentifier(node);
  }

  /**
   * @param node node
   * @return node for property name
   */
  @Nullable
  public static ASTNode findNameIdentifier(@NotNull final ASTNode node) {
    // Returns the first direct child whose type is in the property-name token set, or null when
    // there is none.
    return node.findChildByType(JSKeywordSets.PROPERTY_NAMES);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    final ASTNode nameNode = findNameIdentifier();
    return nameNode != null ? nameNode.getPsi() : null;
  }

  @Override
  public String getName() {
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    // Without a stub, a computed name that yields a valid name takes priority; otherwise the plain
    // identifier text is used.
    final String nameFromComputedPropertyName = JSPsiImplUtils.getValidNameFromComputedName(getComputedPropertyName());
    if (nameFromComputedPropertyName != null) return nameFromComputedPropertyName;
    return TypeScriptPsiUtil.getNameFromIdentifier(findNameIdentifier());
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) return stub.getNamespace();
    // The namespace is derived from the parent, not from this element.
    return getNamespaceName(getParent());
  }

  public static JSQualifiedName getNamespaceName(PsiElement parent) {
    // Skips one object type literal and then any depth of nested union or intersection types. For
    // `type A = { p: string } | null`, the parent chain runs object type, union, then the alias,
    // and the namespace is built from the alias. Any ancestor that is not a JSElementBase gives
    // null.
    if (parent instanceof TypeScriptObjectType) parent = parent.getParent();
    while (parent instanceof TypeScriptUnionOrIntersectionType) parent = parent.getParent();

    return parent instanceof JSElementBase
           ? JSQualifiedNameImpl.buildProvidedNamespace((JSElementBase)parent)
           : null;
  }

  @Override
  @Nullable
  public String getQualifiedName() {
    return JSPsiImplUtils.buildQualifiedNameFromNamespaceAndName(this);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    // The namespace is always inferred from the container and never spelled out on the signature.
    return false;
  }

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) return stub.getJSNamespace();
    // Without a stub, the namespace object is assembled from the derived qualified name and the
    // context computed below.
    return JSNamedTypeFactory.createNamespace(getNamespace(), getJSContext(), this, false);
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    // When there is no name token, nothing is replaced and the element is returned unchanged. The
    // new name node is built using the old token as context.
    final ASTNode nameIdentifier = findNameIdentifier();
    if (nameIdentifier != null) {
      final ASTNode newNameIdentifier = JSChangeUtil.createPropertyNameWithContext(name, nameIdentifier);
      getNode().replaceChild(nameIdentifier, newNameIdentifier);
    }
    return this;
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // The signature declines to report itself when the lookup comes from one of its own children
    // in the same lexical scope, or when the walk arrives from the signature itself. Otherwise it
    // hands itself to the processor, and a false result stops resolution.
    if ((lastParent != null && lastParent.getParent() == this &&
         JSUseScopeProvider.getLexicalScopeOrFile(place) ==
         JSUseScopeProvider.getLexicalScopeOrFile(this)) || lastParent == this) {
      return true;
    }
    return processor.execute(this, state);
  }

  @Override
  @Nullable
  public Icon getIcon(final int flags) {
    final PsiElement parent = JSResolveUtil.findParent(this);
    // Uses the property icon by default, and the variable icon only for members of an interface
    // whose namespace is exports or global.
    Icon elementIcon = PlatformIcons.PROPERTY_ICON;
    if (parent instanceof TypeScriptInterface) {
      final JSQualifiedName namespace = getNamespace();
      if (JSSymbolUtil.isExportsOrGlobalNamespace(namespace)) {
        elementIcon = PlatformIcons.VARIABLE_ICON;
      }
    }
    return getIcon(this, elementIcon, flags);
  }

  @Override
  @Nullable
  public ES6ComputedName getComputedPropertyName() {
    return getStubOrPsiChild(ES6ElementTypes.COMPUTED_NAME);
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    final TypeScriptPropertySignatureStub stub = getGreenStub();
    if (stub != null) return stub.getJSContext();
    return JSSymbolUtil.getContext(this, false);
  }

  @Override
  @Nullable
  public JSType getJSType() {
    final CachedValuesManager valuesManager = CachedValuesManager.getManager(getProject());
    // The cached type depends only on this element, so editing the element drops the cached value
    // and the next call recomputes it.
    return valuesManager.getParameterizedCachedValue(this, CACHE_VALUE_KEY, CACHE_VALUE_PROVIDER, false, this);
  }
  public static final ParameterizedCachedValueProvider<JSType, TypeScriptPropertySignature> CACHE_VALUE_PROVIDER =
    element -> computeJSType(element);

  /**
   * A signature without a type annotation caches null rather than recomputing on each call.
   */
  private static CachedValueProvider.Result computeJSType(TypeScriptPropertySignature element) {
    final JSTypeDeclaration typeDeclaration = element.getTypeDeclaration();
    if (typeDeclaration != null) {
      // The element is registered as the dependency, so the cached type is invalidated when the
      // element changes.
      return CachedValueProvider.Result.create(typeDeclaration.getJSType(), element);
    }
    return CachedValueProvider.Result.create(null, element);
  }

  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return getTypeDeclaration();
  }

  @Override
  @Nullable
  public JSExpression getInitializer() {
    // Property signatures have no initializer expression, so this is always null.
    return null;
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  /**
   * A single static key is shared by all instances, and the cache manager stores one value per
   * element under it.
   */
  public static final Key<ParameterizedCachedValue<JSType, TypeScriptPropertySignature>> CACHE_VALUE_KEY = Key.create("property.signature.type");

  @Override
  @NotNull
  public String getMemberName() {
    // Delegated so that computed and plain names produce the member name by the same rule used
    // elsewhere.
    return TypeScriptPsiUtil.getMemberName(this);
  }

  @Override
  @NotNull
  public JSRecordType.MemberSource getMemberSource() {
    // Wraps this signature as the source of its member in record types.
    return JSRecordMemberSourceFactory.createSource(this);
  }

  @Override
  @NotNull
  public JSElementBase.ClassOrInterface isClassOrInterface() {
    return JSElementBase.ClassOrInterface.NONE;
  }
}
