/*
 * Inlines a JavaScript or TypeScript function at its usages, then removes its declaration.
 * handleFunction runs the checks first and either shows an error hint or returns settings for the
 * usages. For each reference, doInlineUsage handles two cases. A call is replaced by the function
 * body's statements, with parameters substituted by argument text. Any other reference, or an
 * async function called from a non-async function, is replaced by a function expression.
 * buildReplacement rewrites a text copy of the function through range markers before the result is
 * reparsed. removeDefinition then deletes the declaration, together with any TypeScript overloads.
 */
package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.refactoring.ES6ReferenceExpressionsInfo;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.inspections.ES6RedundantNestingInTemplateLiteralInspection;
import com.intellij.lang.javascript.inspections.JSRecursiveWalkingElementSkippingNestedFunctionsVisitor;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.ES6ChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.util.ControlFlowUtils;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.psi.util.SideEffectChecker;
import com.intellij.lang.javascript.refactoring.util.JSFunctionsRefactoringUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor computes per-function data once, and each processed usage reuses it.
 */
class JSFunctionInliner extends JSInlineHandler.Inliner {

  /**
   * The function whose body is rebuilt for every usage; the declaration passed to super is kept
   * separately.
   */
  @NotNull private final JSFunction myFunction;
  /**
   * Names of parameters that the body accesses other than by a plain read (assigned, incremented
   * and so on). Argument text cannot stand in for such a parameter, so it gets its own declaration
   * at the call site.
   */
  private final Set<String> myNonfinalParameters;
  /**
   * Reference information for the body, served to call usages because their replacement is built
   * from the body text; it is EMPTY when the function has no body.
   */
  private final ES6ReferenceExpressionsInfo myReferenceExpressionsInfoForCall;

  JSFunctionInliner(@NotNull PsiElement declaration, @NotNull JSFunction function) {
    super(declaration);
    myFunction = function;
    JSElement body = JSPsiImplUtils.getFunctionBody(function);
    // Both fields are derived from the unmodified declaration, before any usage is rewritten.
    myNonfinalParameters = getNonFinalParameters(function);
    myReferenceExpressionsInfoForCall = body != null ? ES6ReferenceExpressionsInfo.getInfo(body) : ES6ReferenceExpressionsInfo.EMPTY;
  }

