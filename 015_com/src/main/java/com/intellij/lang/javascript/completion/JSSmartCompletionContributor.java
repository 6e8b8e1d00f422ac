/*
 * Computes smart-completion suggestions for JavaScript and TypeScript references from the type
 * expected at the caret. getSmartCompletionVariants first looks for a class type implied by a new,
 * as, is or instanceof context and offers constructor, abstract-implementation and subclass items.
 * For an unqualified reference it falls back to literal values of the expected type, public static
 * factory methods, and property names when the reference is an index key. Literal suggestions come
 * from expanding the expected type into its components and turning literal types and enum string
 * values into lookup items through addLiteralLookupItem. addVariantsForUnqualifiedExpectedType
 * runs a filtering resolve processor over the scope and names the accepted elements, prefixing
 * statics past a boundary index with their class.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSEvaluableTypeBase;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.typescript.completion.ItemWithAction;
import com.intellij.lang.typescript.completion.TypeScriptSmartCompletionContributor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSmartCompletionContributor {
  /**
   * Extension point keyed by language under which contributors of this type are registered.
   */
  public static final LanguageExtension<JSSmartCompletionContributor> EP_NAME =
    new LanguageExtension<JSSmartCompletionContributor>("JavaScript.smartCompletionContributor");

  /**
   * Shared stateless instance returned by getInstance; the extension point is not consulted there.
   */
  private static final JSSmartCompletionContributor INSTANCE = new JSSmartCompletionContributor();

  public static JSSmartCompletionContributor getInstance() {
    return INSTANCE;
  }

  /**
   * Returns null when no rule applies, so the caller can fall back to ordinary completion; an
   * empty list from getClassTypeVariants is still returned as is.
   */
  @Nullable
  public List<LookupElement> getSmartCompletionVariants(@NotNull JSReferenceExpression location) {
    PsiElement parent = location.getParent();
    // The class context is read from the original tree, not the completion copy, so type lookups
    // see the real file; location itself stays in the copy.
    final PsiElement originalParent = CompletionUtil.getOriginalOrSelf(parent);
    // Strips nullable parts before picking the meaningful type, so an expected `Foo | null` is
    // treated as `Foo`.
    JSType expectedClassType = JSTypeUtils.getValuableType(JSTypeUtils.removeNullableComponents(findClassType(originalParent)));

    if (expectedClassType instanceof JSNamedType || expectedClassType instanceof JSGenericTypeImpl) {
      // In dialects without generics the type arguments are dropped and only the raw type is
      // offered.
      if (expectedClassType instanceof JSGenericTypeImpl && !DialectDetector.hasFeature(location, JSLanguageFeature.GENERICS)) {
        expectedClassType = ((JSGenericTypeImpl)expectedClassType).getType();
      }

      return getClassTypeVariants(location, parent, expectedClassType);
    }
    else if (location.getQualifier() == null) {
      JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType(location);

      List<LookupElement> stringLiteralVariants = getStringLiteralVariants(location, false, expectedType);
      // Literal values of the expected type take precedence over every later rule.
      if (stringLiteralVariants != null) return stringLiteralVariants;

      // addOtherSmartVariants can return an empty list when a class resolves but has no matching
      // factory, hence the extra isEmpty check.
      List<LookupElement> elements = addOtherSmartVariants(expectedType);

      if (elements != null && !elements.isEmpty()) {
        return elements;
      } else if (parent instanceof JSIndexedPropertyAccessExpression) {
        JSType qualifierType = JSResolveUtil.getExpressionJSType(((JSIndexedPropertyAccessExpression) parent).getQualifier());
        if (qualifierType != null) {
          List<LookupElement> smart = getItemsForPropertyNamesInIndexer(location, qualifierType);
          if (!smart.isEmpty()) return smart;
        }
      } else if (parent instanceof TypeScriptSingleType) {
        // Inside a type, the reference sits in a single type whose parent is the indexed access,
        // as in `Owner[key]`; the owner type supplies the property names.
        parent = parent.getParent();
        if (parent instanceof TypeScriptIndexedAccessType) {
          final TypeScriptType element = ((TypeScriptIndexedAccessType)parent).getOwnerTypeElement();
          if (element != null) {
            List<LookupElement> smart = getItemsForPropertyNamesInIndexer(location, element.getJSType());
            if (!smart.isEmpty()) return smart;
          }
        }
      }
    }
    return null;
  }

  @NotNull
  private List<LookupElement> getItemsForPropertyNamesInIndexer(@NotNull JSReferenceExpression location, @NotNull JSType qualifierType) {
    if (qualifierType instanceof JSTupleType) return Collections.emptyList();
    List<LookupElement> smart = new SmartList<LookupElement>();
    for (JSRecordType.PropertySignature ps : qualifierType.asRecordType().getProperties()) {
      final PsiElement element = ps.getMemberSource().getSingleElement();
      if (element instanceof JSComputedPropertyNameOwner) {
        ItemWithAction item = TypeScriptSmartCompletionContributor.getSpecialItemForCompletion((JSComputedPropertyNameOwner)element, location);
        // A special item starting with `[` is a computed key; its brackets are removed and
        // insideStringLiteral is passed as true so no quotes are added, and the import action
        // travels with the item.
        if (item != null && item.item.startsWith("[")) {
          addLiteralLookupItem(
            location, true, smart, null, StringUtil.trimEnd(item.item.substring(1), "]"), JSLookupPriority.SMART_PRIORITY, item.importAction);
          continue;
        }
      }

      final String name = ps.getMemberName();
      // Names written as `[Symbol.…]` lose the leading `[` and trailing `]` and are inserted
      // unquoted.
      final boolean isSymbol = name.startsWith("[Symbol.");
      addLiteralLookupItem(
        location, isSymbol, smart, null, isSymbol ? StringUtil.trimEnd(name.substring(1), "]") : name, JSLookupPriority.SMART_PRIORITY);
    }
    return smart;
  }

  @Nullable
  private static List<LookupElement> addOtherSmartVariants(@Nullable JSType expectedType) {
    if (expectedType == null) return null;

    if (expectedType instanceof JSGenericTypeImpl) {
      expectedType = ((JSGenericTypeImpl)expectedType).getType();
    }

    expectedType = JSTypeUtils.getValuableType(JSTypeUtils.removeNullableComponents(expectedType));
    if (expectedType == null) return null;

    List<LookupElement> staticItems = addStaticFactoryMethods(expectedType);
    if (staticItems != null) {
      return staticItems;
    }
    return null;
  }

  @Nullable
  private static List<LookupElement> addStaticFactoryMethods(@NotNull JSType expectedType) {
    // Only resolvable types can name a declaring class; anything else contributes nothing.
    if (!(expectedType instanceof JSResolvableType)) return null;
    JSClass jsClass = ((JSResolvableType)expectedType).resolveType().getDeclarationOfType(JSClass.class);
    if (jsClass == null) return null;

    List<LookupElement> staticItems = new ArrayList<LookupElement>();
    for (JSFunction function : jsClass.getFunctions()) {
      JSAttributeList list = function.getAttributeList();
      // A candidate must carry an attribute list that is public and static; functions without an
      // attribute list are skipped.
      if (list != null && list.getAccessType() == JSAttributeList.AccessType.PUBLIC && list.hasModifier(JSAttributeList.ModifierType.STATIC)) {
        JSType returnType = function.getReturnType();
        // Evaluable return types are substituted first so the comparison uses the computed type
        // rather than its unevaluated form.
        if (returnType instanceof JSEvaluableTypeBase) {
          returnType = returnType.substitute();
        }

        // For expected type `Foo`, a member `static create(): Foo` matches and is offered as a
        // call qualified by the class.
        if (returnType != null && returnType.isEquivalentTo(expectedType, null)) {
          //noinspection SSBasedInspection
          staticItems.add(JSLookupUtilImpl.createLookupItemForStaticCall(function, jsClass));
        }
      }
    }
    return staticItems;
  }

  @NotNull
  public List<LookupElement> getClassTypeVariants(PsiElement location, PsiElement parent, JSType expectedClassType) {
    ArrayList<LookupElement> variants = new ArrayList<LookupElement>();

    // The item text starts as the type's source text, including any type arguments.
    String className = expectedClassType.getTypeText(JSType.TypeTextFormat.CODE);
    JSClass valueElement = null;

    if (expectedClassType instanceof JSPrimitiveType) {
      // Primitive types are offered under the qualified name of their matching class; when none
      // exists the list is returned empty before any lookup.
      className = JSTypeUtils.getQualifiedNameMatchingType(expectedClassType, false);

      if (className == null) return variants;
    }

    // Generic arguments are dropped only for resolving the declaration; className keeps them.
    JSType possiblyResolvable = expectedClassType instanceof JSGenericTypeImpl ? ((JSGenericTypeImpl)expectedClassType).getType() : expectedClassType;

    if (possiblyResolvable instanceof JSResolvableType) {
      final JSResolvedTypeInfo info = ((JSResolvableType)possiblyResolvable).resolveType();
      valueElement = info.getDeclarationOfType(JSClass.class);
    }

    JSVariable variable = null;
    // An interface may share its qualified name with a class or with a variable holding a
    // constructor, as in TypeScript declarations. The first class found wins and ends the search;
    // each variable found replaces the previous candidate with the result of verifyVariable, which
    // may be null.
    if (valueElement instanceof TypeScriptInterface) {
      final String qualifiedName = valueElement.getQualifiedName();

      if (qualifiedName != null) {
        Collection<PsiElement> elements = new TypeScriptQualifiedNameResolver(parent, false).resolveQualifiedName(qualifiedName);
        for (PsiElement element : elements) {
          if (element instanceof JSClass && ((JSClass)element).isClassOrInterface() == JSElementBase.ClassOrInterface.CLASS) {
            valueElement = (JSClass)element;
            break;
          }
          else if (element instanceof JSVariable) {
            variable = verifyVariable((JSVariable)element, possiblyResolvable);
          }
        }
      }
    }

    final JSFunction constructor = valueElement == null ? null : JSResolveUtil.getClassConstructor(valueElement);
    // With no class or no constructor the access type counts as public.
    final JSAttributeList.AccessType constructorAccessType = constructor == null ? JSAttributeList.AccessType.PUBLIC : constructor.getAccessType(); 

    // In a new expression an interface or abstract class gets an implementation item, unless its
    // constructor is private.
    if (variable == null && shouldAddAsAbstract(parent, valueElement)) {
      if (constructorAccessType != JSAttributeList.AccessType.PRIVATE) {
        variants.add(JSLookupUtilImpl.createImplementAbstractOrInterfaceLookupItem(valueElement, className));
      }
    }
    else if (variable != null ||
             constructorAccessType == JSAttributeList.AccessType.PUBLIC ||
             JSDialectSpecificHandlersFactory.forElement(location).createAccessibilityProcessingHandler(location, false).acceptsConstructorWithNew(
               valueElement, valueElement.getName()
             )
    ) {
      LookupElement lookupItem = JSLookupUtilImpl.createPrioritizedLookupItem(
        variable == null ? valueElement : variable,
        className.endsWith(">") ? className + "()" : className,
        JSLookupPriority.SMART_PRIORITY
      );
      variants.add(lookupItem);
    }

    // Subclasses are appended in every case, even when no item for the class itself was added.
    addAllJSClassInheritors(variants, className, parent);
    return variants;
  }

  @Nullable
  private static JSVariable verifyVariable(@Nullable final JSVariable variable, @NotNull final JSType possiblyResolvable) {
    if (variable == null) return null;

    final JSType elementType = JSTypeUtils.getTypeOfElement(variable);
    if (elementType == null) return null;

    final List<JSRecordType.CallSignature> callSignatures = elementType.asRecordType().getCallSignatures();
    // Only signatures marked as new (construct signatures) count; plain call signatures are
    // ignored.
    if (callSignatures.size() > 0 &&
        callSignatures.stream().filter((s) -> s.hasNew()).anyMatch((signature) -> areEquivalentDroppingGenerics(signature.getReturnType(), possiblyResolvable))) {
      return variable;
    }
    
    return null;
  }

  private static boolean areEquivalentDroppingGenerics(@Nullable JSType type, @NotNull final JSType resolvable) {
    // A generic return type is compared by its raw type, so `Foo<T>` matches `Foo`.
    if (type instanceof JSGenericTypeImpl) type = ((JSGenericTypeImpl)type).getType();

    // If strict equivalence fails, two JSTypeImpl types still match when their resolved type text
    // is equal.
    return resolvable.isEquivalentTo(type, null) ||
      (resolvable instanceof JSTypeImpl && type instanceof JSTypeImpl && resolvable.getResolvedTypeText().equals(type.getResolvedTypeText()));
  }

  @Contract("_, null -> false")
  public boolean shouldAddAsAbstract(@Nullable PsiElement parent, @Nullable JSClass valueElement) {
    // True only in a new expression whose target class is an interface or abstract; a null class
    // always gives false.
    return parent instanceof JSNewExpression && valueElement != null && (valueElement.isInterface() || TypeScriptPsiUtil.isAbstractElement(valueElement));
  }

  @Nullable
  protected List<LookupElement> getStringLiteralVariants(@NotNull JSExpression location, boolean insideStringLiteral) {
    // The expected type is computed on the original tree element rather than the completion copy.
    location = (JSExpression)CompletionUtil.getOriginalOrSelf(location);
    return getStringLiteralVariants(
      location, insideStringLiteral, JSDialectSpecificHandlersFactory.findExpectedType(location)
    );
  }

  @Nullable
  private List<LookupElement> getStringLiteralVariants(@NotNull JSExpression location, boolean insideStringLiteral, @Nullable JSType expectedType) {
    if (expectedType != null) return getLiteralVariantsForExpectedType(location, insideStringLiteral, expectedType);

    final PsiElement parent = location.getParent();
    if (parent instanceof TypeScriptEnumField && ((TypeScriptEnumField)parent).getInitializer() == location &&
        ((TypeScriptEnumField)parent).getName() != null) {
      List<LookupElement> smart = new SmartList<LookupElement>();
      addLiteralLookupItem(location, insideStringLiteral, smart, null, ((TypeScriptEnumField)parent).getName(), JSLookupPriority.SMART_PRIORITY);
      return smart;
    }

    return null;
  }

  @Nullable
  protected List<LookupElement> getLiteralVariantsForExpectedType(@NotNull JSExpression location, boolean insideStringLiteral, @Nullable JSType expectedType) {
    // Generic parameters are first replaced by their constraints, then the type is expanded and
    // fully substituted. For `T extends "a" | "b"` this leaves `"a" | "b"`, whose members become
    // the items `'a'` and `'b'`.
    expectedType = substituteCompletely(TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(replaceGenericsWithConstraints(expectedType)));

    final List<LookupElement> literalVariants = new SmartList<LookupElement>();

    // The callback runs once per expanded component and returns true so the walk visits all of
    // them.
    JSTypeUtils.processExpandedType(
      given -> {
        final JSType type = substituteCompletely(given);
        processSingleLiteralVariant(location, insideStringLiteral, literalVariants, type);

        // Enum string values are offered only when completing inside a string literal.
        if (insideStringLiteral && type instanceof JSResolvableType) {
          addFromEnum(location, literalVariants, (JSResolvableType)type);
        }

        return true;
      },
    expectedType,
    false,
    true,
    true
    );

    return !literalVariants.isEmpty() ? literalVariants : null;
  }

  @Nullable
  private static JSType substituteCompletely(@Nullable JSType expectedType) {
    if (expectedType instanceof JSTypeWithIncompleteSubstitution) {
      return ((JSTypeWithIncompleteSubstitution)expectedType).substituteCompletely();
    }
    return expectedType;
  }

  @Nullable
  private static JSType replaceGenericsWithConstraints(@Nullable JSType expectedType) {
    // Rewrites the whole type tree; generic parameters without a constraint are kept as they are.
    return expectedType == null ? null : expectedType.transformTypeHierarchy(t -> {
      if (t instanceof JSGenericParameterType) {
        JSType constraintType = ((JSGenericParameterType)t).getConstraintType();
        if (constraintType != null) return constraintType;
      }
      return t;
    });
  }

  private void addFromEnum(@NotNull JSExpression location, @NotNull List<LookupElement> literalVariants, @NotNull JSResolvableType type) {
    // For an enum whose members have literal values, every member's string value is offered;
    // otherwise the type's single enum constant value is used. Non-string values add nothing.
    final JSResolvedTypeInfo info = type.resolveType();
    if (info.isEnumWithLiteralValues()) {
      for (TypeScriptEnum typeScriptEnum : info.getDeclarationsOfType(TypeScriptEnum.class)) {
        for (JSField field : typeScriptEnum.getFields()) {
          if (field instanceof TypeScriptEnumField) {
            addStringFromEnumField(location, literalVariants, ((TypeScriptEnumField)field).getConstantValue());
          }
        }
      }
    } else {
      addStringFromEnumField(location, literalVariants, info.getEnumConstValue());
    }
  }

  private void addStringFromEnumField(@NotNull JSExpression location, @NotNull List<LookupElement> literalVariants, @NotNull EnumConstantValue value) {
    final String stringValue = value.getStringValue();
    if (stringValue != null) {
      // Passes insideStringLiteral as true, so no quotes are added; this path is reached only
      // while completing inside a string.
      addLiteralLookupItem(location, true, literalVariants, null, stringValue, JSLookupPriority.SMART_PRIORITY);
    }
  }

  protected void processSingleLiteralVariant(
    @NotNull JSExpression location, boolean insideStringLiteral, @NotNull List<LookupElement> literalVariants, JSType type
  ) {
    // Outside ActionScript a generic parameter contributes the literal variants of its constraint
    if (!DialectDetector.isActionScript(location)) {
      // Recurses through getLiteralVariantsForExpectedType on the constraint, so a parameter
      // bounded by a union of literals contributes each literal.
      if (type instanceof JSGenericParameterImpl) {
        JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
        if (constraintType != null) {
          List<LookupElement> variantsForExpectedType = getLiteralVariantsForExpectedType(location, insideStringLiteral, constraintType);
          if (variantsForExpectedType != null) {
            literalVariants.addAll(variantsForExpectedType);
          }
        }
      }
    }

    // Non-string literals such as `42` or `true` are rendered from the literal type's text; inside
    // a string literal they are dropped by addLiteralLookupItem.
    if (type instanceof JSPrimitiveLiteralType) {
      Object literal = ((JSPrimitiveLiteralType)type).getLiteral();
      addLiteralLookupItem(location, insideStringLiteral, literalVariants, type, literal, JSLookupPriority.SMART_PRIORITY);
    }
  }

  protected void addLiteralLookupItem(@NotNull JSExpression location, boolean insideStringLiteral, @NotNull List<LookupElement> literalVariants,
                                      @Nullable JSType type, Object literal,
                                      JSLookupPriority priority) {
    addLiteralLookupItem(location, insideStringLiteral, literalVariants, type, literal, priority, null);
  }

  /**
   * Builds one lookup item for a literal and appends it to literalVariants. Non-string literals
   * are skipped inside a string literal, and outside one a string literal is wrapped in the quote
   * chosen by code style.
   */
  protected void addLiteralLookupItem(@NotNull JSExpression location, boolean insideStringLiteral, @NotNull List<LookupElement> literalVariants,
                                      @Nullable JSType type, Object literal,
                                      JSLookupPriority priority, @Nullable Runnable insertHandlerAction) {
    if (insideStringLiteral && !(literal instanceof String)) return;

    // A non-string literal must come with its type, since its display text is taken from the type.
    assert literal instanceof String || type != null;

    // Quotes are added only for strings outside a string literal, because inside one the existing
    // quotes already surround the insertion: `foo` becomes `'foo'` or `"foo"` depending on code
    // style.
    String q = (literal instanceof String && !insideStringLiteral) ? JSCodeStyleSettings.getQuote(location) : "";
    String desc = literal instanceof String ? q + literal + q : type.getTypeText(JSType.TypeTextFormat.CODE);
    // Only string literals supply a lookup string separately from the display text.
    String  string = literal instanceof String ? (String) literal : null;
    // Only key-type literals are linked to a source element; other items carry no PSI element.
    LookupElement prioritizedLookupItem =
      JSLookupUtilImpl.createPrioritizedLookupItem(type instanceof JSTypeKeyTypeImpl ? type.getSourceElement() : null, desc, priority, false, null, false, string, insertHandlerAction);

    literalVariants.add(prioritizedLookupItem);
  }

  private static void addAllJSClassInheritors(final List<LookupElement> variants, final String className, final PsiElement place) {
    // Qualified names are gathered first and items built afterwards; subclasses without a matching
    // qualified name are skipped, and the processor returns true to keep iterating.
    final List<String> all = new ArrayList<String>();
    JSTypeEvaluateManager.iterateSubclasses(place, className, new JSHierarchyProcessor() {
      @Override
      public boolean process(@NotNull JSType type) {
        final String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);

        if (qName != null) all.add(qName);
        return true;
      }
    });

    for (String subclass : all) {
      LookupElement item = JSLookupUtilImpl.createPrioritizedLookupItem(null, subclass , JSLookupPriority.SMART_PRIORITY);
      variants.add(item);
    }
  }

  @Nullable
  protected JSType findClassType(PsiElement parent) {
    IElementType opSign;

    if (parent instanceof JSNewExpression) {
      return JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)parent);
    }
    else if (parent instanceof JSBinaryExpression && (
        (opSign = ((JSBinaryExpression)parent).getOperationSign()) == JSTokenTypes.AS_KEYWORD ||
        opSign == JSTokenTypes.IS_KEYWORD  || opSign == JSTokenTypes.INSTANCEOF_KEYWORD)) {
      // for as/is/instanceof prefer the left operand's type, falling back to the expected type
      JSType type = JSResolveUtil.getExpressionJSType(((JSBinaryExpression)parent).getLOperand());
      // A left operand typed as any or as Object says nothing useful, so the expected type of the
      // whole expression is used instead.
      if (type != null && !(type instanceof JSAnyType) && !(type instanceof JSObjectType)) return type;
      return JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)parent);
    }
    return null;
  }

  @NotNull
  protected List<LookupElement> addVariantsForUnqualifiedReference(@NotNull JSReferenceExpression location) {

    JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType(location);
    // Without an expected type nothing can be filtered, so an empty list is returned.
    if (expectedType == null) return Collections.emptyList();

    List<LookupElement> variants = new ArrayList<LookupElement>();
    addVariantsForUnqualifiedExpectedType(expectedType, location, variants);
    return variants;
  }

  protected void addVariantsForUnqualifiedExpectedType(@NotNull JSType expectedType, @NotNull JSReferenceExpression location, @NotNull List<LookupElement> variants) {
    final PsiElement parent = location.getParent();
    // Results at or past this index are qualified with their class name; the maximum value means
    // none are unless processContextClass lowers it.
    int qualifiedStaticVariantsStart = Integer.MAX_VALUE;
    final PsiElement parentInOriginalTree = CompletionUtil.getOriginalOrSelf(parent);
    // The processor is built against the original-tree parent so resolve sees the real file.
    SinkResolveProcessor<?> processor = createProcessor(expectedType, parentInOriginalTree);
    final JSClass ourClass = JSResolveUtil.getClassOfContext(parentInOriginalTree);

    // Order matters: scope walking, class processing and the context class all feed the same
    // processor before its results are read.
    processVariantsIfDoingSmartCompletion(expectedType, variants, parentInOriginalTree, processor, ourClass);
    processClasses(parentInOriginalTree, processor);
    qualifiedStaticVariantsStart =
      processContextClass(location, expectedType, parent, variants, qualifiedStaticVariantsStart, processor, ourClass);

    // i counts items actually added, and used removes duplicate names so each name appears once.
    int i = 0;
    Set<String> used = new THashSet<String>();
    final List<PsiElement> results = processor.getResults();
    if (results != null) {
      String referencedParameterName = null;

      if (parent instanceof JSArgumentList) {
        JSParameterItem parameter = JSResolveUtil.findParameterForUsedArgument(location, (JSArgumentList)parent);
        if (parameter != null) referencedParameterName = parameter.getName();
      }

      for (PsiElement o : results) {
        // Every result is cast to a named element.
        JSNamedElement namedElement = (JSNamedElement)o;
        String name = namedElement.getName();
        String additionalPrefix = null;

        // A static field `MAX` of class `Foo` past the boundary is shown as `Foo.MAX`, with `MAX`
        // kept as the additional prefix.
        if ((namedElement instanceof JSVariable || namedElement instanceof JSFunction) &&
            needToQualify(qualifiedStaticVariantsStart, i)) {
          PsiElement element = JSResolveUtil.findParent(namedElement);
          if (element instanceof JSClass) {
            additionalPrefix = name;
            name = ((JSClass)element).getName() + '.' + name;
          }
        }

        if (name != null && used.add(name)) {
          // The priority depends on whether the name equals the parameter receiving this argument.
          JSLookupPriority priority = JSLookupPriority.getSmartVariantPriority(name.equals(referencedParameterName));
          LookupElement prioritizedLookupItem =
            JSLookupUtilImpl.createPrioritizedLookupItem(namedElement, name, priority, false, null, false, additionalPrefix);
          variants.add(prioritizedLookupItem);
          i++;
        }
        else if (i < qualifiedStaticVariantsStart) {
          --qualifiedStaticVariantsStart;
        }
      }
    }
  }

  protected void processVariantsIfDoingSmartCompletion(@NotNull JSType expectedType,
                                                       @NotNull List<LookupElement> variants,
                                                       PsiElement parentInOriginalTree, @NotNull SinkResolveProcessor<?> processor,
                                                       JSClass ourClass) {
    // Scope walking and boolean literals happen only during a smart completion action; otherwise
    // the processor receives elements only from processClasses and processContextClass.
    if (JSCompletionContributor.getInstance().isDoingSmartCodeCompleteAction()) {
      //noinspection unchecked
      processor.setToProcessHierarchy(true);
      processor.configureClassScope(ourClass);

      JSResolveUtil
        .treeWalkUp(processor, parentInOriginalTree, parentInOriginalTree.getParent(), parentInOriginalTree);

      // Unqualified statics reached from an instance are allowed during the scope walk and
      // disallowed for every later step.
      processor.setAllowUnqualifiedStaticsFromInstance(false);
      if (expectedType instanceof JSBooleanType) {
        // A boolean expected type adds `true` and `false` directly, independent of the processor.
        variants.add(JSLookupUtilImpl.createPrioritizedLookupItem(null, "true", JSLookupPriority.SMART_PRIORITY));
        variants.add(JSLookupUtilImpl.createPrioritizedLookupItem(null, "false", JSLookupPriority.SMART_PRIORITY));
      }
    }
  }

  @NotNull
  private static SinkResolveProcessor<CompletionResultSink> createProcessor(final JSType expectedType,
                                                                            final PsiElement parentInOriginalTree) {
    final CompletionResultSink resultSink = new CompletionResultSink(parentInOriginalTree, null);
    // The inheritance context stored on the sink is the one read back in execute when checking
    // each element.
    resultSink.setSmartCompletionInheritanceProcessingContext(JSSmartCompletionVariantsHandler.initProcessingContext(parentInOriginalTree));

    return new SinkResolveProcessor<CompletionResultSink>(resultSink) {
      {
        setAllowUnqualifiedStaticsFromInstance(true);
        setLocalResolve(true);
      }

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        return !JSSmartCompletionVariantsHandler.isAcceptableVariant(element, expectedType,
                                                                     resultSink.getSmartCompletionInheritanceProcessingContext()) ||
               super.execute(element, state);
      }
    };
  }

  protected int processContextClass(@NotNull JSReferenceExpression location,
                                    JSType expectedType,
                                    PsiElement parent,
                                    List<LookupElement> variants,
                                    int qualifiedStaticVariantsStart,
                                    SinkResolveProcessor<?> processor,
                                    JSClass ourClass) {
    // Returns the boundary unchanged and adds nothing in this class.
    return qualifiedStaticVariantsStart;
  }

  protected boolean needToQualify(int qualifiedStaticVariantsStart, int i) {
    // An index at or past the boundary needs its class name as prefix.
    return qualifiedStaticVariantsStart <= i;
  }

  /**
   * Does nothing in this class.
   */
  protected void processClasses(PsiElement parentInOriginalTree,
                                SinkResolveProcessor<?> processor) {
  }

  @Nullable
  protected static <T> List<T> mergeVariants(@Nullable List<T> completionVariants, @Nullable List<T> extraVariants) {
    if (extraVariants == null) {
      return completionVariants;
    }
    if (completionVariants == null) {
      return extraVariants;
    }

    return ContainerUtil.concat(extraVariants, completionVariants);
  }

}
