/*
 * Adds TypeScript-specific keyword completions on top of the ES6 contributor it extends. The main
 * method inspects the completion position's parent, its grandparent and the nearby siblings, then
 * sends keyword groups to the consumer at different lookup priorities. A false result stops this
 * method early and is passed back to its caller, as it does when the superclass returns false.
 * Static helpers classify the surrounding syntax tree, including incomplete code that ends in
 * error elements. These helpers include generic type parameters, mapped types, class heads and
 * constructor parameters.
 */
package com.intellij.lang.typescript.completion;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.ES6CompletionKeywordsContributor;
import com.intellij.lang.javascript.completion.JSCompletionKeyword;
import com.intellij.lang.javascript.completion.JSCompletionUtil;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.KeywordCompletionConsumer;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClassExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Context checks run in a fixed order inside process, and the first matching branch usually
 * returns. Reordering them changes which keywords win in overlapping contexts.
 */
public class TypeScriptCompletionKeywordsContributor extends ES6CompletionKeywordsContributor {
  /**
   * Offered in type positions with the second consume flag false. The prefixes below are offered
   * with it true.
   */
  public static final JSCompletionKeyword[] PRIMITIVE_TYPES = new JSCompletionKeyword[]{
    JSCompletionKeyword.STRING,
    JSCompletionKeyword.BOOLEAN,
    JSCompletionKeyword.NUMBER,
    JSCompletionKeyword.BIGINT,
    JSCompletionKeyword.VOID,
    JSCompletionKeyword.NEVER,
    JSCompletionKeyword.SYMBOL,
    JSCompletionKeyword.UNDEFINED,
    JSCompletionKeyword.NULL,
    JSCompletionKeyword.OBJECT,
    JSCompletionKeyword.ANY,
    JSCompletionKeyword.UNKNOWN,
 };

  /**
   * Consumed at KEYWORDS_PRIORITY instead of SMART_KEYWORDS_PRIORITY, so it ranks below the
   * primitive types in a type position.
   */
  private static final JSCompletionKeyword[] LOW_PRIORITY_TYPE_KEYWORDS = new JSCompletionKeyword[] {
    JSCompletionKeyword.IMPORT_WITH_BRACES
  };

  public static final JSCompletionKeyword[] TYPE_PREFIXES = new JSCompletionKeyword[]{
    JSCompletionKeyword.TYPEOF,
    JSCompletionKeyword.KEYOF,
    JSCompletionKeyword.READONLY,
  };


  /**
   * An index signature key position narrows the primitive list to just these two keywords.
   */
  private static final JSCompletionKeyword[] PRIMITIVE_TYPES_FOR_INDEXER = {
    JSCompletionKeyword.STRING,
    JSCompletionKeyword.NUMBER,
  };

  /**
   * No prefixes are offered in an index signature key position.
   */
  private static final JSCompletionKeyword[] TYPE_PREFIXES_FOR_INDEXER = JSCompletionKeyword.EMPTY_ARRAY;

  /**
   * True when the given token is itself private, public or protected. Also true when it is an
   * attribute list whose last child is one of those keywords. An empty attribute list gives false.
   */
  private static boolean isPrecededByAccessModifier(ASTNode prev, IElementType elementType) {
    if (isPrivatePublicProtected(elementType)) {
      return true;
    }

    if (elementType != JSStubElementTypes.ATTRIBUTE_LIST) {
      return false;
    }

    ASTNode lastChildNode = prev.getLastChildNode();
    if (lastChildNode == null) {
      return false;
    }
    return isPrivatePublicProtected(lastChildNode.getElementType());
  }

  private static boolean isPrivatePublicProtected(IElementType elementType) {
    return elementType == JSTokenTypes.PRIVATE_KEYWORD ||
           elementType == JSTokenTypes.PROTECTED_KEYWORD ||
           elementType == JSTokenTypes.PUBLIC_KEYWORD;
  }

