/*
 * A PSI element for a JSDoc comment that parses its text once into a cached data object and
 * answers tag queries from the stub when one is loaded, falling back to that parsed data
 * otherwise. getCachedData fills the data through a builder over the comment text, then rewrites
 * each typedef's type text: record properties become a serialized record type, and a lone
 * function-like typedef becomes a serialized function type. calculateIndexingData combines that
 * data with the element the comment is attached to, producing typedefs, implicit classes,
 * namespaces, members and base-type entries, and then passes the result through framework
 * handlers. getReferences caches type-name references for single-line inline parameter type
 * comments together with provider references, and clearCaches drops the parsed data so the next
 * query rebuilds it.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSImplicitElementProviderImpl;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSDocCommentStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitParameterStructure;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSExtendingTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeVisitor;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDocCommentImpl extends JSImplicitElementProviderImpl<JSDocCommentStub> implements JSDocComment, StubBasedPsiElement<JSDocCommentStub> {
  /**
   * Parsed tag data, built lazily by getCachedData and reset to null by clearCaches; null means it
   * has not been computed for the current text yet.
   */
  @Nullable private JSDocCommentCachedData myCachedData;

  @NotNull
  @Override
  public IElementType getTokenType() {
    return getNode().getElementType();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets the JSDoc-specific callback; any other visitor sees this element
    // as a plain comment.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSDocComment(this);
    } else visitor.visitComment(this);
  }

  public JSDocCommentImpl(ASTNode node) {
    super(node);
  }

  public JSDocCommentImpl(JSDocCommentStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public JSDocTag @NotNull [] getTags() {
    // When the first child is itself a JSDoc comment, tags come from that inner comment instead of
    // from this element's direct DOC_TAG children.
    final PsiElement firstChild = getFirstChild();
    if (firstChild instanceof JSDocComment) return ((JSDocComment)firstChild).getTags();

    return findChildrenByType(JSDocTokenTypes.DOC_TAG, JSDocTag.class);
  }

  /**
   * Returns the parent as is; it does not search for the documented declaration the way
   * findAttachedElementFromComment does.
   */
  public PsiElement getOwner() {
    return getParent();
  }

  @Override
  public PsiReference getReference() {
    // First of the cached references, or null when the array is empty.
    return ArrayUtil.getFirstElement(getReferences());
  }

  /**
   * Cache key for the reference array stored on each comment instance.
   */
  private static final Key<ParameterizedCachedValue<PsiReference[], JSDocCommentImpl>> REFERENCES_KEY = Key.create("js.doc.references");
  /**
   * One static provider serves every comment because the comment is passed in as the parameter;
   * the result depends only on that comment, so the cache is dropped whenever it changes.
   */
  private static final ParameterizedCachedValueProvider<PsiReference[], JSDocCommentImpl> REFERENCES_PROVIDER =
    (docComment) -> {
      List<PsiReference> result = new ArrayList<>();

      PsiElement data = docComment.findChildByType(JSDocTokenTypes.DOC_COMMENT_DATA);
      PsiElement parent = docComment.getParent();
      // Type references are created only for an inline parameter type annotation: a comment right
      // after a function's parameter list, before an arrow function's leading parameter, or inside
      // a parameter list or destructuring pattern. The data must also be a single line, so
      // multi-line doc blocks never get these type-name references.
      if (data != null &&
          (
            (
              (parent instanceof JSFunction && PsiTreeUtil.skipWhitespacesAndCommentsBackward(docComment) instanceof JSParameterList)
              || mayRelateToArrowFunctionParam(docComment)
              || parent instanceof JSParameterList
              || parent instanceof JSDestructuringContainer
              || parent instanceof JSDestructuringElement
              || parent instanceof JSDestructuringArrayRestElement
              || parent instanceof JSDestructuringProperty
            ) &&
            data.getText().indexOf('\n') == -1)
        ) {
        // The parser reports each named type through visitSingleType with an offset relative to
        // the data text; record property names are ignored here.
        JSParameterTypeDecorator type = new JSTypeParser(data.getText(), new JSTypeVisitor() {
          @Override
          public void visitRecordProperty(int startOffset, String name, @Nullable String recordPropertyType) {

          }

          @Override
          public void visitSingleType(int startOffset, @Nullable JSType type, @NotNull String name) {
            // Names listed in NON_REFERENCE_TYPES get no reference. The offset is shifted by the
            // data token's position, e.g. data starting at offset 3 and a type name at 2 within it
            // gives a reference range starting at 5 in the comment.
            if (!JSCommonTypeNames.NON_REFERENCE_TYPES.contains(name)) {
              final JSDocReferenceSet set = new JSDocReferenceSet(docComment, name, data.getStartOffsetInParent() + startOffset, false);
              Collections.addAll(result, set.getReferences());
            }
          }
        }).parseParameterType();
        if (type == null) result.clear(); // If we are unable to parse data as a type return empty references
      }
      // Provider references are added even when the type parse failed and the type references were
      // cleared.
      Collections.addAll(result, ReferenceProvidersRegistry.getReferencesFromProviders(docComment));
      return CachedValueProvider.Result.create(result.toArray(PsiReference.EMPTY_ARRAY), docComment);
    };

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    CachedValuesManager cacheManager = CachedValuesManager.getManager(getProject());
    // The provider receives this comment as its parameter and computes only on a cache miss.
    PsiReference[] cachedData = cacheManager
      .getParameterizedCachedValue(this, REFERENCES_KEY, REFERENCES_PROVIDER, false, this);
    // The provider always returns an array, possibly empty, so null here would break the caching
    // contract.
    assert cachedData != null;
    return cachedData;
  }

  /**
   * True only when the parent is an arrow function and the first sibling after the comment,
   * skipping whitespace and zero-length elements, is a parameter list whose very first child is a
   * parameter, with no token before it.
   */
  private static boolean mayRelateToArrowFunctionParam(@NotNull JSDocComment docComment) {
    PsiElement parent = docComment.getParent();
    if (!(parent instanceof JSFunction) || !((JSFunction)parent).isArrowFunction()) {
      return false;
    }


    // Zero-length siblings are skipped too, so empty elements between the comment and the list do
    // not break the adjacency check.
    PsiElement nextContextElement = docComment.getNextSibling();
    while (
      nextContextElement != null &&
      (nextContextElement instanceof PsiWhiteSpace || nextContextElement.getTextRange().isEmpty())
    ) {
      nextContextElement = nextContextElement.getNextSibling();
    }

    return
      nextContextElement instanceof JSParameterList &&
      nextContextElement.getFirstChild() instanceof JSParameter;
  }

  @Nullable
  public static PsiComment findPossiblyRelatedCommentForArrowFunctionParam(@NotNull JSParameter parameter) {
    PsiElement list = parameter.getParent();
    if (!(list instanceof JSParameterList) || list.getFirstChild() != parameter) {
      return null;
    }

    PsiElement currentContextElement = list.getPrevSibling();
    while (
      currentContextElement != null &&
      (currentContextElement instanceof PsiWhiteSpace || currentContextElement.getTextRange().isEmpty())
      ) {
      currentContextElement = currentContextElement.getPrevSibling();
    }

    return currentContextElement instanceof PsiComment ? (PsiComment)currentContextElement : null;
  }

  @Override
  @NotNull
  public List<Pair<@NotNull String, @Nullable String>> getGenericParameters() {
    // When a green stub is loaded the value comes from it without parsing the text; otherwise it
    // comes from the parsed data. Accessors below without this branch always parse the text.
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.getGenericParameters();
    return getCachedData().getGenericParameters();
  }

  @Override
  @Nullable
  public JSAttributeList.AccessType getAccessType() {
    return getCachedData().getAccessType();
  }

  @Override
  @Nullable
  public String getExplicitName() {
    JSDocCommentCachedData cachedData = getCachedData();
    JSQualifiedName className = cachedData.getClassName();
    // A class name wins over the explicit name, e.g. a class name a.b.C yields C even if an
    // explicit name is also present.
    return className != null ? className.getName() : cachedData.getExplicitName();
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    return getCachedData().getNamespace();
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return getCachedData().isNamespaceExplicitlyDeclared();
  }

  @Override
  @Nullable
  public String getType() {
    return getCachedData().getType();
  }

  @Nullable
  @Override
  public Map<JSQualifiedName, String> getProperties() {
    return getCachedData().getProperties();
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.getJSContext();
    return getCachedData().getContext();
  }

  @Override
  public boolean isClassExplicitly() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) {
      return stub.isClassExplicitly();
    }
    else {
      return getCachedData().isClassExplicitly();
    }
  }

  @Override
  public boolean hasInterfaceTag() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.hasInterfaceTag();
    return getCachedData().isInterface();
  }

  @Override
  public boolean hasDeprecatedTag() {
    return getCachedData().hasDeprecatedTag();
  }

  @Override
  public boolean hasConstructsTag() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) {
      return stub.hasConstructsTag();
    }
    return getCachedData().hasConstructsTag();
  }

  @NotNull
  @Override
  public BrowserFamily getBrowserFamily() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.getBrowserFamily();
    return getCachedData().getBrowserFamily();
  }

  @Override
  public boolean hasNamespaceTag() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.hasNamespaceTag();
    return getCachedData().hasNamespaceTag();
  }

  @Override
  public boolean hasAbstractTag() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.hasAbstractTag();
    return getCachedData().hasAbstractTag();
  }

  @Override
  @Nullable
  public String getDefaultValue(@NotNull JSQualifiedName parameterName) {
    return getCachedData().getDefaultValue(parameterName);
  }

  @Override
  @Nullable
  public JSElementIndexingData calculateIndexingData() {
    // In TypeScript no JSDoc-derived indexing data is built; only framework handlers run, starting
    // from null.
    if (DialectDetector.isTypeScript(this)) return processHandlers(null);

    JSDocCommentCachedData cachedData = getCachedData();

    // Created lazily by whichever section first has something to record, so null is returned to
    // the handlers when nothing applies.
    JSElementIndexingDataImpl result = null;

    final PsiElement element = JSDocumentationUtils.findAttachedElementFromComment(this);
    // Starts as the attached element's qualified name; later sections may replace it with the name
    // the comment defines, and following sections use the latest value.
    JSQualifiedName elementQualifier = element instanceof JSQualifiedNamedElement ? JSQualifiedNameImpl.fromQualifiedNamedElement((JSQualifiedNamedElement) element) : null;

    // Typedefs with no type text are skipped; an unnamed typedef takes the name from
    // findNameOfClassAppliedTo and is dropped if that is null.
    for (Pair<String, String> typedef : cachedData.getTypedefs()) {
      if (typedef.second != null) {
        String name = typedef.first != null ? typedef.first : findNameOfClassAppliedTo();
        if (name != null) {
          if (result == null) {
            result = new JSElementIndexingDataImpl();
          }
          result.addTypedef(name, typedef.second);
        }
      }
    }

    JSQualifiedName className = cachedData.getClassName();
    if (className != null) {
      // The class name counts as a full name when there is no attached qualifier or the attached
      // name does not end with it. E.g. element a.b.Foo with class Foo ends with it, so a.b.Foo is
      // kept; with class x.Bar it does not, so x.Bar becomes the qualifier.
      boolean classNameLooksLikePerfectFqn = elementQualifier == null || !elementQualifier.getQualifiedName().endsWith(className.getQualifiedName());
      boolean addClassFromComment = element == null || classNameLooksLikePerfectFqn;
      if (classNameLooksLikePerfectFqn) {
        elementQualifier = className;
      }
      // Attached element and class name coincide and the qualifier has no parent, so there is
      // nothing implicit to add.
      if (!addClassFromComment && elementQualifier.getParent() == null) {
        // Do not add implicit anything if appliedTo element and explicit class name are the same
        // and there is no namespace components
      }
      else {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }
        Collection<JSImplicitElement> implicitElements = result.getImplicitElements();
        if (implicitElements == null) {
          result.setImplicitElements(implicitElements = new SmartList<>());
        }
        // An implicit class is added only when the comment names a class the attached element does
        // not already declare; it is marked of minor importance.
        if (addClassFromComment) {
          final JSImplicitElementImpl.Builder builder =
            new JSImplicitElementImpl.Builder(elementQualifier.getName(), this)
              .setNamespace(elementQualifier.getParent())
              .setType(JSImplicitElement.Type.Class)
              .setProperties(JSImplicitElement.Property.MinorImportance);
          JSImplicitElement implicitElement = new JSImplicitElementImpl(builder);
          result.addImplicitElement(implicitElement);
        }
        // Adds implicit namespaces for the qualifier's parent components, even when no implicit
        // class was added.
        JSStubIndexingUtils.addImplicitNamespaces(elementQualifier, implicitElements, this);
      }
    }

    String name = cachedData.getExplicitName();
    JSQualifiedName namespace = cachedData.getNamespace();

    // The second section runs for an explicit name, or when the attached element is a reference
    // expression whose full name can be worked out accurately.
    if (name != null || element instanceof JSReferenceExpression && JSSymbolUtil.isAccurateReferenceExpression((JSReferenceExpression)element)) {
      if (name == null) {
        //noinspection ConstantConditions
        elementQualifier = ObjectUtils.coalesce(JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)element), JSQualifiedNameImpl.EMPTY);
        name = elementQualifier.getName();
        namespace = elementQualifier.getParent();
      } else {
        // With an explicit name but no namespace, the namespace is evaluated locally from the
        // attached expression; references are excluded because they are handled by the other
        // branch.
        if (namespace == null && element instanceof JSExpression && !(element instanceof JSReferenceExpression)) {
          JSNamespace eval = JSSymbolUtil.evaluateNamespaceLocally((JSExpression)element);
          namespace = eval == null ? null : eval.getQualifiedName();
        }
        elementQualifier = JSQualifiedNameImpl.create(name, namespace);
      }
      if (result == null) {
        result = new JSElementIndexingDataImpl();
      }

      JSImplicitElement.Type type = getImplicitElementType(cachedData);

      // For a reference, the declaring element is its parent; if that element already carries the
      // same name, no duplicate implicit element is added.
      PsiElement el = element;
      if (el instanceof JSReferenceExpression) {
        el = el.getParent();
      }

      if (!(el instanceof JSNamedElement) || !name.equals(((JSNamedElement)el).getName())) {
        JSImplicitElement implicitElement = buildImplicitElement(name, namespace, type);
        result.addImplicitElement(implicitElement);
      }


      // A namespace that is not function-like also registers its enclosing namespaces, e.g. a.b.c
      // adds a and a.b.
      if (!cachedData.seemsToBeFunction() && type == JSImplicitElement.Type.Namespace) {
        Collection<JSImplicitElement> implicitElements = result.getImplicitElements();
        if (implicitElements == null) {
          result.setImplicitElements(implicitElements = new SmartList<>());
        }
        JSStubIndexingUtils.addImplicitNamespaces(elementQualifier, implicitElements, this);
      }
    }

    final Collection<String> baseTypes = cachedData.getBaseTypes();
    final Collection<String> staticBaseTypes = cachedData.getStaticBaseTypes();
    if (!baseTypes.isEmpty() || !staticBaseTypes.isEmpty()) {
      final JSQualifiedName currentName;
      // With @constructs, the owner name comes from the doc comment of the enclosing object
      // literal; without an explicit name there, no base types are recorded.
      if (cachedData.hasConstructsTag()) {
        final JSObjectLiteralExpression objectLiteral = PsiTreeUtil.getParentOfType(this, JSObjectLiteralExpression.class);
        if (objectLiteral != null) {
          final PsiComment comment = JSDocumentationUtils.findDocComment(objectLiteral);
          if (comment instanceof JSDocComment) {
            final String explicitName = ((JSDocComment)comment).getExplicitName();
            currentName = explicitName != null ? JSQualifiedNameImpl.create(explicitName, ((JSDocComment)comment).getNamespace()) : null;
          }
          else {
            currentName = null;
          }
        }
        else {
          currentName = null;
        }
      } else {
        currentName = elementQualifier;
      }

      if (currentName != null) {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }
        for (String baseType : baseTypes) {
          // Instance base types are keyed by the owner name serialized with the INSTANCE context,
          // static ones below with STATIC, so both kinds of hierarchy stay apart in the index.
          result.addBaseType(JSBaseTypesIndex.serializeHierarchyElement(currentName, JSContext.INSTANCE), baseType);
        }
        for (String staticBaseType : staticBaseTypes) {
          final String lhsName = JSBaseTypesIndex.serializeHierarchyElement(currentName, JSContext.STATIC);
          result.addBaseType(lhsName, staticBaseType);
        }
      }
    }

    String enumType = cachedData.getEnumType();
    // The enum type is recorded as a base type of the enum's qualified name only when it parses to
    // a plain or special named type; any other parsed type is skipped.
    if (enumType != null && elementQualifier != null) {
      JSType type = new JSTypeParser(enumType, JSTypeSource.EMPTY).parse();
      if (type instanceof JSTypeImpl || type instanceof JSSpecialNamedTypeImpl) {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }
        result.addBaseType(elementQualifier.getQualifiedName(), type.getTypeText(JSType.TypeTextFormat.SIMPLE));
      }
    }

    Map<JSQualifiedName, String> properties = cachedData.getProperties();
    // Skipped when there is exactly one property whose name equals the element's own name, e.g. a
    // single @property foo on foo itself adds nothing; a null elementQualifier always allows the
    // members.
    if (properties != null &&
        (properties.size() != 1 ||
         elementQualifier == null || !elementQualifier.getName().equals(ContainerUtil.getFirstItem(properties.keySet()).getName()))
    ) {
      if (result == null) {
        result = new JSElementIndexingDataImpl();
      }
      // Properties and their optional flags become a record type whose members are indexed as
      // implicit elements under elementQualifier.
      JSRecordType recordType = JSTypeUtils.buildRecordTypeFromProperties(properties, cachedData.getOptionals(), JSTypeSource.EMPTY);
      if (recordType != null) {
        Collection<JSImplicitElement> implicitMembers = JSTypeUtils.getImplicitMembersFromRecordType(recordType, elementQualifier, this);
        result.addImplicitElements(implicitMembers);
      }
    }

    if (elementQualifier != null) {
      // A record written in the type tag is expanded into members of the element.
      result = processRecordType(result, cachedData.getType(), elementQualifier);
    }

    for (Pair<String, String> typedef : cachedData.getTypedefs()) {
      String typedefName = typedef.first;
      // Named typedefs other than the comment's own name become implicit interfaces; their type
      // text was already serialized by getCachedData, and record types also yield members under
      // the typedef name.
      if (typedefName != null && !typedefName.equals(name)) {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }

        JSQualifiedNameImpl typedefQualifiedName = JSQualifiedNameImpl.fromNamepath(typedefName);
        JSImplicitElement implicitElement = new JSImplicitElementImpl.Builder(typedefQualifiedName, this)
          .setType(JSImplicitElement.Type.Interface).toImplicitElement();
        result.addImplicitElement(implicitElement);

        result = processRecordType(result, typedef.second, typedefQualifiedName);
      }
    }

    // Dotted parameter names such as options.a are combined into one record; each property whose
    // type is itself a record contributes members without a namespace.
    List<Pair<JSQualifiedName, String>> parametersWithOptions = cachedData.getParametersWithOptions();
    if (parametersWithOptions != null) {
      JSRecordType type = JSTypeUtils.buildRecordTypeFromQualifiedNames(parametersWithOptions, Collections.emptySet(), JSTypeSource.EMPTY);
      if (type != null) {
        for (JSRecordType.TypeMember member : type.getTypeMembers()) {
          if (member instanceof JSRecordType.PropertySignature) {
            JSType propertyType = ((JSRecordType.PropertySignature)member).getJSType();
            if (propertyType instanceof JSRecordType) {
              Collection<JSImplicitElement> implicitMembers =
                JSTypeUtils.getImplicitMembersFromRecordType((JSRecordType)propertyType, null, this);

              if (!implicitMembers.isEmpty()) {
                if (result == null) {
                  result = new JSElementIndexingDataImpl();
                }
                result.addImplicitElements(implicitMembers);
              }
            }
          }
        }
      }
    }

    // Handlers always run last, so they see and may replace everything built above.
    return processHandlers(result);
  }

  private JSElementIndexingData processHandlers(@Nullable JSElementIndexingDataImpl data) {
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getExtensions(this)) {
      // Each handler receives the previous handler's output, which may be null; the cast requires
      // every handler to return this implementation or null.
      data = (JSElementIndexingDataImpl)handler.processJSDocComment(this, data);
    }

    return data;
  }

  @Nullable
  public JSImplicitElement buildImplicitElement(@NotNull String name) {
    final JSDocCommentCachedData cachedData = getCachedData();
    // Public entry that uses the comment's own namespace and derived element type.
    return buildImplicitElement(name, cachedData.getNamespace(), getImplicitElementType(cachedData));
  }

  @NotNull
  private static JSImplicitElement.Type getImplicitElementType(@NotNull JSDocCommentCachedData cachedData) {
    // Precedence when several tags are present: interface, then class, then namespace, then
    // function, then variable.
    return cachedData.isInterface()
           ? JSImplicitElement.Type.Interface
           : cachedData.isClassExplicitly()
             ? JSImplicitElement.Type.Class
             : cachedData.hasNamespaceTag()
               ? JSImplicitElement.Type.Namespace
               : cachedData.seemsToBeFunction()
                 ? JSImplicitElement.Type.Function
                 : JSImplicitElement.Type.Variable;
  }

  @NotNull
  private JSImplicitElement buildImplicitElement(@NotNull String name, @Nullable JSQualifiedName namespace, @NotNull JSImplicitElement.Type type) {
    JSDocCommentCachedData cachedData = getCachedData();

    final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, this)
      .setNamespace(namespace)
      .setContext(cachedData.getContext());
    // A member without a namespace that sits inside a lexical scope is marked as not having an
    // explicitly declared namespace.
    if (namespace == null && cachedData.isMember() && JSUseScopeProvider.getLexicalScope(this) != null) {
      builder.setNamespaceExplicitlyDeclared(false);
    }

    if (cachedData.getAccessType() != null) {
      builder.setAccessType(cachedData.getAccessType());
    }

    // A function-like comment always becomes a Function element, whatever type was passed, with
    // the return type as its type string. A parameter whose type fails to parse falls back to
    // EMPTY, so its type text is null but optional and rest flags stay valid.
    if (cachedData.seemsToBeFunction()) {
      builder.setType(JSImplicitElement.Type.Function);
      builder.setTypeString(cachedData.getReturnType());

      List<Pair<String, String>> preparedParameters = cachedData.getParameters();
      if (preparedParameters != null) {
        final List<JSImplicitParameterStructure> structs = new ArrayList<>();
        for (Pair<String, String> pair : preparedParameters) {
          JSParameterTypeDecorator paramType = JSTypeUtils.createParameterType(pair.second, JSTypeSource.EXPLICITLY_DECLARED);
          if (paramType == null) paramType = JSParameterTypeDecoratorImpl.EMPTY;

          JSType type1 = paramType.getSimpleType();
          String text = type1 != null ? type1.getTypeText(JSType.TypeTextFormat.SIMPLE) : null;
          JSImplicitParameterStructure paramStruct = new JSImplicitParameterStructure(
            pair.first, text, paramType.isOptional(), paramType.isRest(), true
          );
          structs.add(paramStruct);
        }
        builder.setParameters(structs);
      }
    } else {
      // Otherwise the passed type is kept; @lends lowers the element to minor importance.
      builder.setType(type).setTypeString(cachedData.getType());

      if (cachedData.hasLendsTag()) {
        builder.setProperties(JSImplicitElement.Property.MinorImportance);
      }
    }

    final JSImplicitElementImpl result = builder.toImplicitElement();
    assert result != null;
    return result;
  }

  @Nullable
  private JSElementIndexingDataImpl processRecordType(@Nullable JSElementIndexingDataImpl result,
                                                      @Nullable String typeText,
                                                      @NotNull JSQualifiedName namespace
  ) {
    // Only record types produce members; null text or any other type returns result unchanged,
    // possibly still null.
    JSType type = JSTypeUtils.createType(typeText, JSTypeSource.EMPTY);
    if (type instanceof JSRecordType) {
      Collection<JSImplicitElement> implicitMembers = JSTypeUtils.getImplicitMembersFromRecordType((JSRecordType)type, namespace, this);
      if (!implicitMembers.isEmpty()) {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }
        result.addImplicitElements(implicitMembers);
      }
    }
    return result;
  }

  public static boolean shouldCreateStub(ASTNode node) {
    // Every JSDoc comment node gets a stub, so stub-backed accessors can work without parsing.
    return true;
  }

  private static JSDocCommentCachedData calculateCachedData(ASTNode node) {
    JSDocCommentCachedData jsDocCommentCachedData = new JSDocCommentCachedData();
    // The builder walks the documentation text and fills the fresh data object tag by tag.
    JSDocumentationUtils.processDocumentationTextFromComment(node, new JSDocCommentCachedDataBuilder(jsDocCommentCachedData));
    return jsDocCommentCachedData;
  }

  @NotNull
  JSDocCommentCachedData getCachedData() {
    // Read into a local once; without locking, two threads may both compute, each getting a
    // complete object, and the last write is kept.
    JSDocCommentCachedData result = myCachedData;
    if (result == null) {
      result = calculateCachedData(getNode());

      // resolve types for typedef
      final List<Pair<String, String>> typedefs = result.getTypedefs();
      for (int i = 0; i < typedefs.size(); i++) {
        final Pair<String, String> typedef = typedefs.get(i);
        String name = typedef.first;
        String type = typedef.second;

        // Properties are read anew on each pass; since clearProperties runs after the first
        // typedef uses them, only that typedef absorbs them.
        final Map<JSQualifiedName, String> properties = result.getProperties();
        final Map<String, String> genericParametersMap = new HashMap<>();
        result.getGenericParameters().forEach(pair -> genericParametersMap.put(pair.getFirst(), pair.getSecond()));
        if (properties != null && !properties.isEmpty()) {
          JSType typedefType = JSTypeUtils.buildRecordTypeFromProperties(properties, result.getOptionals(), JSTypeSource.EMPTY);
          assert typedefType != null;
          JSType extendedType = JSTypeUtils.createTypeFromJSDoc(type, JSTypeSource.EMPTY);
          // A plain Object base adds nothing, so only other declared types wrap the record as an
          // extending type.
          if (!(extendedType instanceof JSObjectType) && extendedType != null) {
            typedefType = new JSExtendingTypeImpl(typedefType, extendedType, JSTypeSource.EMPTY);
          }
          typedefType = JSTypeUtils.addJSGenericParameters(typedefType, genericParametersMap);
          type = JSTypeUtils.serializeType(typedefType);
          result.clearProperties();
        }
        else if (result.seemsToBeFunction() && typedefs.size() == 1) {
          final List<JSParameterTypeDecorator> parameters = new SmartList<>();
          final List<Pair<String, String>> parsedParameters = ObjectUtils.coalesce(result.getParameters(), Collections.emptyList());
          for (Pair<String, String> stringStringPair : parsedParameters) {
            JSParameterTypeDecorator parameter = JSTypeUtils.createParameterType(stringStringPair.second, JSTypeSource.EXPLICITLY_DECLARED);
            // Generic parameters are applied to each parameter's simple type while keeping its
            // optional, rest and explicit flags.
            if (parameter != null && !genericParametersMap.isEmpty()) {
              parameter = new JSParameterTypeDecoratorImpl(JSTypeUtils.addJSGenericParameters(parameter.getSimpleType(), genericParametersMap), parameter.isOptional(), parameter.isRest(), parameter.isExplicitlyDeclared());
            }
            if (parameter == null) {
              parameter = JSParameterTypeDecoratorImpl.EMPTY;
            }
            if (stringStringPair.first != null) {
              parameter = JSParameterTypeDecoratorImpl.withName(parameter, stringStringPair.first);
            }
            parameters.add(parameter);
          }
          JSType returnType = JSTypeUtils.createType(result.getReturnType(), JSTypeSource.EMPTY);
          returnType = JSTypeUtils.addJSGenericParameters(returnType, genericParametersMap);
          // With no parameters and no return type the original type text is kept.
          if (!parameters.isEmpty() || returnType != null) {
            JSFunctionTypeImpl jsFunctionType = new JSFunctionTypeImpl(JSTypeSource.EMPTY, parameters, returnType);
            type = JSTypeUtils.serializeType(jsFunctionType);
          }
        }

        // A null type becomes "*", so every typedef has non-null type text after this loop.
        typedefs.set(i, Pair.create(name, type != null ? type : "*"));
      }
      myCachedData = result;
    }

    return result;
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // The next accessor call reparses the current text.
    myCachedData = null;
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    final ASTNode jsFile = JSChangeUtil.createJSTreeFromText(getProject(), text);
    // Reparses the text as JavaScript; when it yields a doc comment node, that new element is
    // returned instead of this, otherwise this is returned unchanged.
    return jsFile.getElementType() == JSStubElementTypes.DOC_COMMENT ? (JSDocComment)jsFile.getPsi() : this;
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    // The simple escaper maps host text one to one.
    final LiteralTextEscaper<JSDocCommentImpl> escaper = LiteralTextEscaper.createSimple(this);
    assert escaper != null;
    return escaper;
  }

  @Nullable
  @Override
  public String getThisType() {
    return getCachedData().getThisType();
  }

  @Override
  public boolean hasConstTag() {
    final JSDocCommentStub stub = getGreenStub();
    if (stub != null) return stub.hasConstTag();
    return getCachedData().hasConstTag();
  }

  @NotNull
  @Override
  public List<Pair<String,String>> getTypedefs() {
    List<Pair<String, String>> result = getCachedData().getTypedefs();
    // getCachedData always fills the typedef list, even if empty.
    assert result != null;
    return result;
  }

  @Override
  @Nullable
  public String getEnumType() {
    return getCachedData().getEnumType();
  }

  @Nullable
  @Override
  public String findNameOfClassAppliedTo() {
    return findNameOfClassAppliedTo(getCachedData());
  }

  @Nullable
  private String findNameOfClassAppliedTo(@NotNull JSDocCommentCachedData cachedData) {
    JSQualifiedName qName = cachedData.getClassName();
    if (qName == null) {
      String textName = cachedData.getExplicitName();
      qName = textName != null ? JSQualifiedNameImpl.create(textName, cachedData.getNamespace()) : null;
    }
    PsiElement namedElement = JSDocumentationUtils.findAttachedElementFromComment(this);
    if (namedElement instanceof JSFunction && ((JSFunction)namedElement).isConstructor()) {
      final PsiElement context = namedElement.getContext();
      if (context instanceof JSClass) namedElement = context;
    }
    final String codeName = JSDocumentationUtils.getQualifiedNameFromPsi(namedElement);
    return qName != null && (codeName == null || !codeName.endsWith(qName.getQualifiedName())) ? JSQualifiedNameImpl.toString(qName) : codeName;
  }

  @Override
  @Nullable
  public String getReturnType() {
    return getCachedData().getReturnType();
  }

  @Override
  public boolean hasInstanceTag() {
    return getCachedData().hasInstanceTag();
  }

  @Override
  @Nullable
  public String getAlias() {
    JSDocCommentStub stub = getGreenStub();
    // Alias is served from the stub when one is loaded, otherwise from the parsed text.
    if (stub != null) return stub.getAlias();
    return getCachedData().getAlias();
  }
}
