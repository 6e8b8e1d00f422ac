/*
 * Walks the syntax tree of one function body and records what later analysis of that function
 * needs. Nested functions go into a list the caller supplies, and `this` usage goes straight into
 * the cached data. Each unqualified name gets a set of flags, and return and yield expressions are
 * kept together with their nodes. After the walk, summarizeNamesUsages turns the name flags into
 * cached name tables, and getReturnTypeFromEvaluated turns the stored expressions into the
 * inferred return type. Both read state the walk fills in, so they must run after it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSRecursiveNodeVisitor;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSAsyncReturnType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContextualTypeOfImpl;
import com.intellij.lang.javascript.psi.types.JSGeneratorReturnType;
import com.intellij.lang.javascript.psi.types.JSIterableComponentTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TObjectIntHashMap;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects data for function
 */
public class JSFunctionNodesVisitor extends JSRecursiveNodeVisitor {
  /**
   * The function whose body is being walked; its generator, async, setter and arrow flags, name
   * and block decide how results are recorded and wrapped.
   */
  private final JSFunctionBaseImpl myBase;
  /**
   * Receives referencesThis during the walk and the name tables in summarizeNamesUsages; the
   * latter reads referencesThis, so the walk must come first.
   */
  private final JSFunctionCachedData myCachedData;
  /**
   * Owned by the caller; each nested function expression, declaration and function property is
   * appended in visit order.
   */
  private final List<? super JSFunction> myNestedFuns;

  /**
   * Flags per name text, kept in first-seen order so summarizeNamesUsages processes names in the
   * order they appear.
   */
  private final LinkedHashMap<String, UnqualifiedNamesUsages> myUnqualifiedNamesUsages;

  /**
   * Return expressions of a non-generator function, plus anything passed to appendReturnType
   * whatever the function kind; a bare `return;` is stored with a null expression.
   */
  private final List<Pair<ASTNode, JSExpression>> myEvaluatedReturnTypesContexts;
  /**
   * Filled only when the base function is a generator.
   */
  private final List<Pair<ASTNode, JSYieldExpression>> myYieldReturnTypesContexts;
  /**
   * Return statements of a generator; their types become the generator's completion type, not its
   * yielded type.
   */
  private final List<Pair<ASTNode, JSExpression>> myEvaluatedGeneratorReturnTypesContexts;

  public JSFunctionNodesVisitor(JSFunctionBaseImpl base, JSFunctionCachedData cachedData, List<? super JSFunction> nestedFuns) {
    myBase = base;
    myCachedData = cachedData;
    myNestedFuns = nestedFuns;
    myEvaluatedReturnTypesContexts = new SmartList<>();
    myEvaluatedGeneratorReturnTypesContexts = new SmartList<>();
    myYieldReturnTypesContexts = new SmartList<>();
    myUnqualifiedNamesUsages = new LinkedHashMap<>();
  }

  /**
   * Treats the expression like a return operand: it gets the same check for `new` of the
   * function's own name and lands in the non-generator list even for generators.
   */
  public void appendReturnType(@NotNull ASTNode context, @Nullable JSExpression expression) {
    visitExpressionInReturn(expression);
    myEvaluatedReturnTypesContexts.add(Pair.create(context, expression));
  }

  /**
   * Nothing is recorded for attribute lists, and the node is not passed to the super method.
   */
  @Override
  public void visitAttributeList(final ASTNode node) {
  }

  /**
   * Doc comments are ignored in the same way, so names mentioned in them are not recorded.
   */
  @Override
  public void visitDocComment(final ASTNode node) {
  }

  /**
   * Goes to the generic visitElement rather than the parameter-specific super method, so the
   * pattern is walked like any other node and not taken as a single parameter name.
   */
  @Override
  protected void visitDestructuringParameter(ASTNode node) {
    super.visitElement(node);
  }

