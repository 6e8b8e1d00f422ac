/*
 * Models one property of a JavaScript object literal: its name, its namespace and access type, its
 * value and the type inferred from that value, plus renaming, deletion and index data. Most read
 * accessors answer from the green stub when one is loaded. Otherwise they walk the AST or read a
 * per-file cached record built from the property's own doc comment and its enclosing object
 * literal. Indexing data comes from framework handlers: first those registered for the property's
 * name, then every applicable handler in a second pass. Types come from JSDoc first and then from
 * the initializer, with a strictness flag that depends on whether the property sits under an
 * exported construct.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSDisposable;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexingDataHolder;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyImpl extends JSQualifiedNamedElementBaseImpl<JSPropertyStub> implements JSProperty, JSInitializerOwner, JSCachingTypeOwner, StubBasedPsiElement<JSPropertyStub>, JSIndexingDataHolder {
  /**
   * These are the initializer kinds getInitializerOrStub can find among child stubs without
   * loading the AST: function expressions, object literals and literal expressions. While a stub
   * is in use, any other initializer kind yields null.
   */
  private static final TokenSet STUB_SAFE_PROPERTY_INITIALIZERS = TokenSet.orSet(JSElementTypes.FUNCTION_EXPRESSIONS,
                                                                                 TokenSet.create(JSStubElementTypes.OBJECT_LITERAL_EXPRESSION,
                                                                                                 JSStubElementTypes.LITERAL_EXPRESSION));

  public JSPropertyImpl(ASTNode node) {
    super(node);
  }

  /**
   * The public stub constructor fixes the element type to PROPERTY; subclasses with their own
   * element type go through the protected constructor instead.
   */
  public JSPropertyImpl(final JSPropertyStub stub) {
    this(stub, JSStubElementTypes.PROPERTY);
  }

  protected JSPropertyImpl(final JSPropertyStub stub, final com.intellij.psi.tree.IElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public PsiReference getReference() {
    return getPropertyNameReference();
  }
  @Override
  public PsiReference @NotNull [] getReferences() {
    PsiReference r = getPropertyNameReference();
    // Wraps the single name reference in a one-element array, or returns the shared empty array
    // when the property has no name.
    return r != null ? new PsiReference[] { r} : PsiReference.EMPTY_ARRAY;
  }

  @Override
  @Nullable
  public PsiPolyVariantReference getPropertyNameReference() {
    // The reference is cached on this element and rebuilt when the element changes; a null name
    // caches null, so an unnamed property reports no reference at all.
    return CachedValuesManager.getCachedValue(this, () -> {
      final String name = getName();
      return CachedValueProvider.Result.create(name != null ? new JSPropertyNameReference(this, name) : null, this);
    });
  }

  @Override
  public String getName() {
    // The stub's name is used first; without a stub the name comes from the token that
    // findNameIdentifier picks, and null means neither source found one.
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    final ASTNode node = findNameIdentifier();
    if (node != null) {
      return JSPsiImplUtils.getNameFromIdentifier(node);
    }
    return null;
  }

  @Override
  public String getQualifiedName() {
    return JSPsiImplUtils.buildQualifiedNameFromNamespaceAndName(this);
  }

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.getJSNamespace();
    }
    // Without a stub, the namespace comes from the cached record, which calculateCachedData fills
    // with a fallback when nothing else matched, so the non-null contract holds on this path too.
    final JSNamespace mySymbolNamespace = getCachedData().mySymbolNamespace;
    return mySymbolNamespace;
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.getNamespace();
    }
    final JSNamespace symbolNamespace = getCachedData().mySymbolNamespace;
    // A local namespace is reported as null, so only non-local namespaces produce a qualified name
    // here.
    return symbolNamespace.isLocal() ? null : symbolNamespace.getQualifiedName();
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.isNamespaceExplicitlyDeclared();
    }
    // Without a stub, "explicitly declared" is read as the source-strict flag of the computed
    // namespace, which calculateCachedData sets from the doc comment flag or to true for a
    // framework-derived namespace.
    return getCachedData().mySymbolNamespace.isSourceStrict();
  }

  private JSPropertyCachedData getCachedData() {
    return getCachedData(this);
  }

  /**
   * The record is invalidated by any change to the containing file, not just to this property,
   * because the namespace can depend on the doc comment and on the enclosing object literal. It is
   * public and static so any JSProperty can share the same computation.
   */
  public static JSPropertyCachedData getCachedData(final @NotNull JSProperty property) {
    return CachedValuesManager.getCachedValue(property, () -> {
      JSPropertyCachedData data = calculateCachedData(property);
      return CachedValueProvider.Result.create(data, property.getContainingFile());
    });
  }

  @NotNull
  private static JSPropertyCachedData calculateCachedData(final @NotNull JSProperty property) {
    // Defaults: package-local access and no namespace yet; each is replaced only when a later step
    // finds something.
    JSAttributeList.AccessType accessType = JSAttributeList.AccessType.PACKAGE_LOCAL;
    JSNamespace symbolNamespace = null;

    final JSDocComment ownDocComment = JSDocumentationUtils.findOwnDocComment(property);

    if (ownDocComment != null) {
      final JSQualifiedName namespace = ownDocComment.getNamespace();
      final boolean namespaceExplicitlyDeclared = ownDocComment.isNamespaceExplicitlyDeclared();
      final JSContext jsContext = ownDocComment.getJSContext();
      // A doc comment yields a namespace only if it names one or marks it as explicitly declared;
      // otherwise the object-literal lookup below still gets its turn.
      if (namespaceExplicitlyDeclared || namespace != null) {
        symbolNamespace = JSNamedTypeFactory.createNamespace(namespace, jsContext, property, namespaceExplicitlyDeclared);
      }

      // The doc comment's access type applies whether or not it also supplied a namespace.
      final JSAttributeList.AccessType docCommentAccessType = ownDocComment.getAccessType();
      if(docCommentAccessType != null) {
        accessType = docCommentAccessType;
      }
    }

    final PsiElement parent = property.getParent();
    // The enclosing object literal is consulted only when the doc comment gave no namespace. A
    // framework-provided name wins over the generic lookup and is marked explicitly declared with
    // an unknown context.
    if(symbolNamespace == null && parent instanceof JSObjectLiteralExpression) {
      final JSObjectLiteralExpression objectLiteral = (JSObjectLiteralExpression)parent;

      final JSQualifiedName namespace = findNamespaceFromSpecialProperties(objectLiteral);

      if (namespace != null) {
        symbolNamespace = JSNamedTypeFactory.createNamespace(namespace, JSContext.UNKNOWN, property, true);
      } else {
        symbolNamespace = JSSymbolUtil.findNamespace(objectLiteral);
      }
    }

    // When no source matched, for example a property with no namespace in its doc comment and a
    // parent that is not an object literal, the any type stands in as the namespace, so the
    // record's namespace is never null.
    if (symbolNamespace == null) {
      symbolNamespace = JSAnyType.get(property, false);
    }
    return new JSPropertyCachedData(symbolNamespace, accessType);
  }

  @Nullable
  public static JSQualifiedName findNamespaceFromSpecialProperties(JSObjectLiteralExpression expression) {
    // Handlers are asked in extension order; the first non-null context string is parsed as a
    // dotted qualified name and returned, and later handlers are not asked.
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getExtensions(expression)) {
      final String context = handler.resolveContextFromProperty(expression, true);
      if (context != null) return JSQualifiedNameImpl.fromQualifiedName(context);
    }
    return null;
  }

  @Override
  public ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  /**
   * Adding the colon makes the search stop at the first child that is either a name token or the
   * colon. If the colon comes first, the final check in findNameIdentifier discards it, so nothing
   * after the colon is taken as the name.
   */
  private static final TokenSet PROPERTY_NAME_SEARCH_SET = TokenSet.orSet(JSKeywordSets.PROPERTY_NAMES,
                                                                          TokenSet.create(JSTokenTypes.COLON)
  );

  /**
   * Three shapes are handled in turn: a name token that is a direct child, a method-style property
   * whose function expression holds the name, and the shorthand form handled below. The returned
   * token is a direct child of the property only in the first shape, and setName depends on that
   * difference.
   */
  static public ASTNode findNameIdentifier(ASTNode myNode) {
    final ASTNode nameNode = myNode.findChildByType(PROPERTY_NAME_SEARCH_SET);

    if (nameNode == null) {
      final ASTNode funExprNode = myNode.findChildByType(JSElementTypes.FUNCTION_EXPRESSIONS);
      if (funExprNode != null) {
        ASTNode firstIdentifier = funExprNode.findChildByType(JSKeywordSets.IDENTIFIER_NAMES);
        // For get foo() {} the first identifier-name token is the get keyword, so the search
        // starts again from the node after it and returns foo. If the keyword is the last node,
        // the keyword itself is returned.
        if ((isGetIdentifier(firstIdentifier) || isSetIdentifier(firstIdentifier)) && firstIdentifier.getTreeNext() != null) {
          return funExprNode.findChildByType(JSKeywordSets.IDENTIFIER_NAMES, firstIdentifier.getTreeNext());
        }
        return firstIdentifier;
      }
      // A shorthand property ({a}) is named by its value's reference.
      final ASTNode reference = myNode.findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
      // Only a reference with exactly one child node counts, so a qualified value such as a.b does
      // not name the property. The returned token belongs to the reference, not directly to the
      // property.
      if (reference != null && reference.getFirstChildNode() == reference.getLastChildNode()) return reference.getFirstChildNode();
    }

    // A colon found first yields null here, and so does reaching this point with no direct name
    // token and neither a function value nor a single-token reference.
    return nameNode != null && JSKeywordSets.PROPERTY_NAMES.contains(nameNode.getElementType()) ? nameNode : null;
  }

  @Override
  public boolean isGetProperty() {
    // Plain-valued properties are never getters; the answer comes entirely from the function
    // initializer.
    JSFunctionExpression functionExpression = tryGetFunctionInitializer();
    return functionExpression != null && functionExpression.isGetProperty();
  }

  /**
   * Only the first plain IDENTIFIER child is examined. It is returned when its text matches the
   * requested accessor, get for GET_KEYWORD or set for SET_KEYWORD; any other text or accessor
   * type gives null, even if a later identifier would have matched.
   */
  static @Nullable ASTNode findAccessNodeAsIdentifier(final IElementType accessType, final ASTNode funExprNode) {
    final ASTNode maybeAccessNode = funExprNode.findChildByType(JSTokenTypes.IDENTIFIER);
    if (maybeAccessNode != null) {
      return accessType == JSTokenTypes.GET_KEYWORD && "get".equals(maybeAccessNode.getText()) ||
             accessType == JSTokenTypes.SET_KEYWORD && "set".equals(maybeAccessNode.getText()) ?
             maybeAccessNode : null;
    }

    return null;
  }

  private static boolean isGetIdentifier(final ASTNode node) {
    return node != null && node.getElementType() == JSTokenTypes.GET_KEYWORD;
  }

  private static boolean isSetIdentifier(final ASTNode node) {
    return node != null && node.getElementType() == JSTokenTypes.SET_KEYWORD;
  }

  @Override
  public boolean isSetProperty() {
    JSFunctionExpression functionExpression = tryGetFunctionInitializer();
    return functionExpression != null && functionExpression.isSetProperty();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    final ASTNode renamedNode = findNameIdentifier();

    assert renamedNode != null;
    // Whether the name token's parent is this property tells the two renaming paths apart: a
    // different parent means the token lives inside a shorthand value's reference.
    if (renamedNode.getTreeParent() != getNode()) {
      // A shorthand property ({a}) keeps its value: the new name goes before it ({b: a}).
      PsiElement property = JSChangeUtil.createObjectLiteralPropertyFromText(name + ": 0", this);
      if (property == null) throw new IncorrectOperationException("Can't create name element " + name);
      // Children are moved one by one until the first expression is reached, so the name, the
      // colon and any whitespace between them are inserted in front of the existing value.
      for (ASTNode child = property.getNode().getFirstChildNode(), next; child != null && !(child.getPsi() instanceof JSExpression); child = next) {
        // The next sibling is captured before addChild, because moving a node detaches it from the
        // throwaway property and its own next link no longer leads there.
        next = child.getTreeNext();
        getNode().addChild(child, renamedNode.getTreeParent());
      }
      return this;
    }
    // In the ordinary case the old name token is swapped for a new one built in its context, so
    // the new name keeps a form that suits where it appears.
    ASTNode nameElement = JSChangeUtil.createPropertyNameWithContext(name, renamedNode);

    if (nameElement != null) {
      renamedNode.getTreeParent().replaceChild(renamedNode, nameElement);
      return this;
    }
    throw new IncorrectOperationException("Can't create name element " + name);
  }

  @Override
  public JSExpression getValue() {
    // The first child with an expression type is taken: the function for a method-style property,
    // or for a shorthand {a} the reference a itself, which also holds the name token.
    ASTNode node = getNode().findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
    return node != null ? (JSExpression)node.getPsi() : null;
  }

  @Override
  @Nullable
  public JSExpression getInitializer() {
    return getValue();
  }

  @Override
  public boolean hasInitializer() {
    return getInitializer() != null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS-aware visitors get the property-specific callback; any other visitor gets the generic
    // element visit.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSProperty(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                     PsiElement lastParent, @NotNull PsiElement place) {
    // Returning the processor's own result lets it stop resolution once it accepts this property;
    // returning true otherwise lets the walk go on past it.
    if (shouldProcessProperty(lastParent, place)) {
      return processor.execute(this, state);
    }
    return true;
  }

  /**
   * True when the walk starts at a property with no last parent, or when the place is a
   * this-qualified reference such as this.foo.
   */
  static boolean shouldProcessProperty(PsiElement lastParent, @NotNull PsiElement place) {
    return lastParent == null && place instanceof JSProperty ||
           placeToProcessProperties(place);
  }

  static boolean placeToProcessProperties(PsiElement place) {
    return place instanceof JSReferenceExpression &&
           ((JSReferenceExpression)place).getQualifier() instanceof JSThisExpression;

  }

  @Override
  public int getTextOffset() {
    ASTNode name = findNameIdentifier();
    // Offsets go to the name token, so for get foo() {} navigation lands on foo rather than on the
    // get keyword; unnamed properties fall back to the element's own offset.
    return name != null ? name.getStartOffset() : super.getTextOffset();
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // The function initializer's caches are cleared as well, so a method-style property does not
    // keep stale data in its function.
    JSFunctionExpression value = tryGetFunctionInitializer();
    if (value != null) ((JSFunctionBaseImpl)value).clearCaches();
  }

  @Override
  public Icon getIcon(final int flags) {
    // Properties whose initializer is a function show the method icon; every other property shows
    // the property icon.
    return getIcon(
      this,
      tryGetFunctionInitializer() != null ? PlatformIcons.METHOD_ICON:PlatformIcons.PROPERTY_ICON,
      flags
    );
  }

  @Override
  public void delete() throws IncorrectOperationException {
    PsiElement parent = getParent();
    if (parent instanceof JSObjectLiteralExpression) {
      // Removal goes through the literal's full property list, spreads included, so the commas
      // next to this property are removed along with it. When the parent is not an object literal,
      // nothing is removed.
      JSChangeUtil.removeRangeWithRemovalOfCommas(this, ((JSObjectLiteralExpression)parent).getPropertiesIncludingSpreads());
    }
  }

  @Override
  public PsiElement getNameIdentifier() {
    ASTNode node = findNameIdentifier();
    return node != null ? node.getPsi():null;
  }

  /**
   * The holder is initialized on first use, so the handler map is not built until a name lookup
   * needs it.
   */
  private static final class FrameworkHandlersHolder {
    /**
     * Maps each property name to every handler that declared interest in it; a handler that lists
     * several names appears in the list for each of them.
     */
    private static final ClearableLazyValue<Map<String,SmartList<FrameworkIndexingHandler>>> MAP = new ClearableLazyValue<>() {
      @Override
      protected @NotNull Map<String,SmartList<FrameworkIndexingHandler>> compute() {
        final Map<String,SmartList<FrameworkIndexingHandler>> result = new THashMap<>();
        for(FrameworkIndexingHandler handler:FrameworkIndexingHandler.getIndexingHandlers()) {
          for(String s:handler.interestedProperties()) {
            SmartList<FrameworkIndexingHandler> handlersForPropertyName = result.get(s);
            if(handlersForPropertyName == null) result.put(s, handlersForPropertyName = new SmartList<>());
            handlersForPropertyName.add(handler);
          }
        }
        return result;
      }
    };

    static {
      // Dropping the map whenever the extension point changes forces a rebuild on the next lookup,
      // so added or removed handlers are seen; the listener lives as long as JSDisposable's
      // instance.
      FrameworkIndexingHandler.EP_NAME.addChangeListener(() -> MAP.drop(), JSDisposable.getInstance());
    }
  }

  /**
   * Returns null either when this element does not allow framework handlers or when no handler
   * registered the name.
   */
  private @Nullable Collection<FrameworkIndexingHandler> getFrameworkHandlersForPropertyName(String name) {
    if (!FrameworkIndexingHandler.allowsHandlers(this)) {
      return null;
    }
    return FrameworkHandlersHolder.MAP.getValue().get(name);
  }


  @Override
  public @Nullable JSElementIndexingData calculateIndexingData() {
    // Two passes. Name-specific handlers write into one shared record; if any of them returns
    // false, that record is returned as is, even when empty, and the second pass is skipped.
    String name = getName();

    boolean needProcessAnyProperties = true;
    Collection<FrameworkIndexingHandler> handlers = getFrameworkHandlersForPropertyName(name);

    JSElementIndexingData indexingData = null;

    if (name != null && handlers != null) {
      indexingData = new JSElementIndexingDataImpl();
      for(FrameworkIndexingHandler f:handlers) {
        // All name-specific handlers run; a false result only clears the flag and does not stop
        // the loop.
        if (!f.processProperty(name, this, indexingData)) {
          needProcessAnyProperties = false;
        }
      }
      if (!needProcessAnyProperties) {
        return indexingData;
      }
      // Before the second pass an empty record becomes null, so general handlers get either real
      // data or null.
      indexingData = indexingData.isEmpty() ? null : indexingData;
    }
    // Each applicable handler receives the previous handler's result and returns the next one, so
    // the final value depends on extension order; this also runs when no name-specific handlers
    // matched.
    for (final FrameworkIndexingHandler indexingHandler : FrameworkIndexingHandler.getExtensions(this)) {
      indexingData = indexingHandler.processAnyProperty(this, indexingData);
    }
    return indexingData;
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    return JSImplicitElementProviderImpl.getIndexingData(this);
  }

  @Override
  public @NotNull JSAttributeList.AccessType getAccessType() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.getAccessType();
    }
    // Without a stub, access comes from the doc comment, or package-local when it gives none.
    final JSAttributeList.AccessType myAccessType = getCachedData().myAccessType;
    return myAccessType;
  }

  @Override
  public @Nullable JSFunctionExpression tryGetFunctionInitializer() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      // With a stub, the function initializer is found among child stubs, so the AST need not be
      // loaded.
      final StubElement<?> child = StubTreeUtil.findChildStubByType(stub, JSElementTypes.FUNCTION_EXPRESSIONS);
      return child != null ? (JSFunctionExpression) child.getPsi() : null;
    }
    JSExpression expression = getValue();
    return expression instanceof JSFunctionExpression ? (JSFunctionExpression)expression : null;
  }

  @Override
  public @Nullable JSObjectLiteralExpression getObjectLiteralExpressionInitializer() {
    // getStubOrPsiChild works from either the stub or the AST and finds only a direct child of
    // exactly this element type; the literal-expression getter below follows the same rule.
    return getStubOrPsiChild(JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
  }

  @Override
  public @Nullable JSLiteralExpression getLiteralExpressionInitializer() {
    return getStubOrPsiChild(JSStubElementTypes.LITERAL_EXPRESSION);
  }

  @Override
  public @NotNull JSContext getJSContext() {
    final JSPropertyStub stub = getGreenStub();
    if (stub != null) {
      return stub.getJSContext();
    }
    // Without a stub, the context is that of the namespace held in the cached record.
    return getCachedData().mySymbolNamespace.getJSContext();
  }

  /**
   * Two sources in order: an enum declared on the enclosing object literal, then the property's
   * own JSDoc type. For an object literal documented as an enum of string and assigned to Colors,
   * each member gets Colors as a static type joined in a union with string, or Colors alone when
   * the element type string does not parse.
   */
  private @Nullable JSType findTypeFromJSDoc() {
    final PsiElement parent = getParent();
    final String enumType = JSDocumentationUtils.findEnumType(parent);

    // The enum path also needs the literal to be an initializer of a named element with a
    // qualified name; if any part is missing, the search falls through to the property's own
    // JSDoc.
    if (enumType != null && parent instanceof JSObjectLiteralExpression) {
      final JSQualifiedNamedElement element = JSPsiImplUtils.getInitializedElement((JSExpression)parent);
      if(element != null) {
        final String typeName = element.getQualifiedName();
        if (typeName != null) {
          final JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);
          final JSType enumNamespace = JSNamedTypeFactory.createType(typeName, source, JSContext.STATIC);
          final JSType enumElementType = JSTypeUtils.createType(enumType, source);
          return enumElementType != null ? JSCompositeTypeFactory.createUnionType(source, enumNamespace, enumElementType): enumNamespace;
        }
      }
    }

    final String s = JSDocumentationUtils.findType(this);
    if (s != null) {
      return JSTypeUtils.createType(s, JSTypeSourceFactory.createTypeSource(this, true));
    }

    return null;
  }

  @Override
  public @Nullable JSType calculateType() {
    final JSTypeHelper typeHelper = JSDialectSpecificHandlersFactory.forElement(this).getTypeHelper();
    // JavaScript goes through the JSDoc and strictness rules below; other dialects type the value
    // directly with the dialect's type helper.
    if (DialectDetector.isJavaScript(this)) {
      return calculateTypeForJavaScript(typeHelper);
    }
    else {
      return typeHelper.getTypeForIndexing(getValue(), this);
    }
  }

  /**
   * The callee path Object.defineProperties, split into segments for call-name matching.
   */
  private static final String[] OBJECT_DEFINE_PROPERTIES = new String[]{"Object", "defineProperties"};

  /**
   * A JSDoc type is returned unchanged and skips all strictness handling below.
   */
  private @Nullable JSType calculateTypeForJavaScript(final @NotNull JSTypeHelper typeHelper) {
    JSType typeFromJSDoc = findTypeFromJSDoc();
    if (typeFromJSDoc != null) {
      return typeFromJSDoc;
    }

    JSExpression value = getInitializer();
    // Inside a descriptor map, for example Object.defineProperties(o, {foo: {value: 1}}), foo is
    // typed from its value entry, 1, rather than from the descriptor object; without a value entry
    // the descriptor itself is typed.
    if (value instanceof JSObjectLiteralExpression) {
      PsiElement objectLiteral = getParent();
      if (objectLiteral instanceof JSObjectLiteralExpression && JSPsiImplUtils.isArgumentOfCallWithName((JSObjectLiteralExpression)objectLiteral, 1, OBJECT_DEFINE_PROPERTIES)) {
        JSProperty valueProp = ((JSObjectLiteralExpression)value).findProperty("value");
        if (valueProp != null) {
          value = valueProp.getInitializer();
        }
      }
    }
    JSType type = typeHelper.getTypeForIndexing(value, this);
    if (type != null) {
      // A type stays strict for a getter, for a type coming from a require call, or when the
      // property sits under an exported construct; every other type is copied as non-strict.
      boolean isConstProperty = isGetProperty() || type instanceof JSRequireCallExpressionType;
      if (!isConstProperty) {
        PsiElement parent = this;
        // The climb passes over nested literals and properties, so in {a: {b: 1}} assigned
        // somewhere, b goes past its literal, a and the outer literal to reach the assignment.
        do {
          parent = parent.getParent();
        } while (parent instanceof JSObjectLiteralExpression || parent instanceof JSProperty);

        isConstProperty = isDirectlyExported(parent);
      }
      if (!isConstProperty) {
        type = type.copyWithStrict(false);
      }
    }

    return type;
  }

  /**
   * Three exporting shapes are recognized: an export assignment, a declaration carrying the export
   * modifier, and an assignment whose target reference is a CommonJS export namespace or a direct
   * member of one.
   */
  static boolean isDirectlyExported(final @NotNull PsiElement expressionParent) {
    if (expressionParent instanceof JSExportAssignment) {
      return true;
    }
    else if (expressionParent instanceof JSAttributeListOwner) {
      final JSAttributeList attributeList = ((JSAttributeListOwner)expressionParent).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT)) {
        return true;
      }
    }
    if (expressionParent instanceof JSAssignmentExpression) {
      JSExpression lOperand = ((JSAssignmentExpression)expressionParent).getLOperand();
      if (lOperand instanceof JSDefinitionExpression) {
        JSExpression expression = ((JSDefinitionExpression)lOperand).getExpression();
        if (expression instanceof JSReferenceExpression) {
          JSQualifiedName name = JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)expression);
          // The member check uses the name's parent, so a target one level below an export
          // namespace also counts as exported.
          if (CommonJSUtil.isExportNamespace(name)) {
            return true;
          }
          else if (name != null && CommonJSUtil.isExportNamespace(name.getParent())) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public boolean canBeLocallyEvaluated() {
    // Only plain properties qualify; a getter or setter initializer rules the property out.
    return !isGetProperty() && !isSetProperty();
  }

  @Override
  public @Nullable JSExpression getInitializerOrStub() {
    // With a stub in use, only the stub-safe initializer kinds are found, and anything else gives
    // null; without one the full AST initializer is returned.
    final JSPropertyStub stub = getStub();
    if (stub != null) {
      StubElement<?> type = StubTreeUtil.findChildStubByType(stub, STUB_SAFE_PROPERTY_INITIALIZERS);
      return type != null ? ObjectUtils.tryCast(type.getPsi(), JSExpression.class) : null;
    }
    else {
      return getInitializer();
    }
  }

  @Override
  public boolean requiresTypeChecking() {
    final JSPropertyStub stub = getGreenStub();
    // The stub's stored flag is used when available; without a stub, JavaScript needs type
    // checking only when a JSDoc type exists, and every other dialect needs it.
    if (stub != null) {
      return stub.requiresTypeChecking();
    }

    if (DialectDetector.isJavaScript(this)) {
      return findTypeFromJSDoc() != null;
    }

    return true;
  }

  /**
   * Immutable pair built only by calculateCachedData through the private constructor; both fields
   * are non-null because of the defaults and the any-type fallback applied there.
   */
  public static final class JSPropertyCachedData {
    public final @NotNull JSNamespace mySymbolNamespace;
    public final @NotNull JSAttributeList.AccessType myAccessType;

    private JSPropertyCachedData(@NotNull final JSNamespace symbolNamespace, @NotNull final JSAttributeList.AccessType type) {
      mySymbolNamespace = symbolNamespace;
      myAccessType = type;
    }
  }
}