  @Nullable
  @Override
  PsiElement doInlineUsage(@NotNull JSReferenceExpression referenceExpression) {
    // A null cast result means the reference is not the callee of a call, for example `let g = f;`
    // or `{f}`.
    JSCallExpression callExpression = ObjectUtils.tryCast(referenceExpression.getParent(), JSCallExpression.class);
    // An async function inlined as statements would need await in the caller, so a call from a
    // non-async enclosing function keeps the call and only the callee is replaced by a function
    // expression.
    boolean shouldReplaceWithFunctionExpression = callExpression == null
                                                  || myFunction.isAsync() && !ES6PsiUtil.isAsyncFunction(PsiTreeUtil.getParentOfType(callExpression, JSFunction.class));
    if (shouldReplaceWithFunctionExpression) {
      // An arrow function has no this of its own, so its this is substituted by the reference
      // qualifier. A function expression gets this from how it is called, so no substitution is
      // made for it.
      JSExpression thisExpression = myFunction.isArrowFunction() ? referenceExpression.getQualifier() : null;
      // The empty map leaves parameters in place, because the function expression keeps its
      // parameter list; return statements are kept (false) because the value is still returned.
      JSFunction replacement = buildReplacementFunction(myFunction, referenceExpression, Collections.emptyMap(),
                                                        ContainerUtil.emptyList(), thisExpression, false);
      if (replacement == null) return null;
      // A declaration or method is converted into an anonymous function expression. A getter is
      // further reduced to a value expression by modifyIfAccessor.
      JSExpression replacementFunctionExpression = modifyIfAccessor(replacement instanceof JSFunctionExpression ? (JSFunctionExpression) replacement.copy() :
                                                                    JSFunctionsRefactoringUtil.createAnonymousFunctionExpression(replacement));
      // For a shorthand property such as `{f}`, swapping the identifier alone would change the
      // key. The property is expanded to `f: <function expression>` instead.
      if (referenceExpression.getParent() instanceof ES6Property && ((ES6Property)referenceExpression.getParent()).isShorthanded()) {
        String propertyValueText = replacementFunctionExpression.getText();
        return ES6ChangeUtil.expandShorthandPropertyWithValue((ES6Property)referenceExpression.getParent(), propertyValueText);
      }
      return JSChangeUtil.replaceExpression(referenceExpression, replacementFunctionExpression);
    }

    // Call path: these are the statements of the rewritten body, including any parameter
    // declarations, or a single expression for a shorthand arrow.
    JSElement[] replacement = calculateReplacementForCall(myFunction, callExpression);
    PsiElement usageParent = callExpression.getParent();
    JSStatement statement = PsiTreeUtil.getParentOfType(callExpression, JSStatement.class);
    // A call expression in a file always lies inside some statement, so a null here is not
    // expected.
    assert statement != null;
    // When the call is the whole body of a shorthand arrow like `() => f()` and the inlined body
    // cannot be reduced to one expression, braces are added so there is room for statements.
    if (usageParent instanceof JSFunctionExpression && ((JSFunctionExpression)usageParent).isShorthandArrowFunction() &&
        shouldExpandTargetBody()) {
      JSExpression expression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)usageParent);
      if (expression == callExpression) {
        JSRefactoringUtil.addBracesToShorthandArrowFunction((JSFunctionExpression)usageParent);
        // Adding braces rebuilds the arrow body, so the single new statement and the call inside
        // it are looked up again. The statement is either `f();` or `return f();`.
        statement = (JSStatement)((JSFunctionExpression)usageParent).getBlock().getStatementListItems()[0];
        usageParent = statement;
        if (statement instanceof JSExpressionStatement) callExpression = (JSCallExpression)((JSExpressionStatement)statement).getExpression();
        else if (statement instanceof JSReturnStatement) callExpression = (JSCallExpression)((JSReturnStatement)statement).getExpression();
        assert callExpression != null : "call expression is null for " + statement.getClass().getName();
      }
    }
    // When the call's value is used, the last element supplies that value, and any earlier ones
    // are inserted before the enclosing statement. Example: `function f(p) { return p += 1; }` has
    // a written parameter. For `x = f(y);`, a declaration of p initialised with y goes before the
    // statement, and the call becomes the returned expression.
    if (!(usageParent instanceof JSExpressionStatement) && replacement.length > 0) {
      JSExpression expression = tryGetSingleExpression(replacement[replacement.length-1]);
      if (expression != null) {
        if (replacement.length > 1) {
          addStatementRangeWithComments(statement, replacement, replacement.length - 2);
        }
        return performExpressionReplacement(callExpression, expression);
      }
    }

    // The call is a statement by itself, or the last element yields no value, so every element is
    // inserted before the statement. The statement is deleted only afterwards, because it is the
    // insertion anchor.
    if (replacement.length > 0) {
      PsiElement result = addStatementRangeWithComments(statement, replacement, replacement.length - 1);
      statement.delete();
      return result;
    }
    else {
      // An empty result (no body, or no statements) removes the whole enclosing statement, and
      // nothing is returned to navigate to.
      JSInlineHandler.deleteElementWithReformat(statement);
      return null;
    }
  }

  /**
   * Tells whether inlining yields more than a single item. A shorthand arrow is already one
   * expression, and a block with exactly one item fits in place. Example: `{ return a; }` gives
   * false, `{ log(); return a; }` gives true, and a function with no block gives true.
   */
  private boolean shouldExpandTargetBody() {
    if (myFunction.isShorthandArrowFunction()) return false;
    JSBlockStatement block = myFunction.getBlock();
    return block == null || block.getStatementListItems().length != 1;
  }

  /**
   * Reading a getter without a call means reading its value, so the function expression is turned
   * into an expression. A lone `return e` gives `e`, and a shorthand arrow gives its expression.
   * Otherwise the body is invoked immediately, as an arrow when the dialect supports arrows: `get
   * v() { a(); return 1; }` becomes `(() => { a(); return 1; })()`.
   */
  private JSExpression modifyIfAccessor(JSFunctionExpression replacementFunctionExpression) {
    if (!myFunction.isGetProperty()) {
      return replacementFunctionExpression;
    }
    JSBlockStatement block = replacementFunctionExpression.getBlock();
    if (block != null) {
      JSSourceElement[] items = block.getStatementListItems();
      if (items.length == 1 && items[0] instanceof JSReturnStatement) {
        JSExpression expression = ((JSReturnStatement)items[0]).getExpression();
        if (expression != null) return expression;
      }
    }
    JSExpression returnExpression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression(replacementFunctionExpression);
    if (returnExpression != null) return returnExpression;
    if (DialectDetector.hasFeature(myFunction, JSLanguageFeature.ARROW_FUNCTIONS)) {
      // The arrow is assembled from the parameter list text and body text of the function
      // expression, which keeps the surrounding this instead of rebinding it.
      return JSPsiElementFactory.createJSExpression("(" + replacementFunctionExpression.getParameterList().getText() + " => " +
                                                    JSPsiImplUtils.getFunctionBody(replacementFunctionExpression).getText() + ")()", myFunction);
    }
    return JSPsiElementFactory.createJSExpression("(" + replacementFunctionExpression.getText() + ")()", myFunction);
  }

  /**
   * Inserts the sibling range from replacement[0] to replacement[endIndex] before the anchor
   * statement, in the anchor's parent. The range is widened to the nearest comment before the
   * first element and after the last, so those comments move with the code.
   */
  @Nullable
  private static PsiElement addStatementRangeWithComments(@NotNull JSStatement anchorBefore, JSElement @NotNull [] replacement, int endIndex) {
    // When there is no comment, coalesce falls back to the element itself.
    PsiElement first = ObjectUtils.coalesce(PsiTreeUtil.getPrevSiblingOfType(replacement[0], PsiComment.class), replacement[0]);
    PsiElement last = ObjectUtils.coalesce(PsiTreeUtil.getNextSiblingOfType(replacement[endIndex], PsiComment.class), replacement[endIndex]);
    return SharedImplUtil.addRange(anchorBefore.getParent(), first, last, anchorBefore.getNode(), Boolean.TRUE);
  }


  /**
   * For a class member, the whitespace node just before the method is removed as well, so no blank
   * gap is left in the class body.
   */
  @Override
  public void removeDefinition(@NotNull PsiElement element) {
    if (element instanceof JSFunction && element.getParent() instanceof JSClass) {
      ASTNode prev = element.getNode().getTreePrev();
      PsiElement whitespace = prev.getPsi();
      if (whitespace instanceof PsiWhiteSpace) {
        whitespace.delete();
      }
    }
    if (element instanceof TypeScriptFunction) {
      // A TypeScript function may have overload signatures. All of them plus the implementation
      // are deleted as one range running from the earliest to the latest by start offset.
      Collection<TypeScriptFunction> result = TypeScriptPsiUtil.getAllOverloadsWithImplementation((TypeScriptFunction)element);
      // The element itself is added so that it always lies within the sorted range ends.
      result.add((TypeScriptFunction)element);
      List<JSSourceElement> toRemove = result.stream()
                                             .sorted(Comparator.comparing(function -> function.getTextRange().getStartOffset()))
                                             .map(function -> {
        PsiElement parent = function.getParent();
        // A function under `export default` is removed together with that export wrapper.
        return parent instanceof ES6ExportDefaultAssignment ? (ES6ExportDefaultAssignment)parent : function;
      }).collect(Collectors.toList());
      JSInlineHandler.deleteSourceElementRange(toRemove.get(0), toRemove.get(toRemove.size() - 1));
    }
    else if (element.getParent() instanceof ES6ExportDefaultAssignment) {
      JSInlineHandler.deleteElementWithReformat(element.getParent());
    }
    else {
      JSInlineHandler.deleteElementWithReformat(element);
    }
  }

  @NotNull
  private JSElement[] calculateReplacementForCall(@NotNull JSFunction referenced, @NotNull JSCallExpression callExpr) {
    JSExpression[] expressions = callExpr.getArguments();

    int currentActualIndex = 0;
    Collection<String> namesInScope = collectNamesInScope(callExpr);
    Map<String, Object> parametersToActual = new THashMap<>();
    ArrayList<String> initializers = new ArrayList<>();
    for (JSParameterListElement p : referenced.getParameters()) {
      JSExpression actual = ObjectUtils
        .coalesce(currentActualIndex < expressions.length ? expressions[currentActualIndex] : null, p.getInitializer());
      Map<String, Object> map = tryMatchParametersToActual(p, actual);
      // Substitution requires a successful pattern match and no written name among the matched
      // ones. Otherwise repeated evaluation or assignment to the argument would change behaviour.
      if (map != null && ContainerUtil.all(map.keySet(), s -> !myNonfinalParameters.contains(s))) {
        parametersToActual.putAll(map);
      } else {
        // Renamed parameters are also recorded in parametersToActual as old name to new name, so
        // body references follow the rename.
        JSParameterListElement declaration = ensureUniqueNamesForDeclaration(p, namesInScope, parametersToActual);
        initializers.add(getVarStatementText(callExpr, declaration, actual));
      }
      currentActualIndex++;
    }

    PsiElement usageParent = callExpr.getParent();
    boolean isExpressionStatement = usageParent instanceof JSExpressionStatement;
    // The usage was found as this reference under the call, so the callee is a reference
    // expression; its qualifier (e.g. `obj` in `obj.m()`) stands in for this.
    JSExpression thisExpression = ((JSReferenceExpression)callExpr.getMethodExpression()).getQualifier();
    // When the call is a statement by itself the value is discarded, so return statements are
    // stripped from the body.
    JSFunction replacementFun = buildReplacementFunction(referenced, callExpr, parametersToActual, namesInScope, thisExpression, isExpressionStatement);
    if (replacementFun == null) return JSElement.EMPTY_ARRAY;
    JSExpression arrowReturnExpression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression(replacementFun);
    // A shorthand arrow yields just its expression as the single element.
    if (arrowReturnExpression != null) return new JSElement[]{arrowReturnExpression};
    JSBlockStatement body = replacementFun.getBlock();
    JSSourceElement[] statements = body != null ? body.getStatementListItems() : JSSourceElement.EMPTY_ARRAY;
    if (body == null || statements.length == 0) return JSElement.EMPTY_ARRAY;
    // The first declaration goes before the first body statement and each later one after the
    // previous declaration, keeping the parameters' order.
    PsiElement anchor = statements[0];
    boolean addBefore = true;
    for (String statement : initializers) {
      JSVarStatement varStatement = JSPsiElementFactory.createJSStatement(statement, callExpr, JSVarStatement.class);
      anchor = addBefore ? JSChangeUtil.doAddBefore(anchor.getParent(), varStatement, anchor)
                         : JSChangeUtil.doAddAfter(anchor.getParent(), varStatement, anchor);
      addBefore = false;
    }

    // The statement list is read again because declarations were just added to it.
    return body.getStatementListItems();
  }

  @Nullable
  private static JSExpression tryGetSingleExpression(@NotNull JSElement statement) {
    if (statement instanceof JSExpression) return (JSExpression)statement;
    if (statement instanceof JSExpressionStatement) return ((JSExpressionStatement) statement).getExpression();
    if (statement instanceof JSReturnStatement) return ((JSReturnStatement) statement).getExpression();
    return null;
  }

  @NotNull
  private static JSParameterListElement ensureUniqueNamesForDeclaration(@NotNull JSParameterListElement parameterListElement,
                                                                        @NotNull Collection<String> namesInScope,
                                                                        @NotNull Map<String, Object> parametersToActualMap) {
    JSParameterListElement copy = (JSParameterListElement)parameterListElement.copy();

    PsiTreeUtil.processElements(copy, element -> {
      if (element instanceof JSParameter) {
        JSParameter parameter = (JSParameter)element;
        String parameterName = parameter.getName();
        if (parameterName != null) {
          String newName = JSNameSuggestionsUtil.ensureUniqueVariableName(parameterName, null, namesInScope, true);
          if (!StringUtil.equals(parameterName, newName)) {
            if (parameter.getParent() instanceof JSDestructuringShorthandedProperty) {
              JSDestructuringShorthandedProperty property = (JSDestructuringShorthandedProperty)parameter.getParent();
              property.replace(ES6ChangeUtil.expandDestructuringPropertyWithVariableName(property, newName));
            }
            else {
              parameter.setName(newName);
            }
            // The new name is stored as a String value. buildReplacement writes it via toString at
            // every reference to the old parameter.
            parametersToActualMap.put(parameterName, newName);
          }
        }
      }
      return true;
    });
    return copy;
  }

  @Nullable
  private static JSFunction buildReplacementFunction(@NotNull JSFunction referenced,
                                                     @NotNull JSExpression context,
                                                     @NotNull Map<String, Object> parametersToActualMap,
                                                     @NotNull Collection<String> namesInCallScope,
                                                     @Nullable JSExpression thisExpression, boolean replaceReturnStatements) {
    String replacementText = buildReplacement(referenced, referenced, context, parametersToActualMap, namesInCallScope, thisExpression, replaceReturnStatements);
    if (JSUtils.getMemberContainingClass(referenced) != null) {
      return JSChangeUtil.createClassMemberPsiFromTextWithContext(replacementText, referenced, JSFunction.class);
    }
    else if (referenced instanceof JSFunctionProperty) {
      return (JSFunction)JSChangeUtil.createObjectLiteralPropertyFromText(replacementText, referenced);
    }
    else {
      ASTNode functionNode = JSChangeUtil.createJSTreeFromTextWithContext(replacementText, referenced);
      if (functionNode != null) {
        // A function expression reparses as an expression statement, so the expression is
        // unwrapped from it.
        if (functionNode.getPsi() instanceof JSExpressionStatement) {
          return (JSFunctionExpression)((JSExpressionStatement)functionNode.getPsi()).getExpression();
        }
      }
      PsiElement result = functionNode.getPsi();
      return (JSFunction)result;
    }
  }

  /**
   * Rewrites the text of elementToUpdate in a standalone document. A visitor records range markers
   * for every edit, and the edits are applied afterwards. Range markers move with earlier edits,
   * so the edit order does not invalidate offsets. Parameter substitutions are applied first, then
   * the simple replacements (this, class members, renamed locals, removed returns).
   */
  static String buildReplacement(@NotNull JSNamedElement referencedDeclaration,
                                 @NotNull PsiElement elementToUpdate,
                                 @NotNull JSExpression usageContext,
                                 @NotNull Map<String, Object> parametersToActualMap,
                                 @NotNull Collection<String> namesInCallScope,
                                 @Nullable JSExpression thisExpression, boolean replaceReturnStatements) {
    // With no this value, this and instance-member references are left as they are.
    String thisValue = thisExpression != null ? thisExpression.getText() : null;
    // Shifts PSI offsets into document offsets. Example: an element starting at 120 and a node at
    // 130..133 give a marker at 10..13.
    int funOffset = -elementToUpdate.getTextRange().getStartOffset();
    Document document = new DocumentImpl(elementToUpdate.getText());
    Map<JSReferenceExpression, RangeMarker> parameterRefs = new THashMap<>();
    Map<RangeMarker, String> markersToParametersMap = new THashMap<>();
    Map<RangeMarker, String> simpleReplacements = new HashMap<>();
    InjectionQuoteHandler injectionQuoteHandler = new InjectionQuoteHandler(usageContext);
    // Locals of the inlined function whose names clash at the call site, mapped to their new
    // unique names.
    THashMap<PsiElement, String> declarationsToRename = new THashMap<>();

    elementToUpdate.accept(new JSRecursiveElementVisitor() {
      @Override
      public void visitJSElement(JSElement node) {
        // The super call visits children first, so a declaration is recorded after the nodes
        // inside it.
        super.visitJSElement(node);
        if (node instanceof JSVariable || node instanceof JSClass || node instanceof JSFunction) {
          // Only declarations whose lexical scope is the inlined function itself are considered,
          // not those in nested functions, and only when the call scope already uses the name.
          if (node != referencedDeclaration && JSUseScopeProvider.getLexicalScope(node) == referencedDeclaration) {
            String name = ((JSNamedElement)node).getName();
            PsiElement identifier = ((JSQualifiedNamedElement)node).getNameIdentifier();
            if (StringUtil.isNotEmpty(name) && identifier != null && namesInCallScope.contains(name)) {
              String newName = JSNameSuggestionsUtil.ensureUniqueVariableName(name, null, namesInCallScope, true);
              declarationsToRename.put(node, newName);
              simpleReplacements.put(createRangeMarkerToReplace(identifier), newName);
            }
          }
        }
      }

      @Override
      public void visitJSThisExpression(JSThisExpression node) {
        super.visitJSThisExpression(node);

        // this is replaced when it belongs to the inlined function itself or resolves to the class
        // containing it. Example: inlining `obj.m()` turns `this.x` into `obj.x`.
        if ((isFunctionToInline(node) || node.resolve() == JSUtils.getMemberContainingClass(referencedDeclaration)) && thisValue != null) {
          simpleReplacements.put(createRangeMarkerToReplace(node), thisValue);
        }
      }

      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        JSExpression qualifier = node.getQualifier();
        if (qualifier == null) {
          // Only unqualified references are rewritten; for `a.b`, only `a` may change.
          PsiElement nodeTarget = node.resolve();

          if (nodeTarget instanceof JSParameter) {
            JSParameter parameter = (JSParameter)nodeTarget;
            // Only parameters declared by the inlined function qualify, so same-named parameters
            // of nested functions are left alone.
            if (parameter.getName() != null && parameter.getDeclaringFunction() == referencedDeclaration) {
              RangeMarker rangeMarker = createRangeMarkerToReplace(node);
              markersToParametersMap.put(rangeMarker, parameter.getName());
              parameterRefs.put(node, rangeMarker);
            }
          }
          else if (node.getParent() != nodeTarget) {
            if (nodeTarget != null) {
              JSClass containingClass = JSUtils.getMemberContainingClass(nodeTarget);
              // An unqualified reference to a class member gets a qualifier, because the code will
              // no longer be inside that class. A static member gets the class name (`helper()`
              // becomes `C.helper()`). An instance member gets the this value (`obj.helper()`),
              // and only when a qualifier exists. Constructors are excluded.
              if ((nodeTarget instanceof JSFunction || nodeTarget instanceof JSVariable) &&
                  containingClass != null &&
                  !JSResolveUtil.isConstructorFunction(nodeTarget)
                 ) {
                boolean isStatic = JSPsiImplUtils.hasModifier((JSAttributeListOwner)nodeTarget, JSAttributeList.ModifierType.STATIC);
                if (isStatic) {
                  simpleReplacements.put(createRangeMarkerToReplace(node), containingClass.getName() + "." + node.getText());
                }
                else if (thisValue != null) {
                  String value = thisValue + "." + node.getText();
                  simpleReplacements.put(createRangeMarkerToReplace(node), value);
                }
              }
              else {
                // Any other reference to a renamed local takes the local's new name.
                String newName = declarationsToRename.get(nodeTarget);
                if (newName != null) {
                  simpleReplacements.put(createRangeMarkerToReplace(node), newName);
                }
              }
            }
          }
        }
        super.visitJSReferenceExpression(node);
      }

      @Override
      public void visitJSReturnStatement(JSReturnStatement node) {
        // Applies only when the value is discarded and the return belongs to the inlined function
        // itself. A value with possible side effects keeps its expression: `return save(x);`
        // becomes `save(x);`. Otherwise the whole statement is removed, so `return x;` disappears.
        if (isFunctionToInline(node) && replaceReturnStatements) {
          JSExpression expression = node.getExpression();
          if (expression != null && SideEffectChecker.mayHaveSideEffects(expression)) {
            TextRange range = new TextRange(node.getTextRange().getStartOffset(), expression.getTextRange().getStartOffset());
            simpleReplacements.put(createRangeMarkerToReplace(range), "");
          }
          else {
            simpleReplacements.put(createRangeMarkerToReplace(node), "");
          }
        }
        super.visitJSReturnStatement(node);
      }

      // The nearest enclosing function must be the inlined one, so this and returns of nested
      // functions are not affected.
      private boolean isFunctionToInline(JSElement node) {
        return PsiTreeUtil.getParentOfType(node, JSFunction.class) == referencedDeclaration;
      }

      private RangeMarker createRangeMarkerToReplace(@NotNull PsiElement node) {
        return createRangeMarkerToReplace(node.getTextRange());
      }

      private RangeMarker createRangeMarkerToReplace(@NotNull TextRange textRange) {
        return document.createRangeMarker(textRange.shiftRight(funOffset));
      }
    });

    // Quotes are adjusted after all markers exist and before any text is replaced.
    injectionQuoteHandler.fixQuotes(elementToUpdate, funOffset, document);

    // Each parameter use receives the text of its actual value. A use with no mapping is skipped
    // and keeps the parameter name, which is the case for parameters turned into declarations.
    for (Map.Entry<JSReferenceExpression, RangeMarker> pair : parameterRefs.entrySet()) {
      JSReferenceExpression parameterUsage = pair.getKey();
      RangeMarker rangeMarker = pair.getValue();
      String parameter = markersToParametersMap.get(rangeMarker);
      Object actual = parametersToActualMap.get(parameter);
      if (actual == null) continue;
      // An actual that is not an expression is a String, either a new name or "undefined".
      String expressionText = actual instanceof JSExpression ? ((JSExpression)actual).getText() : actual.toString();
      // Parentheses are added when precedence needs them. Example: `p * 2` with actual `a + b`
      // becomes `(a + b) * 2`.
      String introducedString = (actual instanceof JSExpression && JSParenthesesUtils.needsParenthesis(parameterUsage, (JSExpression)actual)) ?
                                "(" + expressionText + ")" : expressionText;
      ES6Property property = ObjectUtils.tryCast(parameterUsage.getParent(), ES6Property.class);
      // A shorthand property `{p}` becomes `{p: a + b}`. When the new text equals the property
      // name, the shorthand is left as is.
      introducedString = property != null && property.isShorthanded() && !StringUtil.equals(property.getName(), introducedString) ?
                         String.format("%s: %s", property.getName(), introducedString) : introducedString;
      document.replaceString(rangeMarker.getStartOffset(), rangeMarker.getEndOffset(), introducedString);
    }

    // HashMap order is arbitrary, but the markers keep every range valid whatever the order.
    for (Map.Entry<RangeMarker, String> entry : simpleReplacements.entrySet()) {
      RangeMarker marker = entry.getKey();
      document.replaceString(marker.getStartOffset(), marker.getEndOffset(), entry.getValue());
    }

    return document.getText();
  }

  @Nullable
  public static JSInlineHandler.Settings handleFunction(@NotNull JSFunction fun,
                                                        @Nullable Editor editor,
                                                        boolean invokedOnReference,
                                                        NotNullLazyValue<Collection<PsiReference>> deferredUsages) {

    Project project = fun.getProject();
    if (JSProjectUtil.isInLibrary(fun.getContainingFile())) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.function.defined.in.library"), editor, project);
      return null;
    }

    if (fun.isReferencesArguments()) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.function.referencing.arguments"), editor, project);
      return null;
    }
    if (TypeScriptPsiUtil.isAmbientDeclaration(fun)) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.ambient.function"), editor, project);
      return null;
    }
    if (fun.getParent() instanceof JSClass && ((JSClass)(fun.getParent())).isInterface()) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.interface.method"), editor, project);
      return null;
    }
    // A rest parameter collects a variable number of arguments, so it is refused.
    for (JSParameter p : fun.getParameterVariables()) {
      if (p.isRest()) {
        inlineFunctionProblem(JavaScriptBundle.message(
          "javascript.refactoring.cannot.inline.function.referencing.rest.parameter"), editor, project);
        return null;
      }
    }
    if (JSInheritanceUtil.participatesInHierarchy(fun)) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.overrided.or.overridden.method"), editor, project);
      return null;
    }
    if (isRecursive(fun)) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.recursive.function"), editor, project);
      return null;
    }
    List<JSReturnStatement> returnStatements = collectOwnReturns(fun);
    JSBlockStatement bodyBlock = fun.getBlock();
    // Returns nested inside blocks such as if or loop bodies cannot be flattened where code
    // follows the call. The function is refused when any usage is a call that is not the last
    // statement of its block, or whose value is used.
    if (ContainerUtil.or(returnStatements, statement -> statement.getParent() != bodyBlock) &&
        ContainerUtil.or(deferredUsages.getValue(), ref -> isNonLastStatementInBlock(ref.getElement()))) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.function.with.multiple.returns"), editor, project);
      return null;
    }

    // Refused when the body has several statements, some return carries a value, and some call
    // usage uses that value, i.e. the call is not a statement by itself.
    if (bodyBlock != null && bodyBlock.getStatementListItems().length > 1 &&
        ContainerUtil.or(returnStatements, statement -> statement.getExpression() != null) &&
        ContainerUtil.or(deferredUsages.getValue(),
                         ref -> {
                           PsiElement parentElement = ref.getElement().getParent();
                           return parentElement instanceof JSCallExpression && !(parentElement.getParent() instanceof JSExpressionStatement);
                         })
    ) {
      inlineFunctionProblem(JavaScriptBundle.message(
        "javascript.refactoring.cannot.inline.complex.expression.evaluation"), editor, project);
      return null;
    }
    for (PsiReference ref : deferredUsages.getValue()) {
      PsiElement elt = ref.getElement();
      PsiElement parent = elt.getParent();
      // A `new f()` usage would need constructor semantics, so such functions are not inlined.
      if (parent instanceof JSNewExpression) {
        inlineFunctionProblem(JavaScriptBundle.message("javascript.refactoring.cannot.inline.constructor"), editor, project);
        return null;
      }
    }
    return new JSInlineHandler.Settings(deferredUsages, invokedOnReference);
  }

  @NotNull
  @Override
  protected ES6ReferenceExpressionsInfo getReferenceExpressionsInfo(@NotNull PsiElement referenceElement) {
    return referenceElement.getParent() instanceof JSCallExpression ?
                                       myReferenceExpressionsInfoForCall :
                                       super.getReferenceExpressionsInfo(referenceElement);
  }

  /**
   * Shows the message as an editor error hint titled with the inline-function title.
   */
  static void inlineFunctionProblem(@NlsContexts.DialogMessage @NotNull String message, @Nullable Editor editor, Project project) {
    CommonRefactoringUtil
      .showErrorHint(project, editor, message, JavaScriptBundle.message("javascript.refactoring.inline.function.title"), null);
  }

  @Nullable
  private static Map<String, Object> tryMatchParametersToActual(@NotNull JSParameterListElement param, @Nullable JSExpression expression) {
    LinkedHashMap<String, Object> result = new LinkedHashMap<>();
    return tryMatchInitializerOwner(param, expression, result) ? result : null;
  }

  private static boolean tryMatchDestructuringPattern(@Nullable JSDestructuringContainer target,
                                                      @Nullable JSExpression expression,
                                                      @NotNull Map<String, Object> result) {
    // A missing value cannot be matched, so the parameter becomes a declaration.
    if (expression == null) return false;
    if (target instanceof JSDestructuringObject && expression instanceof JSObjectLiteralExpression) {
      JSObjectLiteralExpression object = (JSObjectLiteralExpression)expression;
      for (JSDestructuringProperty property : ((JSDestructuringObject)target).getProperties()) {
        JSInitializerOwner propertyTarget = property.getDestructuringElement();
        if (propertyTarget == null || property.isRest()) return false;
        JSProperty objectProperty = object.findProperty(property.getName());
        JSExpression value = objectProperty != null && objectProperty.getValue() != null ? objectProperty.getValue() : null;
        if (tryMatchInitializerOwner(propertyTarget, value, result)) continue;
        return false;
      }
      return true;
    }
    else if (target instanceof JSDestructuringArray && expression instanceof JSArrayLiteralExpression) {
      if (((JSDestructuringArray)target).getRestElement() != null) return false;
      JSInitializerOwner[] destructuringElements = ((JSDestructuringArray)target).getElements();
      JSExpression[] expressions = ((JSArrayLiteralExpression)expression).getExpressions();
      for (int i = 0; i < destructuringElements.length; i++) {
        JSExpression value = i < expressions.length ? expressions[i] : null;
        if (tryMatchInitializerOwner(destructuringElements[i], value, result)) continue;
        return false;
      }
      return true;
    }
    return false;
  }

  private static boolean tryMatchInitializerOwner(@NotNull JSInitializerOwner initializerOwner,
                                                  @Nullable JSExpression actual,
                                                  @NotNull Map<String, Object> result) {
    // A missing actual falls back to the element's own default before matching.
    actual = ObjectUtils.coalesce(actual, initializerOwner.getInitializer());
    if (initializerOwner instanceof JSParameter) {
      // A plain parameter always matches. With neither argument nor default its value is the text
      // "undefined", so `f()` for `function f(p)` puts `undefined` at each use of p; a null name
      // records nothing.
      ContainerUtil.putIfNotNull(((JSParameter)initializerOwner).getName(), ObjectUtils.coalesce(actual, "undefined"), result);
      return true;
    }
    else if (initializerOwner instanceof JSDestructuringElement) {
      return tryMatchDestructuringPattern(((JSDestructuringElement)initializerOwner).getTarget(), actual, result);
    }
    return false;
  }

  @NotNull
  private static String getVarStatementText(@NotNull PsiElement context,
                                            @NotNull JSParameterListElement parameterListElement,
                                            @Nullable JSExpression initializer) {
    StringBuilder builder = new StringBuilder(JSChangeUtil.getVariablePrefix(context));
    builder.append(" ");
    builder.append(parameterListElement.getDeclarationElement().getText());
    PsiElement typeElement = parameterListElement.getTypeElement();
    if (typeElement != null) {
      builder.append(": ");
      builder.append(typeElement.getText());
    }
    if (initializer != null) {
      builder.append(" = ");
      builder.append(initializer.getText());
    }
    else if (parameterListElement instanceof JSDestructuringElement) {
      // a pattern needs a value: the call gave none
      builder.append(" = undefined");
    }
    builder.append(JSCodeStyleSettings.getSemicolon(context)).append("\n");
    return builder.toString();
  }

  @NotNull
  private static Collection<String> collectNamesInScope(@NotNull PsiElement context) {
    SinkResolveProcessor<CompletionResultSink>
      processor = new SinkResolveProcessor<>(new CompletionResultSink(null, null));
    JSResolveUtil.treeWalkUp(processor, context, null, context);

    return ContainerUtil.map2SetNotNull(ContainerUtil.notNullize(processor.getResults()),
                                        element -> element instanceof JSNamedElement ? ((JSNamedElement)element).getName() : null);
  }

  @NotNull
  private static Set<String> getNonFinalParameters(@NotNull JSFunction function) {
    Set<String> result = new LinkedHashSet<>();
    JSParameter[] variables = function.getParameterVariables();
    for (JSParameter parameter : variables) {
      ReferencesSearch.search(parameter, new LocalSearchScope(function)).forEach((Processor<PsiReference>)reference -> {
        if (JSReadWriteAccessDetector.ourInstance.getReferenceAccess(parameter, reference) != ReadWriteAccessDetector.Access.Read) {
          String name = parameter.getName();
          if (name != null) {
            result.add(name);
          }
          return false;
        }
        return true;
      });
    }
    return result;
  }

  private static boolean isNonLastStatementInBlock(@NotNull PsiElement elt) {
    // For a call usage, true when the call is not the direct child of a statement (as in `x =
    // f()`), when that statement's parent is not a statement, or when that parent does not
    // complete with it. Any other reference gives false.
    PsiElement parent = elt.getParent();
    if (parent instanceof JSCallExpression) {
      PsiElement grandParent = parent.getParent();
      if (!(grandParent instanceof JSStatement)) return true;
      PsiElement grandGrandParent = grandParent.getParent();
      return !(grandGrandParent instanceof JSStatement) ||
             !ControlFlowUtils.statementCompletesWithStatement((JSStatement)grandGrandParent, (JSStatement)grandParent);
    }
    return false;
  }

  private static boolean isRecursive(@NotNull JSFunction fun) {
    // processElements stops at the first reference that resolves to the function itself, and the
    // negation turns that stop into true. When JSResolveUtil.isSelfReference holds for the
    // function, no reference counts as recursive.
    return !PsiTreeUtil.processElements(fun, element -> {
      if (element instanceof JSReferenceExpression) {
        if (!JSResolveUtil.isSelfReference(fun) && ((JSReferenceExpression)element).resolve() == fun) {
          return false;
        }
      }
      return true;
    });
  }

  @NotNull
  private static List<JSReturnStatement> collectOwnReturns(@NotNull JSFunction function) {
    ArrayList<JSReturnStatement> returnStatements = new ArrayList<>();
    function.acceptChildren(new JSRecursiveWalkingElementSkippingNestedFunctionsVisitor() {
      @Override
      protected boolean skipLambdas() {
        return true;
      }

      @Override
      public void visitJSReturnStatement(JSReturnStatement node) {
        returnStatements.add(node);
      }
    });
    return returnStatements;
  }

  @Nullable
  static PsiElement performExpressionReplacement(@NotNull JSExpression source, @NotNull JSExpression replacement) {
    replacement = removeRedundantAwaitExpressions(replacement, source);
    JSExpression result = JSChangeUtil.replaceExpression(source, replacement);
    if (result instanceof JSLiteralExpression) {
      JSLiteralExpression literalExpression = (JSLiteralExpression)result;
      PsiElement parent = result.getParent();
      if (ES6RedundantNestingInTemplateLiteralInspection.canInline(literalExpression, parent)) {
        return ES6RedundantNestingInTemplateLiteralInspection.inlineArgument(literalExpression, (JSStringTemplateExpression)parent);
      }
    }
    return result;
  }

  @NotNull
  private static JSExpression removeRedundantAwaitExpressions(@NotNull JSExpression toInsert, @NotNull JSExpression original) {
    PsiElement insertionParent = original.getParent();
    if (ES6PsiUtil.isAwaitExpression(insertionParent)) {
      while (ES6PsiUtil.isAwaitExpression(toInsert)) {
        JSExpression inner = ((JSPrefixExpression)toInsert).getExpression();
        if (inner == null) return toInsert;
        toInsert = inner;
      }
    }
    return toInsert;
  }
}