  /**
   * Keywords from this method are added after the superclass keywords, since super.process runs
   * first and its false result ends processing.
   */
  @Override
  public boolean process(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context) {
    PsiElement parent = context.getParent();

    // An object-type property signature is handled entirely by addInterfaceKeywords, which returns
    // false there so nothing else is offered.
    if (!addInterfaceKeywords(consumer, parent)) return false;

    if (!super.process(consumer, context)) {
      return false;
    }

    // Computed before the import check because both flags feed later branches. isAmbientContext
    // decides the return value of the statement branch.
    boolean isTsIndexer = TypeScriptPsiUtil.isTsIndexerType(parent);
    boolean isAmbientContext = TypeScriptPsiUtil.isAmbientContext(context);

    if (parent instanceof TypeScriptImportStatement) return false; // Other keywords are not allowed here

    // In a strict type position only type keywords apply, so a successful addition ends the
    // method. For example, in `let x: |` the primitives go in at smart priority, then
    // typeof/keyof/readonly, then the low-priority import keyword.
    if (addPredefinedTypesInTypeContext(parent, consumer,
                                        isTsIndexer ? PRIMITIVE_TYPES_FOR_INDEXER : PRIMITIVE_TYPES,
                                        isTsIndexer ? TYPE_PREFIXES_FOR_INDEXER : TYPE_PREFIXES,
                                        isTsIndexer ? JSCompletionKeyword.EMPTY_ARRAY : LOW_PRIORITY_TYPE_KEYWORDS)) {
      return false;
    }

    // Constructor parameters may carry parameter-property modifiers, which are only meaningful
    // when the enclosing function is a constructor.
    if (parent instanceof JSParameter) {
      JSFunction function = PsiTreeUtil.getParentOfType(parent, JSFunction.class);
      if (function != null && function.isConstructor()) {
        ASTNode currentNode = context.getNode();
        ASTNode prev = TreeUtil.prevLeaf(currentNode);

        if (prev != null) {
          // Whitespace and comments are skipped backwards. If skipping finds nothing, the original
          // leaf is kept rather than becoming null.
          if (JSTokenTypes.COMMENTS_AND_WHITESPACES.contains(prev.getElementType())) {
            ASTNode newPrev = TreeUtil.skipElementsBack(prev, JSTokenTypes.COMMENTS_AND_WHITESPACES);
            if (newPrev != null) prev = newPrev;
          }
          IElementType type = prev.getElementType();
          // Right after `(` or `,` a new parameter starts, so all access modifiers and readonly
          // are valid. For example, `constructor(|` offers private, public, protected and
          // readonly.
          if (type == JSTokenTypes.COMMA || type == JSTokenTypes.LPAR) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true,
                             JSCompletionKeyword.PRIVATE,
                             JSCompletionKeyword.PUBLIC,
                             JSCompletionKeyword.PROTECTED,
                             JSCompletionKeyword.READONLY);
            return false;
          }
          else if (isPrecededByAccessModifier(prev, type)) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.READONLY);
            return false;
          }
        }
      }
    }

    PsiElement grandParent = parent.getParent();
    boolean grandParentParentIsModule = false;
    // Statement-level or attribute-list positions. Only the expression-statement case looks at
    // generics, top-level declarations and preceding types.
    if (grandParent instanceof JSExpressionStatement || grandParent instanceof JSAttributeList) {
      if (grandParent instanceof JSExpressionStatement) {
        // In an unfinished type parameter such as `function f<T |`, only extends fits, so it is
        // offered and processing ends.
        if (shouldAppendExtendsForGenerics(parent)) {
          consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, JSCompletionKeyword.EXTENDS);
          return false;
        }

        PsiElement grandParentParent = grandParent.getParent();
        // A statement directly inside a file or namespace body can start any declaration, so all
        // declaration keywords are offered here.
        if (grandParentParent instanceof PsiFile || grandParentParent instanceof TypeScriptModule) {
          grandParentParentIsModule = true;

          consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true,
                           JSCompletionKeyword.CLASS,
                           JSCompletionKeyword.ENUM,
                           JSCompletionKeyword.INTERFACE,
                           JSCompletionKeyword.DECLARE,
                           JSCompletionKeyword.ABSTRACT,
                           JSCompletionKeyword.ASYNC,
                           JSCompletionKeyword.EXPORT,
                           JSCompletionKeyword.TYPE,
                           JSCompletionKeyword.MODULE,
                           JSCompletionKeyword.NAMESPACE,
                           JSCompletionKeyword.IMPORT);
        }
        PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(grandParent);
        // A class with no `{` yet, or an interface with no body, is still in its heading. For
        // example, after `class A |` the code offers extends and implements, and after `interface
        // I |` only extends.
        if (prev instanceof TypeScriptClass && prev.getNode().findChildByType(JSTokenTypes.LBRACE) == null ||
            prev instanceof TypeScriptInterface && ((TypeScriptInterface)prev).getBody() == null) {
          consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.EXTENDS);
          if (prev instanceof TypeScriptClass) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.IMPLEMENTS);
          }
          return false;
        }
        else {
          // Otherwise it searches inside the preceding element for a trailing type that is still
          // open, such as the tail of a type alias. That type can be followed by extends, as in a
          // conditional type.
          TypeScriptType precedingTypeScriptType = findPossiblePrecedingType(prev, TypeScriptType.class);
          if (precedingTypeScriptType != null) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.EXTENDS);
            // A mapped type whose last real child is its parameter, as in `{[K in Keys |`, can
            // take an `as` key remapping clause.
            if (precedingTypeScriptType instanceof TypeScriptMappedType &&
                skipIfErrorElement(precedingTypeScriptType.getLastChild()) instanceof TypeScriptMappedTypeParameter) {
              consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.AS);
            }
          }
          TypeScriptClassExpression classExpression = findPossiblePrecedingType(prev, TypeScriptClassExpression.class);
          // A class expression that ends in an error element has an unfinished heading, so extends
          // and implements are proposed.
          if (classExpression != null && classExpression.getLastChild() instanceof PsiErrorElement) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.EXTENDS);
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.IMPLEMENTS);
          }
        }
      }

      // Declaration starters for module-level statements. Inside ambient code they are offered
      // together with access modifiers.
      if (grandParentParentIsModule) {
        consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true,
                         JSCompletionKeyword.FUNCTION,
                         JSCompletionKeyword.LET,
                         JSCompletionKeyword.CONST,
                         JSCompletionKeyword.VAR);
      }
      else if (isAmbientContext) {
        consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true,
                         JSCompletionKeyword.PUBLIC,
                         JSCompletionKeyword.PRIVATE,
                         JSCompletionKeyword.PROTECTED,
                         JSCompletionKeyword.FUNCTION,
                         JSCompletionKeyword.LET,
                         JSCompletionKeyword.CONST,
                         JSCompletionKeyword.VAR);
      }
      // Ambient contexts return false so no further keywords are added to the declaration-only set
      // above.
      return !isAmbientContext;
    }
    else if (grandParent instanceof TypeScriptImportStatement && parent instanceof JSReferenceExpression &&
             ((JSReferenceExpression)parent).getQualifier() == null) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, JSCompletionKeyword.REQUIRE);
      return false;
    }
    else if (grandParent instanceof JSVarStatement) {
      PsiElement grandParentParent = grandParent.getParent();
      // A variable statement directly inside a class is a member being typed, so member modifiers
      // are offered. The one exception is an unfinished method type parameter, which takes
      // extends.
      if (grandParentParent instanceof TypeScriptClass) {
        if (isIncompleteTypeParameter(grandParent)) {
          consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, JSCompletionKeyword.EXTENDS);
          return false;
        }
        // When checkClassMemberPrevSibling returns false, no member keywords are added and
        // processing stops.
        if (!checkClassMemberPrevSibling(grandParent)) return false;
        appendKeywordsForClassMember(consumer, (JSVarStatement)grandParent, (TypeScriptClass) grandParentParent);
        return false;
      }

      // A plain reference used as an ES6 property gets no TypeScript keywords.
      if (parent instanceof JSReferenceExpression && grandParent instanceof ES6Property) {
        return false;
      }

      if (shouldAppendExtendsForGenerics(grandParent)) {
        consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, JSCompletionKeyword.EXTENDS);
      }
    }
    else {
      if (parent instanceof JSReferenceExpression && grandParent instanceof ES6Property) {
        return false;
      }

      if (shouldAppendExtendsForGenerics(grandParent)) {
        consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, JSCompletionKeyword.EXTENDS);
      }
    }
    return true;
  }

  /**
   * True inside a type parameter list. It is also true when the position, or the parent of a
   * definition expression, is a binary or reference expression right after a type parameter. The
   * parser may have split `<T |` into such pieces, so the code checks the last leaf before the
   * expression, stepping over a trailing error element.
   */
  public static boolean shouldAppendExtendsForGenerics(@Nullable PsiElement grandParent) {
    if (grandParent instanceof TypeScriptTypeParameterList) return true;

    if (grandParent instanceof JSDefinitionExpression) grandParent = grandParent.getParent();

    if (!(grandParent instanceof JSBinaryExpression) && !(grandParent instanceof JSReferenceExpression)) {
      return false;
    }

    PsiElement prevUnparsedContext = PsiTreeUtil.skipWhitespacesAndCommentsBackward(PsiTreeUtil.prevLeaf(grandParent));
    if (prevUnparsedContext == null) return false;
    PsiElement lastLeafChild = JSPsiImplUtils.getLastLeafChild(prevUnparsedContext);
    if (lastLeafChild instanceof PsiErrorElement) lastLeafChild = lastLeafChild.getPrevSibling();
    return lastLeafChild instanceof TypeScriptTypeParameter;
  }

  /**
   * Inside an object type literal, a property signature may begin with readonly or be a construct
   * signature starting with new. Readonly is skipped when already present. False is returned even
   * then, so the caller stops.
   */
  public static boolean addInterfaceKeywords(@NotNull KeywordCompletionConsumer consumer, @Nullable PsiElement parent) {
    if (parent instanceof TypeScriptPropertySignature && !JSCompletionUtil.isUnparsedGenericTail(parent)) {
      PsiElement parentParent = parent.getParent();
      if (parentParent instanceof TypeScriptObjectType) {
        final JSAttributeList list = ((TypeScriptPropertySignature) parent).getAttributeList();
        if (list == null || !list.hasModifier(JSAttributeList.ModifierType.READONLY)) {
          consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.READONLY, JSCompletionKeyword.NEW);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Detects a class member parsed after a function whose last child is an error element preceded
   * by a type parameter. This is the shape of an unfinished `foo<T |` inside a class.
   */
  private static boolean isIncompleteTypeParameter(PsiElement pos) {
    final PsiElement prevSibling = PsiTreeUtil.skipWhitespacesBackward(pos);
    if (!(prevSibling instanceof TypeScriptFunction)) return false;
    final PsiElement prevLast = prevSibling.getLastChild();
    if (!(prevLast instanceof PsiErrorElement)) return false;
    final PsiElement backward = PsiTreeUtil.skipWhitespacesBackward(prevLast);
    return backward instanceof TypeScriptTypeParameter;
  }

  /**
   * Descends through the last children of the element before the position, stepping over trailing
   * error elements at each level, until it finds an instance of the requested class. Null is
   * returned when nothing matches or the element is null.
   */
  @Nullable
  private static <T> T findPossiblePrecedingType(@Nullable PsiElement prev, Class<T> clazz) {
    // Re-anchors on the element before prev's next sibling, skipping whitespace and comments,
    // before the descent starts.
    prev = prev == null ? null : PsiTreeUtil.skipWhitespacesAndCommentsBackward(prev.getNextSibling());
    PsiElement lastChild = prev == null ? null : skipIfErrorElement(prev.getLastChild());
    while (lastChild != null && !clazz.isInstance(lastChild)) {
      lastChild = skipIfErrorElement(lastChild.getLastChild());
    }
    // An interface body's object type is excluded so extends is not proposed inside an interface
    // that already has its body.
    if (lastChild instanceof TypeScriptObjectType && lastChild.getParent() instanceof TypeScriptInterface) {
      // otherwise "extends" token is proposed in the parent interface context
      return null;
    }
    return ObjectUtils.tryCast(lastChild, clazz);
  }

  /**
   * Returns the previous sibling in place of an error element, which may be null. Any other
   * element, including null, comes back unchanged.
   */
  @Nullable
  private static PsiElement skipIfErrorElement(@Nullable PsiElement lastChild) {
    if (lastChild instanceof PsiErrorElement) {
      return lastChild.getPrevSibling();
    }
    return lastChild;
  }

  /**
   * Member modifiers are offered at smart priority and declare at the lower general priority.
   * Static and constructor are omitted once static is present. Access modifiers are omitted once
   * an explicit access type exists. Abstract is offered only in an abstract class.
   */
  private static void appendKeywordsForClassMember(@NotNull final KeywordCompletionConsumer consumer,
                                                   @NotNull JSVarStatement grandParent,
                                                   @NotNull TypeScriptClass grandParentParent) {
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true,
                     JSCompletionKeyword.READONLY,
                     JSCompletionKeyword.ASYNC,
                     JSCompletionKeyword.GET,
                     JSCompletionKeyword.SET);
    JSAttributeList attributeList = grandParent.getAttributeList();
    if (!JSPsiImplUtils.hasModifier(attributeList, JSAttributeList.ModifierType.STATIC)) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.STATIC);
      // Constructor is consumed with the flag false, unlike the other member keywords, and is only
      // offered on non-static members.
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, JSCompletionKeyword.CONSTRUCTOR);
    }
    JSAttributeList.AccessType accessType = attributeList == null ? null : attributeList.getExplicitAccessType();
    if (accessType == null) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true,
                       JSCompletionKeyword.PUBLIC,
                       JSCompletionKeyword.PRIVATE,
                       JSCompletionKeyword.PROTECTED);
    }
    if (JSPsiImplUtils.hasModifier(grandParentParent, JSAttributeList.ModifierType.ABSTRACT)) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.ABSTRACT);
    }
    consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true, JSCompletionKeyword.DECLARE);
  }

  /**
   * Returns true only after the three keyword groups were consumed in a type context, letting
   * callers stop further processing. Empty arrays are passed straight to the consumer.
   */
  public static boolean addPredefinedTypesInTypeContext(PsiElement parent,
                                                        KeywordCompletionConsumer consumer,
                                                        final JSCompletionKeyword @NotNull [] types,
                                                        final JSCompletionKeyword @NotNull [] typesWithSpaces, JSCompletionKeyword @NotNull [] lowPriorityKeyword) {
    if (isContextForTypeKeywords(parent)) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, types);
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, typesWithSpaces);
      consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, false, lowPriorityKeyword);
      return true;
    }
    return false;
  }

  private static boolean isContextForTypeKeywords(@NotNull PsiElement expr) {
    // A strict-type-context reference qualifies only when it is unqualified. Inside a reference
    // list it must also be in TypeScript. Otherwise an unparsed generic tail also counts as a type
    // context.
    if (expr instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)expr)){
      return (PsiTreeUtil.getParentOfType(expr, JSReferenceList.class) == null || DialectDetector.isTypeScript(expr))
        && ((JSReferenceExpression)expr).getQualifier() == null;
    }
    return JSCompletionUtil.isUnparsedGenericTail(expr);
  }

  /**
   * Convenience form that adds only the given types, with no prefixes or low-priority keywords.
   */
  public static boolean addPredefinedTypesInTypeContext(PsiElement parent, KeywordCompletionConsumer consumer,
                                                        JSCompletionKeyword... types) {
    return addPredefinedTypesInTypeContext(parent, consumer, types, JSCompletionKeyword.EMPTY_ARRAY, JSCompletionKeyword.EMPTY_ARRAY);
  }

  @Override
  public void appendSpecificKeywords(@NotNull KeywordCompletionConsumer consumer,
                                     @NotNull PsiElement context,
                                     PsiElement grandParent) {
    super.appendSpecificKeywords(consumer, context, grandParent);
  }

  /**
   * After export, TypeScript adds its own declaration kinds to the ES6 set, for example `export
   * namespace` or `export declare`.
   */
  @Override
  protected void appendKeywordsAfterExport(KeywordCompletionConsumer consumer) {
    super.appendKeywordsAfterExport(consumer);
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true,
                     JSCompletionKeyword.NAMESPACE, JSCompletionKeyword.MODULE,
                     JSCompletionKeyword.ENUM,
                     JSCompletionKeyword.TYPE,
                     JSCompletionKeyword.INTERFACE,
                     JSCompletionKeyword.ABSTRACT,
                     JSCompletionKeyword.DECLARE);
  }

  /**
   * After import, type is added for type-only imports such as `import type {…}`.
   */
  @Override
  protected void appendKeywordsAfterImport(KeywordCompletionConsumer consumer) {
    super.appendKeywordsAfterImport(consumer);
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.TYPE);
  }
}