  @Override
  public void visitParameter(ASTNode node) {
    // Falls back to the first child when no name identifier is found.
    ASTNode child = JSParameterImpl.findParameterNameIdentifier(node);
    if (child == null) child = node.getFirstChildNode();
    UnqualifiedNamesUsages nameUsages = getOrCreateUnqualifiedNameUsages(child.getText());
    nameUsages.hasDeclaredParameter = true;
  }

  @Override
  public void visitVariable(ASTNode node) {
    // The declared name is only flagged when a name identifier exists; for a variable without one,
    // only its children are visited.
    super.visitVariable(node);
    ASTNode child = JSVariableBaseImpl.findVariableNameIdentifier(node);
    if (child != null) {
      UnqualifiedNamesUsages nameUsages = getOrCreateUnqualifiedNameUsages(child.getText());
      nameUsages.hasDeclaredVariable = true;
    }
  }

  @Override
  public void visitReferenceExpression(ASTNode node) {
    // A reference with no expression child has no qualifier; among those, only a single-token one
    // such as `foo` is recorded, and the method then returns without descending.
    if (node.findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS) == null && JSFunctionBaseImpl.isInJS(node)
    ) {
      ASTNode childNode = node.getFirstChildNode();
      if (childNode != null && (childNode.getTreeNext() == null)) {
        String nodeText = childNode.getText();

        UnqualifiedNamesUsages nameUsages = getOrCreateUnqualifiedNameUsages(nodeText);
        nameUsages.isReferenced = true;
        return;
      }
    }

    // Qualified references such as `a.b.c` reach here; the walk then descends into the qualifier
    // chain until the bare `a` is met and flagged as referenced.
    super.visitReferenceExpression(node);
  }

  @Override
  public void visitThisExpression(ASTNode node) {
    // Read later in summarizeNamesUsages to decide whether a constructor can be invoked without
    // `new`.
    myCachedData.referencesThis = true;
  }

  @Override
  public void visitFunctionExpression(final ASTNode node) {
    // The nested function is only listed and is not passed to the super method.
    myNestedFuns.add((JSFunction) node.getPsi());
  }

  @Override
  public void visitFunctionDeclaration(final ASTNode node) {
    myNestedFuns.add((JSFunction) node.getPsi());

    // A declared function's name counts as a local variable, so references to it are not reported
    // as outer references.
    ASTNode child = JSPsiImplUtils.findNameIdentifierOfFunction(node);
    if (child != null) {
      UnqualifiedNamesUsages nameUsages = getOrCreateUnqualifiedNameUsages(child.getText());
      nameUsages.hasDeclaredVariable = true;
    }
  }

  @Override
  public void visitFunctionProperty(final ASTNode node) {
    myNestedFuns.add((JSFunction) node.getPsi());
  }



  /**
   * Flags operands that the code tests for presence. For `a || b` and `a && b`, addRef flags the
   * first operand. For `x === undefined`, the operand after the operator contains `undefined`, so
   * addRef flags x. For `undefined == y`, the first operand contains `undefined`, so y is flagged
   * instead.
   */
  @Override
  public void visitBinaryExpression(final ASTNode node) {
    ASTNode child = node.findChildByType(JSTokenTypes.OROR);

    if (child != null) {
      addRef(node);
    }
    else {
      child = node.findChildByType(JSTokenTypes.ANDAND);
      if (child != null) {
        addRef(node);
      }
      else {
        ASTNode childByType = node.findChildByType(JSTokenTypes.EQUALITY_OPERATIONS);
        if (childByType != null) {
          ASTNode identifier = node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET, childByType);
          if (identifier != null) {

            if (identifier.findChildByType(JSTokenTypes.UNDEFINED_KEYWORD) != null) {
              addRef(node);
            } else {
              ASTNode firstIdentifier = node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET);
              if (firstIdentifier != null && firstIdentifier.findChildByType(JSTokenTypes.UNDEFINED_KEYWORD) != null) {
                addExpr(identifier);
              }
            }
          }
        }
      }
    }

    // Runs after the checks above, so the operands themselves are still visited.
    super.visitBinaryExpression(node);
  }

  @Override
  public void visitPrefixExpression(final ASTNode node) {
    // `typeof opt` and `!opt` both flag opt through addRef.
    ASTNode child = node.findChildByType(JSTokenTypes.TYPEOF_KEYWORD);
    if (child == null) child = node.findChildByType(JSTokenTypes.EXCL);

    if (child != null) {
      addRef(node);
    }

    super.visitPrefixExpression(node);
  }

  @Override
  public void visitIfStatement(final ASTNode node) {
    // addRef flags the first operand-kind child, so a condition that is a bare name, as in `if
    // (opt)`, marks that name.
    addRef(node);
    super.visitIfStatement(node);
  }

  @Override
  public void visitProperty(final ASTNode node) {
    ASTNode name = JSPropertyImpl.findNameIdentifier(node);

    if (name != null) {
      // The search starts after the name, so for `{key: opt}` the value opt is found; the
      // inequality check prevents flagging the key itself.
      ASTNode expr = node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET, name.getTreeNext());

      if (expr != null && expr != name) {
        addExpr(expr);
      }
    }

    super.visitProperty(node);
  }

  @Override
  public void visitArgumentList(final ASTNode node) {
    ASTNode expr = node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET);
    
    // Each bare-name argument is flagged, so `f(a, b)` marks both a and b; each search restarts
    // from the sibling after the last match.
    while (expr != null) {
      addExpr(expr);
      ASTNode tmp = expr.getTreeNext();
      expr = tmp != null ? node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET, tmp):null;
    }

    super.visitArgumentList(node);
  }

  @Override
  protected void visitYieldExpression(ASTNode node) {
    // Yields are recorded only inside generators; a yield elsewhere is just walked as a child.
    if (myBase.isGenerator()) {
      final JSYieldExpression yieldExpression = (JSYieldExpression)node.getPsi();
      visitExpressionInReturn(yieldExpression);
      myYieldReturnTypesContexts.add(Pair.create(node, yieldExpression));
    }

    super.visitYieldExpression(node);
  }

  @Override
  public void visitReturnStatement(final ASTNode node) {
    // In a generator, return values go to the completion-type list and yields supply the yielded
    // type.
    final List<Pair<ASTNode, JSExpression>> pairs =
      myBase.isGenerator() ? myEvaluatedGeneratorReturnTypesContexts : myEvaluatedReturnTypesContexts;

    final JSExpression expression = ((JSReturnStatement)node.getPsi()).getExpression();
    pairs.add(Pair.create(node, expression));

    visitExpressionInReturn(expression);
    super.visitReturnStatement(node);
  }

  /**
   * Marks the function's own name when it returns `new` of itself, as in `function Foo(){ return
   * new Foo(); }`. Qualified callees such as `new ns.Foo()` and other names are ignored.
   */
  private void visitExpressionInReturn(@Nullable JSExpression expression) {
    if (expression instanceof JSNewExpression) {
      JSExpression invoked = ((JSNewExpression)expression).getMethodExpression();
      if (invoked instanceof JSReferenceExpression && ((JSReferenceExpression)invoked).getQualifier() == null) {
        String text = invoked.getText();
        if (text.equals(myBase.getName())) {
          UnqualifiedNamesUsages value = getOrCreateUnqualifiedNameUsages(text);
          value.isReturnedInNew = true;
        }
      }
    }
  }


  /**
   * Asks the dialect-specific type helper for the expression's indexing type, with the stored
   * node's element as context; protected so subclasses can substitute their own inference.
   */
  @Nullable
  protected JSType getTypeFromReturnedExpression(@NotNull ASTNode context, @Nullable JSExpression expression) {
    return JSDialectSpecificHandlersFactory.forElement(expression).getTypeHelper().getTypeForIndexing(expression, context.getPsi());
  }
  
  /**
   * The helper gets a set copy of the collected types, so it cannot alter the list; whatever list
   * it returns is appended.
   */
  private static void addTypeToReturnTypeCollection(@NotNull JSType returnType, @NotNull List<JSType> typeCollection) {
    List<JSType> newTypes = JSTypeUtils.addPossibleOption(new HashSet<>(typeCollection), returnType);
    typeCollection.addAll(newTypes);
  }

  /**
   * For a generator, returnTypes holds yielded values and generators holds return values. Each
   * list is reduced to one type, with void allowed only for the first. The contextual types
   * expected at the yields are intersected, and all three are wrapped according to the async and
   * generator flags.
   */
  @Nullable
  public JSType getReturnTypeFromEvaluated() {
    List<JSType> returnTypes = new SmartList<>();
    toTypes(myEvaluatedReturnTypesContexts).forEach(el -> addTypeToReturnTypeCollection(el, returnTypes));

    fillYieldReturnTypes(returnTypes);

    // yield types
    List<JSType> yieldExpectedTypes = new SmartList<>();
    fillYieldExpectedTypes(yieldExpectedTypes);

    List<JSType> generators = new SmartList<>();
    toTypes(myEvaluatedGeneratorReturnTypesContexts).forEach(el -> addTypeToReturnTypeCollection(el, generators));

    return wrapTypeIfNeeded(
      addReturnTypeFromEvaluated(returnTypes, true),
      addReturnTypeFromEvaluated(generators, false),
      JSCompositeTypeFactory.createIntersectionType(yieldExpectedTypes, JSTypeSourceFactory.createTypeSource(myBase, true)));
  }

  /**
   * Uses the contextual type at each yield, meaning the value the surrounding code expects the
   * yield to produce; for `yield*` it takes the iterable's component type instead.
   */
  private void fillYieldExpectedTypes(@NotNull List<JSType> types) {
    for (Pair<ASTNode, JSYieldExpression> context : myYieldReturnTypesContexts) {
      final JSYieldExpression expression = context.second;
      if (expression != null) {
        final JSContextualTypeOfImpl type = new JSContextualTypeOfImpl(expression, JSTypeSourceFactory.createTypeSource(expression, true));
        addTypeToReturnTypeCollection(expression.isIterable() ? new JSIterableComponentTypeImpl(type, JSTypeSourceFactory.createTypeSource(expression, true)) : type, types);
      }
    }
  }

  /**
   * Collects the types of yielded operands; a bare `yield;` adds nothing. For `yield* items` the
   * operand's type is wrapped as its iterable component, so the element type is collected rather
   * than the collection.
   */
  private void fillYieldReturnTypes(@NotNull List<JSType> returnTypes) {
    for (Pair<ASTNode, JSYieldExpression> context : myYieldReturnTypesContexts) {
      final ASTNode node = context.first;
      final JSYieldExpression yieldExpression = context.second;
      final JSExpression expression = yieldExpression.getExpression();
      if (expression != null) {
        final JSType type = getTypeFromReturnedExpression(node, expression);
        if (type != null) {
          addTypeToReturnTypeCollection(
            yieldExpression.isIterable() ? new JSIterableComponentTypeImpl(type, JSTypeSourceFactory.createTypeSource(expression, true)) : type,
            returnTypes);
        }
      }
    }
  }

  @NotNull
  private List<JSType> toTypes(@NotNull List<Pair<ASTNode, JSExpression>> contexts) {
    // Expressions whose type cannot be computed are dropped, so they do not count toward a
    // single-type result.
    return ContainerUtil.mapNotNull(
      contexts,

      (Pair<ASTNode, JSExpression> el) -> getTypeFromReturnedExpression(el.first, el.second)
    );
  }

  @Nullable
  private JSType wrapTypeIfNeeded(@Nullable JSType type, @Nullable JSType typeForGenerator, @NotNull JSType typeForYield) {

    final boolean isGenerator = myBase.isGenerator();
    final boolean isAsync = myBase.isAsync();
    // A plain async function becomes an async return type around the inferred type, or around the
    // any type when nothing was inferred.
    if (isAsync && !isGenerator) {
      return new JSAsyncReturnType(JSTypeSourceFactory.createTypeSource(myBase, true), type == null ? JSAnyType.get(myBase, true) : type);
    } else if (isGenerator) {
      // The generator type bundles the yielded, completed and expected-yield types plus the async
      // flag, so async generators are handled here too.
      return new JSGeneratorReturnType(JSTypeSourceFactory.createTypeSource(myBase, true), type, typeForGenerator, typeForYield, isAsync);
    }
    // In TypeScript, a function with a body, no inferred type and no constructor tag is given
    // void.
    if (type == null && DialectDetector.isTypeScript(myBase) && myBase.getBlock() != null && !myCachedData.hasConstructorTag) {
      return new JSVoidType(JSTypeSourceFactory.createTypeSource(myBase, true));
    }
    return type;
  }

  /**
   * Reduces collected types to one result; the list passed in may gain a void entry.
   */
  @Nullable
  protected JSType addReturnTypeFromEvaluated(List<JSType> types, boolean canBeVoid) {
    // Setters never get an inferred return type.
    if (myBase.isSetProperty()) {
      return null;
    }
    // For a shorthand arrow only the first collected type is used.
    if (myBase.isShorthandArrowFunction()) {
      if (types.isEmpty()) return null;

      return allowLiteralWidening(types.get(0));
    }
    JSBlockStatement element = myBase.getBlock();
    if (element == null) return null;

    JSSourceElement[] statements = element.getStatementListItems();
    if (statements.length == 0) return null;

    // In plain JS, for `function f(a){ if (a) return 1; }` the if has no else, so the body can
    // fall through. Void is added beside the type of 1, and with two entries the result is a union
    // of that type and undefined.
    if (types.isEmpty() ||
      !myBase.isGenerator() && !DialectDetector.isTypeScript(myBase) && hasImplicitReturnStatement(element)) {
      if (!canBeVoid) {
        return null;
      }
      types.add(new JSVoidType(JSTypeSourceFactory.createTypeSource(myBase, true)));
    }

    // Literal widening is applied only on this single-type path, not to union members.
    if (types.size() == 1) {
      return allowLiteralWidening(types.get(0));
    }


    return JSCompositeTypeFactory.createUnionType(
      JSTypeSourceFactory.createTypeSource(myBase, true),
      convertVoidToUndefined(types)
    );
  }

  @NotNull
  private static List<JSType> convertVoidToUndefined(@NotNull List<JSType> types) {
    // Inside a union, void is replaced by undefined with the same source; all other members pass
    // through unchanged.
    return ContainerUtil.map(
      types,

      (JSType el) -> el instanceof JSVoidType ? new JSUndefinedType(el.getSource()) : el
    );
  }

  /**
   * True when control can reach the end without a return. Only the last statement of a block
   * counts; trailing non-statement children are skipped. An empty block yields true. An `if`
   * falls through if either branch is missing or falls through. A switch is treated as never
   * falling through.
   */
  private static boolean hasImplicitReturnStatement(@NotNull PsiElement element) {
    // `{ if (a) return 1; else return 2; }` gives false because both branches return, while `{
    // return 1; foo(); }` gives true because only the final foo() call is examined.
    if (element instanceof JSBlockStatement) {
      PsiElement lastChild = element.getLastChild();
      while (lastChild != null && !(lastChild instanceof JSStatement)) {
        lastChild = lastChild.getPrevSibling();
      }
      return lastChild == null || hasImplicitReturnStatement(lastChild);
    }

    if (element instanceof JSIfStatement) {
      final JSStatement then = ((JSIfStatement)element).getThen();
      final JSStatement anElse = ((JSIfStatement)element).getElse();
      return then == null || anElse == null || hasImplicitReturnStatement(then) || hasImplicitReturnStatement(anElse);
    }

    if (element instanceof JSReturnStatement) {
      return false;
    }

    if (element instanceof JSSwitchStatement) {
      return false;
    }

    // any other statement may fall through to the end of the function
    return true;
  }

  private static JSType allowLiteralWidening(JSType type) {
    // Non-literal types are returned unchanged.
    return type instanceof JSLiteralType ? ((JSLiteralType)type).copyWithAllowWidening(true) : type;
  }

  /**
   * Flags the first operand-kind child. When a binary node sits inside another binary expression,
   * the first expression after that operand is flagged too, so in a nested `a && b` both a and b
   * are marked.
   */
  private void addRef(final ASTNode node) {
    final ASTNode firstExpr = node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET);
    addExpr(firstExpr);

    if (firstExpr != null && node.getElementType() == JSElementTypes.BINARY_EXPRESSION) {
      final ASTNode treeParent = node.getTreeParent();

      if (treeParent.getElementType() == JSElementTypes.BINARY_EXPRESSION) {
        final ASTNode treeNext = firstExpr.getTreeNext();
        if (treeNext != null) {
          addExpr(node.findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS, treeNext));
        }
      }
    }
  }

  /**
   * Only an unqualified reference made of a single token is flagged; null, qualified and
   * non-reference nodes are ignored.
   */
  private void addExpr(final ASTNode expr) {
    if (expr != null && expr.getElementType() == JSElementTypes.REFERENCE_EXPRESSION
        && JSReferenceExpressionImpl.getQualifierNode(expr) == null) {

      ASTNode node = expr.getFirstChildNode();
      if (node == null) return;
      if (node.getTreeNext() == null) {
        final String ref = node.getText();
        UnqualifiedNamesUsages nameUsages = getOrCreateUnqualifiedNameUsages(ref);
        nameUsages.isOptionalCandidate = true;
      }
    }
  }

  /**
   * Writes name tables into the cached data and into the caller's declaredParameters map, where 1
   * marks an optional parameter. A name that is both referenced and tested without any declaration
   * is first put with 0 and then overwritten with 1.
   */
  void summarizeNamesUsages(TObjectIntHashMap<String> declaredParameters) {
    for (Map.Entry<String, UnqualifiedNamesUsages> entry : myUnqualifiedNamesUsages.entrySet()) {
      String name = entry.getKey();
      UnqualifiedNamesUsages namesUsages = entry.getValue();

      if (namesUsages.hasDeclaredParameter) {
        myCachedData.declaredParameters.add(name);
      }

      if (namesUsages.hasDeclaredVariable) {
        myCachedData.declaredVariableNames.put(name, 0);
      }

      if (namesUsages.isReferenced) {
        // Only names declared nowhere in this body count as outer references.
        if (!namesUsages.hasDeclaredVariable && !namesUsages.hasDeclaredParameter) {
          myCachedData.referencedVariableNames.put(name, 0);
        }
      }

      if (namesUsages.isOptionalCandidate) {
        if (namesUsages.hasDeclaredParameter && !namesUsages.hasDeclaredVariable) {
          declaredParameters.put(name, 1);
        } else if (!namesUsages.hasDeclaredVariable) {
          myCachedData.referencedVariableNames.put(name, 1);
        }
      }

      if (namesUsages.isReturnedInNew) {
        if (!namesUsages.hasDeclaredParameter && !namesUsages.hasDeclaredVariable) {
          // Applies only when the function's own name has no local declaration; the result copies
          // referencesThis as the walk left it.
          myCachedData.constructorCanBeInvokedWithoutNew = myCachedData.referencesThis;
        }
      }
    }
  }

  @NotNull
  private UnqualifiedNamesUsages getOrCreateUnqualifiedNameUsages(@NotNull String name) {
    UnqualifiedNamesUsages value = myUnqualifiedNamesUsages.get(name);
    if (value == null) {
      value = new UnqualifiedNamesUsages();
      myUnqualifiedNamesUsages.put(name, value);
    }
    return value;
  }

  /**
   * Flags only ever get set to true, never cleared, so a flag means at least one occurrence
   * anywhere in the walked body.
   */
  private static class UnqualifiedNamesUsages {
    boolean hasDeclaredParameter;
    boolean hasDeclaredVariable;
    boolean isReferenced;
    boolean isOptionalCandidate;
    boolean isReturnedInNew;
  }
}
