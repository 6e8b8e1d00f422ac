/*
 * Converts between JavaScript iteration forms in the PSI tree: Array forEach and map calls into
 * for-of or indexed for loops, for-of loops into indexed loops, and indexed loops over an array
 * into forEach calls. Each conversion builds a new statement from formatted text through
 * JSPsiElementFactory, copies or moves the old body into it, and rewrites returns, continues and
 * indexed accesses so the body keeps its meaning. ArrayFunctionInfo and ArrayFunctionParameter
 * carry the callback's item and index parameters, choose unique names at the insertion point and
 * build renamed parameter text on demand. Two visitors walk a loop body: one decides whether every
 * use of the counter is an index into the collection, the other collects those accesses. Detection
 * helpers such as isForEachCall, isMapCall and getSequentiallyIteratedArrayIndexedFor check shape
 * and types before a conversion runs.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLabeledStatement;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSStatementWithLabelReference;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.util.ExpressionUtil;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.util.JSFunctionsRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSConvertLoopsUtils {

  /**
   * Four slots: the index name three times and the length expression once, so index "i" and
   * collection "arr" give "for (let i = 0; i < arr.length; i++){}".
   */
  private static final @NotNull String INDEXED_FOR_IN_TEXT = "for (let %s = 0; %s < %s; %s++){}";
  /**
   * Slots are the declaration keyword, the item name and the collection text, e.g. "for (const
   * item of arr) {}"; the factory parses this into a JSForInStatement.
   */
  private static final @NotNull String FOR_OF_TEXT = "for (%s %s of %s) {}";
  /**
   * Recovers the index inside a for-of body, e.g. "let i = arr.indexOf(item);"; the last slot is
   * the code-style semicolon, which may be empty.
   */
  private static final @NotNull String INDEX_TEXT = "let %s = %s.indexOf(%s)%s";
  private static final @NotNull String ITEM_TEXT = "%s = %s[%s]%s";
  /**
   * Fallback names for callback parameters the function doesn't declare;
   * ArrayFunctionParameter.create makes them unique at the insertion scope before use.
   */
  private static final @NotNull String ITEM_DEFAULT_NAME = "item";
  private static final @NotNull String INDEX_DEFAULT_NAME = "i";

  /**
   * Builds an empty indexed for loop counting indexText from 0 up to the collection's length,
   * parsed in the context of the given element; the collection text is inserted verbatim, so the
   * length is read again on every iteration of the resulting loop.
   */
  @NotNull
  private static JSLoopStatement getPlainIndexedForInStatement(@NotNull String collectionExpressionText,
                                                               @NotNull String indexText,
                                                               @NotNull PsiElement context) {
    // A plain text suffix, so "items" becomes "items.length" and a compound expression like "a.b"
    // becomes "a.b.length".
    String collectionExpressionLengthText = collectionExpressionText + ".length";
    String text = String.format(INDEXED_FOR_IN_TEXT, indexText, indexText, collectionExpressionLengthText, indexText);
    return JSPsiElementFactory.createJSStatement(text, context, JSForStatement.class);
  }

  /**
   * Builds an empty for-of header whose loop variable uses varKeyword ("let" or "const" from
   * createEmptyLoopStatement); the result is a JSForInStatement because for-of shares that PSI
   * type.
   */
  @NotNull
  private static JSLoopStatement createPlainForInStatement(@NotNull String collectionExpressionText,
                                                           @NotNull String itemText,
                                                           @NotNull String varKeyword,
                                                           @NotNull PsiElement context) {
    String text = String.format(FOR_OF_TEXT, varKeyword, itemText, collectionExpressionText);
    return JSPsiElementFactory.createJSStatement(text, context, JSForInStatement.class);
  }

  /**
   * Fills a loop body from a forEach callback in one of two ways: a callback passed by reference
   * becomes a single call with the new parameter names, while an inline callback has its
   * parameters renamed and its body copied in with returns rewritten. Any element that isn't a
   * call leaves the body unchanged. The returned block may be a different element than loopBody,
   * because copyFunctionBody replaces it, so callers must keep using the result.
   */
  @NotNull
  private static JSBlockStatement updateArrayForEachCallBody(@NotNull JSElement expression,
                                                             @NotNull ArrayFunctionInfo functionInfo,
                                                             @NotNull JSBlockStatement loopBody) {
    if (!(expression instanceof JSCallExpression)) return loopBody;
    // Reads the first argument without a length check; callers reach here only for calls that
    // isArrayMethodCall accepted, which requires exactly one argument.
    if (((JSCallExpression)expression).getArguments()[0] instanceof JSReferenceExpression) {
      JSStatement callStatement = createFunctionCallStatementFromReference((JSCallExpression)expression, functionInfo.buildParametersToString());
      // Inserting after the first child, the opening brace, makes the call the first statement of
      // the block, e.g. "{ handle(item,i); }".
      JSChangeUtil.doAddAfter(loopBody, callStatement, loopBody.getFirstChild());
    }
    else {
      // Renaming runs on the original declaration before its body is copied, so the copy already
      // carries the unique names chosen for the loop's scope.
      functionInfo.renameParameterUsages();
      loopBody = JSFunctionsRefactoringUtil.copyFunctionBody(functionInfo.getDeclaration(), loopBody);
      // Inside a forEach callback a return only ends the current element's call, which continue
      // reproduces in a loop.
      replaceReturnWithContinue(loopBody);
    }
    return loopBody;
  }

  /**
   * Like updateArrayForEachCallBody, but each callback result is pushed onto the array named by
   * outputCollectionReference. A referenced callback becomes "out.push(fn(item,i));". An inline
   * callback is converted only when its body has exactly one return and that return has a value;
   * with zero returns, several returns or a bare return the method returns early and the loop body
   * is left empty.
   */
  private static void updateArrayMapCallBody(@NotNull String outputCollectionReference,
                                             @NotNull JSElement expression,
                                             @NotNull ArrayFunctionInfo functionInfo,
                                             @NotNull JSBlockStatement loopBody) {
    if (!(expression instanceof JSCallExpression)) return;
    if (((JSCallExpression)expression).getArguments()[0] instanceof JSReferenceExpression) {
      JSExpression callExpression =
        createFunctionCallExpressionFromReference((JSCallExpression)expression, functionInfo.buildParametersToString());
      JSStatement arrayMethodCall = createArrayMethodCall(outputCollectionReference, callExpression, "push");
      JSChangeUtil.doAddAfter(loopBody, arrayMethodCall, loopBody.getFirstChild());
    }
    else {
      functionInfo.renameParameterUsages();
      JSBlockStatement functionBody = JSFunctionsRefactoringUtil.copyFunctionBody(functionInfo.getDeclaration(), loopBody);
      // getReturnStatements skips nested functions and lambdas, so returns inside inner callbacks
      // are not counted against the single-return rule.
      Collection<JSReturnStatement> returnStatements = getReturnStatements(functionBody);
      if (returnStatements.size() > 1) return;
      JSReturnStatement returnStatement = ContainerUtil.getFirstItem(returnStatements);
      if (returnStatement == null) return;
      JSExpression returnExpression = returnStatement.getExpression();
      if (returnExpression == null) return;
      JSStatement arrayMethodCall = createArrayMethodCall(outputCollectionReference, returnExpression, "push");
      // The return is swapped inside the copied body first, and only then does that copy replace
      // the loop's empty block, e.g. "{ return x * 2; }" becomes "{ out.push(x * 2); }".
      returnStatement.replace(arrayMethodCall);
      loopBody.replace(functionBody);
    }
  }

  /**
   * Formats "collection.method(argument)" plus the code-style semicolon, taking the argument's
   * source text as is, e.g. "result.push(x * 2);".
   */
  @NotNull
  private static JSStatement createArrayMethodCall(@NotNull String collectionExpression,
                                                   @NotNull JSExpression argumentExpression,
                                                   @NotNull String methodName) {
    String semicolon = JSCodeStyleSettings.getSemicolon(argumentExpression);
    String callText = String.format("%s.%s(%s)%s", collectionExpression, methodName, argumentExpression.getText(), semicolon);
    return JSPsiElementFactory.createJSStatement(callText, argumentExpression);
  }

  /**
   * Builds "callee(arguments);" where the callee is the text of the call's first argument, e.g.
   * forEach(handle) with arguments "v,k" gives "handle(v,k);".
   */
  @NotNull
  private static JSStatement createFunctionCallStatementFromReference(@NotNull JSCallExpression expression, @NotNull String argumentsText) {
    String semicolon = JSCodeStyleSettings.getSemicolon(expression);
    String callText = String.format("%s(%s)%s", expression.getArguments()[0].getText(), argumentsText, semicolon);
    return JSPsiElementFactory.createJSStatement(callText, expression);
  }

  /**
   * Same call text as the statement variant but without a semicolon, so it can be nested as the
   * argument of a push call.
   */
  @NotNull
  private static JSExpression createFunctionCallExpressionFromReference(@NotNull JSCallExpression expression, @NotNull String argumentsText) {
    String callText = String.format("%s(%s)", expression.getArguments()[0].getText(), argumentsText);
    return JSPsiElementFactory.createJSExpression(callText, expression);
  }

  /**
   * Inserts "let idx = collection.indexOf(item);" as the first statement of a for-of body so a
   * callback's index parameter stays defined. indexOf yields the first position holding an equal
   * value, so with repeated elements the recovered index is that of the first occurrence.
   */
  public static void addIndexStatementText(@NotNull String indexText,
                                           @NotNull String itemText,
                                           @NotNull String collectionExpressionText,
                                           @NotNull JSBlockStatement forOfBlockBody) {
    String semicolon = JSCodeStyleSettings.getSemicolon(forOfBlockBody);
    String indexStatementText = String.format(INDEX_TEXT, indexText, collectionExpressionText, itemText, semicolon);
    JSStatement indexStatement = JSPsiElementFactory.createJSStatement(indexStatementText, forOfBlockBody);
    JSChangeUtil.doAddAfter(forOfBlockBody, indexStatement, forOfBlockBody.getFirstChild());
  }

  /**
   * Rewrites each return collected by getReturnStatements, which ignores nested functions, so only
   * returns of the copied callback body are touched.
   */
  public static void replaceReturnWithContinue(@NotNull JSBlockStatement forOfBlockBody) {
    String semicolon = JSCodeStyleSettings.getSemicolon(forOfBlockBody);
    for (JSReturnStatement returnStatement : getReturnStatements(forOfBlockBody)) {
      final JSExpression returnExpression = returnStatement.getExpression();
      // A bare "return;" becomes "continue;", moving on to the next element as the callback would.
      if (returnExpression == null) {
        final JSStatement breakStatement = JSPsiElementFactory.createJSStatement("continue" + semicolon, returnStatement);
        returnStatement.replace(breakStatement);
      } else {
        // A return with a value keeps only its expression as a statement, so side effects remain,
        // e.g. "return log(x);" becomes "log(x);".
        final JSStatement expressionStatement = JSPsiElementFactory.createJSStatement(returnExpression.getText() + semicolon, returnStatement);
        returnStatement.replace(expressionStatement);
      }
    }
  }

  /**
   * Collects return statements of the block in visit order, skipping nested functions and, because
   * skipLambdas returns true, arrow functions too, so only returns that belong to the block's own
   * function level are found.
   */
  @NotNull
  public static Collection<JSReturnStatement> getReturnStatements(@NotNull JSBlockStatement forOfBlockBody) {
    final ArrayList<JSReturnStatement> returnStatements = new ArrayList<>();
    forOfBlockBody.accept(new JSRecursiveWalkingElementSkippingNestedFunctionsVisitor() {
      @Override
      protected boolean skipLambdas() {
        return true;
      }

      @Override
      public void visitJSReturnStatement(JSReturnStatement node) {
        // The super call keeps the walk going inside the return before the node is recorded.
        super.visitJSReturnStatement(node);
        returnStatements.add(node);
      }
    });
    return returnStatements;
  }

  /**
   * Inserts the item declaration as the first statement of an indexed loop body, e.g. "let item =
   * arr[i];", or "item = arr[i];" when needLetKeyword is false because the for-of assigned to an
   * existing variable.
   */
  private static void addItemStatementText(@NotNull final String itemText,
                                           @NotNull final String indexText,
                                           @NotNull final String collectionExpressionText,
                                           @NotNull final JSStatement forOfBlockBody,
                                           final boolean needLetKeyword) {
    String semicolon = JSCodeStyleSettings.getSemicolon(forOfBlockBody);
    // Only the leading "let" differs between the two forms; the slots are item, collection, index
    // and semicolon in that order.
    String declarationText = needLetKeyword ? "let %s = %s[%s]%s" : "%s = %s[%s]%s";
    String itemStatementText = String.format(declarationText, itemText, collectionExpressionText, indexText, semicolon);
    JSStatement itemStatement = JSPsiElementFactory.createJSStatement(itemStatementText, forOfBlockBody);
    JSChangeUtil.doAddAfter(forOfBlockBody, itemStatement, forOfBlockBody.getFirstChild());
  }

  /**
   * For "arr.forEach(f)" returns the qualifier "arr"; returns null when the callee isn't a
   * reference expression, and the qualifier itself is null for an unqualified call such as
   * "forEach(f)".
   */
  @Nullable
  public static JSExpression getCollectionExpression(@NotNull JSCallExpression callExpression) {
    JSExpression methodExpression = callExpression.getMethodExpression();
    if (!(methodExpression instanceof JSReferenceExpression)) return null;
    JSReferenceExpression referenceExpression = (JSReferenceExpression)methodExpression;
    return referenceExpression.getQualifier();
  }

  /**
   * Resolves the callback given as the first argument: an inline function expression is returned
   * directly, a reference is resolved to a possible function declaration, and any other argument
   * gives null.
   */
  @Nullable
  public static JSFunction getFunction(@NotNull JSCallExpression callExpression) {
    JSExpression argument = callExpression.getArguments()[0];
    if (argument instanceof JSFunctionExpression) return (JSFunction)argument;
    if (argument instanceof JSReferenceExpression) {
      return JSPsiImplUtils.getPossibleFunction(((JSReferenceExpression)argument).resolve());
    }
    return null;
  }

  /**
   * True when the callback is named rather than written inline, which decides whether conversion
   * emits a call to it or copies its body.
   */
  public static boolean isCalledWithFunctionReference(@NotNull JSCallExpression callExpression) {
    JSExpression argument = callExpression.getArguments()[0];
    return argument instanceof JSReferenceExpression;
  }

  public static boolean isForEachCall(@Nullable JSCallExpression callExpression) {
    return isArrayMethodCall(callExpression, "forEach");
  }

  public static boolean isMapCall(@Nullable JSCallExpression callExpression) {
    return isArrayMethodCall(callExpression, "map");
  }

  /**
   * Accepts only "qualifier.memberName(oneArgument)": the callee must be a reference with that
   * name and a qualifier, and there must be exactly one argument. The qualifier's inferred type
   * then decides, e.g. "list.map(x => x)" passes when list is typed number[] or has no known type.
   */
  private static boolean isArrayMethodCall(@Nullable JSCallExpression callExpression, @NotNull String memberName) {
    if (callExpression == null) return false;
    JSExpression methodExpression = callExpression.getMethodExpression();
    boolean methodSignatureIsSuitable = methodExpression instanceof JSReferenceExpression &&
                                        memberName.equals(((JSReferenceExpression)methodExpression).getReferenceName()) &&
                                        ((JSReferenceExpression)methodExpression).getQualifier() != null &&
                                        callExpression.getArguments().length == 1;
    if (!methodSignatureIsSuitable) return false;
    JSExpression expression = ((JSReferenceExpression)methodExpression).getQualifier();
    JSType type = JSResolveUtil.getExpressionJSType(expression);
    return hasMemberInArrayLike(type, memberName);
  }

  /**
   * An unknown or any type passes so untyped code can still be converted; otherwise the type must
   * be an array type or one of the named array-like classes and its record type must have the
   * member. After the first check the type is non-null, so asRecordType is reached only for real
   * types.
   */
  public static boolean hasMemberInArrayLike(@Nullable JSType type, @NotNull String memberName) {
    if (JSTypeUtils.isNullOrAny(type)) return true;
    if (!isArrayType(type) && !isTypeWithNames(type, JSCommonTypeNames.ARRAY_LIKE_CLASSES)) return false;
    return type.asRecordType().hasProperty(memberName);
  }

  /**
   * A generic type is unwrapped to its base, so "Array<string>" is matched by the name of "Array".
   */
  public static boolean isTypeWithNames(@Nullable JSType type, @NotNull Set<String> expectedTypes) {
    if (type instanceof JSGenericTypeImpl) {
      type = ((JSGenericTypeImpl)type).getType();
    }
    return JSNamedType.isNamedTypeWithNames(type, expectedTypes);
  }

  /**
   * Turns "for (const x of arr) body" into "for (let i = 0; i < arr.length; i++) { let x = arr[i];
   * body }". When the collection, body or loop variable is missing the original statement is
   * returned unchanged, so callers can compare identity to see whether a conversion happened. The
   * declaration text is reused whole, so a destructuring pattern such as "[a, b]" becomes "let [a,
   * b] = arr[i];".
   */
  @NotNull
  public static JSStatement getIndexedStatementFromForOf(@NotNull JSForInStatement forInStatement) {
    final JSExpression collectionExpression = forInStatement.getCollectionExpression();
    if (collectionExpression == null) return forInStatement;
    final JSStatement oldBodyBlock = forInStatement.getBody();
    if (oldBodyBlock == null) return forInStatement;
    String collectionExpressionText = collectionExpression.getText();
    String itemText;
    JSVarStatement declarationStatement = forInStatement.getVarDeclaration();
    boolean needLetKeyword = true;
    // Without a declaration the loop assigns to an existing variable, as in "for (x of arr)", so
    // the new item line assigns to it instead of declaring it.
    if (declarationStatement == null) {
      final JSExpression variableExpression = forInStatement.getVariableExpression();
      if (variableExpression == null) return forInStatement;
      itemText = variableExpression.getText();
      needLetKeyword = false;
    } else {
      itemText = declarationStatement.getDeclarations()[0].getText();
    }
    // The index name starts from "i" and is made unique around the loop, so a body that already
    // uses "i" gets a different name.
    String indexTextWithoutType = JSNameSuggestionsUtil.ensureUniqueVariableName("i", forInStatement, new HashSet<>(), false);
    final JSLoopStatement plainIndexedForInStatement = getPlainIndexedForInStatement(collectionExpressionText, indexTextWithoutType, forInStatement);
    JSStatement forOfBlockBody = plainIndexedForInStatement.getBody();
    assert forOfBlockBody != null;
    // The old body is copied because the original loop is about to be replaced; replaceStatement
    // returns the inserted copy, which is the block the item line must go into.
    forOfBlockBody = JSChangeUtil.replaceStatement(forOfBlockBody, (JSStatement)oldBodyBlock.copy());
    addItemStatementText(itemText, indexTextWithoutType, collectionExpressionText, forOfBlockBody, needLetKeyword);
    return plainIndexedForInStatement;
  }

  /**
   * Builds, without inserting, a loop equivalent to a forEach call; the caller replaces the call
   * with it. The body is filled first and the missing variable is added afterwards at the top of
   * the block, so it precedes the copied statements. Returns null when the call has no qualifier
   * to iterate over.
   */
  @Nullable
  public static JSStatement getForInStatementFromForEachCall(@NotNull JSCallExpression callExpression,
                                                             @NotNull JSFunction function,
                                                             @NotNull LoopType loopType) {
    JSExpression expression = getCollectionExpression(callExpression);
    if (expression == null) return null;
    String collectionExpressionText = expression.getText();
    ArrayFunctionInfo arrayFunctionInfo = getArrayFunctionInfo(function, callExpression);
    final ArrayFunctionParameter item = arrayFunctionInfo.getItem();
    final ArrayFunctionParameter index = arrayFunctionInfo.getIndex();
    if (item == null || index == null) return null;
    JSLoopStatement loopStatement = createEmptyLoopStatement(arrayFunctionInfo, collectionExpressionText, loopType);
    JSBlockStatement forOfBlockBody = Objects.requireNonNull((JSBlockStatement)loopStatement.getBody());
    forOfBlockBody = updateArrayForEachCallBody(callExpression, arrayFunctionInfo, forOfBlockBody);
    // A for-of gives the item but not the index, so a declared index is recovered with indexOf,
    // e.g. "arr.forEach((v, k) => ...)" becomes "for (const v of arr) { let k = arr.indexOf(v);
    // ... }".
    if (arrayFunctionInfo.isIndexSpecified() && loopType == LoopType.FOR_OF) {
      String declaration = index.getNewVariableDeclaration();
      String reference = item.getNewReference();
      if (declaration == null || reference == null) return loopStatement;
      addIndexStatementText(declaration, reference, collectionExpressionText, forOfBlockBody);
    }
    // An indexed loop gives the index but not the item, so a declared item is read from the
    // collection, e.g. "for (let k = 0; k < arr.length; k++) { let v = arr[k]; ... }".
    if (arrayFunctionInfo.isItemSpecified() && loopType == LoopType.INDEXED) {
      String declaration = item.getNewVariableDeclaration();
      String reference = index.getNewReference();
      if (declaration == null || reference == null) return loopStatement;
      addItemStatementText(declaration, reference, collectionExpressionText, forOfBlockBody, true);
    }
    return loopStatement;
  }

  /**
   * Rewrites "const out = arr.map(f);" as "const out = [];" followed by a loop that pushes each
   * callback result onto out. The initializer is built from the declaration before it is replaced,
   * and it is inserted before the declaration while that still sits in the tree as an anchor; then
   * the declaration is replaced by the loop.
   */
  public static void replaceMapCallWithForInStatement(@NotNull JSVarStatement varStatement,
                                                      @NotNull JSCallExpression callExpression,
                                                      @NotNull JSFunction function,
                                                      @NotNull LoopType loopType) {
    JSExpression expression = getCollectionExpression(callExpression);
    if (expression == null) return;
    String collectionExpressionText = expression.getText();
    ArrayFunctionInfo arrayFunctionInfo = getArrayFunctionInfo(function, callExpression);
    // Captures the variable name and the "[]" statement now, since varStatement leaves the tree a
    // few lines later.
    Pair<String, JSStatement> arrayInitializer = createEmptyArrayInitializer(varStatement);
    JSLoopStatement loopStatement = createEmptyLoopStatement(arrayFunctionInfo, collectionExpressionText, loopType);
    JSBlockStatement loopBody = Objects.requireNonNull((JSBlockStatement)loopStatement.getBody());
    updateArrayMapCallBody(arrayInitializer.first, callExpression, arrayFunctionInfo, loopBody);
    JSChangeUtil.doAddBefore(varStatement.getParent(), arrayInitializer.second, varStatement);
    varStatement.replace(loopStatement);
  }

  /**
   * Creates the empty loop header for the chosen type, parsed in the callback's context: a for-of
   * named after the item parameter or an indexed loop named after the index parameter. Both
   * parameters are always present here because getArrayFunctionInfo fills both slots,
   * default-named when the callback omits them.
   */
  @NotNull
  private static JSLoopStatement createEmptyLoopStatement(@NotNull ArrayFunctionInfo arrayFunctionInfo,
                                                          @NotNull String collectionExpressionText,
                                                          @NotNull LoopType loopType) {
    JSFunction function = arrayFunctionInfo.getDeclaration();
    final JSLoopStatement loopStatement;
    switch (loopType) {
      case FOR_OF:
        final ArrayFunctionParameter item = arrayFunctionInfo.getItem();
        assert item != null;
        JSParameterListElement itemElement = item.getOriginalElement();
        TreeElement node = ObjectUtils.tryCast(itemElement != null ? itemElement.getNode() : null, TreeElement.class);
        // A const loop variable would reject assignments copied in from the callback body, so
        // "let" is chosen when the item parameter is reassigned locally and "const" otherwise.
        boolean useLetKeyword = node != null && JSTreeUtil.hasLocalReassignments(node, true);
        loopStatement = createPlainForInStatement(collectionExpressionText, Objects.requireNonNull(item.getNewReference()),
                                                  (useLetKeyword ? "let" : "const"), function);
        break;
      case INDEXED:
        final ArrayFunctionParameter index = arrayFunctionInfo.getIndex();
        assert index != null;
        loopStatement = getPlainIndexedForInStatement(collectionExpressionText, Objects.requireNonNull(index.getNewReference()),
                                                      function);
        break;
      // LoopType has just the two handled values, so this branch is reached only if a new one is
      // added without a case.
      default:
        throw new IllegalStateException("Unexpected value: " + loopType);
    }
    return loopStatement;
  }

  /**
   * Builds "keyword name = [];" from the first declared variable, falling back to "let" when the
   * statement has no keyword, e.g. "const out = arr.map(f)" gives the pair ("out", "const out =
   * [];").
   */
  @NotNull
  private static Pair<String, JSStatement> createEmptyArrayInitializer(@NotNull JSVarStatement declaration) {
    JSVariable variable = declaration.getVariables()[0];
    assert variable != null;
    String variableName = variable.getName();
    final JSVarStatement.VarKeyword keyword = ObjectUtils.coalesce(declaration.getVarKeyword(), JSVarStatement.VarKeyword.LET);
    String expressionText = String.format("%s %s = []%s", keyword.getText(), variableName, JSCodeStyleSettings.getSemicolon(declaration));
    JSStatement statement = JSPsiElementFactory.createJSStatement(expressionText, declaration);
    return Pair.create(variableName, statement);
  }

  /**
   * Maps callback parameters by position: the first is the item and the second the index, as
   * forEach and map pass them. A missing one becomes a default-named parameter so both slots are
   * always set; further parameters, such as the array argument, are ignored.
   */
  @NotNull
  private static ArrayFunctionInfo getArrayFunctionInfo(@NotNull JSFunction function, @NotNull PsiElement scope) {
    JSParameterListElement[] parameters = function.getParameters();
    ArrayFunctionInfo info = new ArrayFunctionInfo(function, scope);
    boolean hasItemText = parameters.length > 0;
    if (hasItemText) {
      info.createItemParameter(parameters[0]);
    }
    else {
      info.createItemParameter(null);
    }
    boolean hasIndexText = parameters.length > 1;
    if (hasIndexText) {
      info.createIndexParameter(parameters[1]);
    }
    else {
      info.createIndexParameter(null);
    }
    return info;
  }

  /**
   * An array literal counts without type evaluation; anything else is judged by its inferred type,
   * and null yields false.
   */
  public static boolean isArrayType(@Nullable JSExpression expression) {
    if (expression instanceof JSArrayLiteralExpression) return true;
    return isArrayType(JSResolveUtil.getExpressionJSType(expression));
  }

  /**
   * A union counts when any member is array-like, so "string[] | undefined" is treated as an array
   * type.
   */
  public static boolean isArrayType(@Nullable JSType type) {
    if (type == null) return false;
    if (JSTypeUtils.isArrayLikeType(type)) return true;
    if (type instanceof JSUnionType) {
      return ((JSUnionType)type).getTypes().stream().anyMatch(JSTypeUtils::isArrayLikeType);
    }
    return false;
  }

  /**
   * Decides whether a loop body can become a forEach callback. Besides the inherited rule that the
   * index appears only as "collection[index]", it rejects this without arrow functions, returns,
   * yields and awaits at the loop's own function level, breaks that end this loop, and a
   * var-declared index used inside nested functions. A missing loop, collection, index, body or
   * unresolvable collection gives false.
   */
  public static boolean canExtractLoopBodyToFunction(@Nullable JSLoopStatement loopStatement,
                                                     @Nullable JSExpression collectionExpression,
                                                     @Nullable PsiElement indexVariable) {
    if (loopStatement == null || collectionExpression == null || indexVariable == null) return false;
    JSStatement body = loopStatement.getBody();
    if (body == null) return false;
    PsiElement collectionReference = resolveCollectionReference(collectionExpression);
    if (collectionReference == null) return false;
    final boolean hasArrowFunctions = DialectDetector.hasFeature(loopStatement, JSLanguageFeature.ARROW_FUNCTIONS);
    return new LoopBodyCollectionIndexedAccessVisitor(collectionReference, indexVariable) {
      // Counts how many functions enclose the current node inside the body; zero means the code
      // runs directly at the loop's level and would move into the new callback.
      private int myFunctionNestingDepth = 0;

      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        super.visitJSReferenceExpression(node);
        //index variable is not passed as a callback parameter, it shouldn't be "var" (JavaScript lacks block scoping for "var")
        if (myFunctionNestingDepth > 0 && JSPsiImplUtils.isVar(indexVariable)) {
          myResult = false;
        }
      }

      @Override
      public void visitJSThisExpression(JSThisExpression node) {
        // Conversion emits an arrow callback when the dialect supports arrows, which keeps the
        // outer this; with a function(){} callback this would refer to something else.
        if (!hasArrowFunctions) {
          myResult = false;
        }
      }

      @Override
      public void visitJSReturnStatement(JSReturnStatement node) {
        // A return at the loop's level would, after conversion, only leave the callback; returns
        // inside nested functions are theirs, so the walk continues into them.
        if (myFunctionNestingDepth == 0) {
          myResult = false;
        }
        else {
          super.visitJSReturnStatement(node);
        }
      }

      @Override
      public void visitJSBreakStatement(JSBreakStatement node) {
        // A break ending this loop, directly or through its label, has no equivalent inside
        // forEach; breaks of inner loops and switches pass.
        if (labelsTo(node, loopStatement)) {
          myResult = false;
        }
      }

      @Override
      public void visitJSYieldExpression(JSYieldExpression statement) {
        // A yield at the loop's level cannot move into a callback that isn't a generator, so it
        // blocks the conversion.
        if (myFunctionNestingDepth == 0) {
          myResult = false;
        }
        else {
          super.visitJSYieldExpression(statement);
        }
      }

      @Override
      public void visitJSPrefixExpression(JSPrefixExpression node) {
        // An await at the loop's level would land in a callback that isn't async, so only awaits
        // inside nested functions are allowed.
        if (myFunctionNestingDepth == 0 && node.getOperationSign() == JSTokenTypes.AWAIT_KEYWORD) {
          myResult = false;
        }
        else {
          super.visitJSPrefixExpression(node);
        }
      }

      // Entering a nested function raises the depth; elementFinished lowers it again when that
      // function's subtree is done, keeping the count balanced.
      @Override
      public boolean visitAsFunction(JSFunction function) {
        myFunctionNestingDepth++;
        return false;
      }

      @Override
      protected void elementFinished(@NotNull PsiElement element) {
        if (element instanceof JSFunction) {
          myFunctionNestingDepth--;
        }
        super.elementFinished(element);
      }
    }.canExtract(body);
  }

  /**
   * Runs just the base check: every reference to the index variable must be an index into the
   * resolved collection, with no control-flow restrictions. Null arguments or an unresolvable
   * collection give false.
   */
  public static boolean containsOnlyIndexedAccessToCollection(@Nullable JSStatement body,
                                                              @Nullable JSExpression collectionExpression,
                                                              @Nullable PsiElement indexVariable) {
    if (body == null || collectionExpression == null || indexVariable == null) return false;
    PsiElement collectionReference = resolveCollectionReference(collectionExpression);
    if (collectionReference == null) return false;
    return new LoopBodyCollectionIndexedAccessVisitor(collectionReference, indexVariable).canExtract(body);
  }

  /**
   * Resolves only reference expressions, qualified ones such as "obj.items" included; a call like
   * "getItems()" or a literal gives null, which callers treat as not convertible.
   */
  @Nullable
  public static PsiElement resolveCollectionReference(@Nullable JSExpression collectionExpression) {
    if (!(collectionExpression instanceof JSReferenceExpression)) return null;
    return ((JSReferenceExpression)collectionExpression).resolve();
  }

  /**
   * Replaces an indexed loop with a forEach call. One walk collects both the "collection[index]"
   * accesses and the continues targeting this loop; accesses become the item name, continues
   * become returns, and the item declaration is deleted. The loop is then reread through a smart
   * pointer because those edits can invalidate it, its body moves into "arr.forEach(item =>
   * {...})" or the function(){} form, and the call replaces the loop. Returns the inserted
   * statement, or null when the body, collection or reread loop is missing.
   */
  @Nullable
  public static JSStatement replaceLoopWithForEachFunction(@NotNull JSLoopStatement loopStatement,
                                                           @NotNull JSExpression collectionExpression,
                                                           @NotNull PsiElement indexVariable,
                                                           @Nullable JSVarStatement itemAssignment) {
    final JSStatement body = loopStatement.getBody();
    final PsiElement collectionReference = resolveCollectionReference(collectionExpression);
    if (body == null || collectionReference == null) return null;

    final Collection<JSContinueStatement> continueStatements = new ArrayList<>();

    final Collection<JSIndexedPropertyAccessExpression> propertyAccessExpressions =
      new ExtractCollectionIndexedAccessVisitor(collectionReference, indexVariable) {
        @Override
        public void visitJSContinueStatement(JSContinueStatement node) {
          // Only continues aimed at this loop become returns; a continue for an inner loop keeps
          // its meaning and is left alone.
          if (labelsTo(node, loopStatement)) {
            continueStatements.add(node);
          }
        }
      }.visitAndExtractIndexedAccess(body);

    // An existing "const x = arr[i];" supplies the name x, so code already using x keeps working
    // once that declaration is removed; otherwise a unique name based on "item" is chosen.
    final String itemName = getItemVariableName(itemAssignment, loopStatement);
    for (JSIndexedPropertyAccessExpression expression : propertyAccessExpressions) {
      final JSReferenceExpression referenceExpression =
        JSPsiElementFactory.createJSExpression(itemName, expression, JSReferenceExpression.class);
      expression.replace(referenceExpression);
    }
    final String semicolon = JSCodeStyleSettings.getSemicolon(loopStatement);
    for (JSContinueStatement statement : continueStatements) {
      // In the callback a return ends the current element's call, which matches continue moving to
      // the next iteration.
      final JSStatement returnStatement = JSPsiElementFactory.createJSStatement("return" + semicolon, statement);
      statement.replace(returnStatement);
    }

    // Deleting the item declaration and reformatting can invalidate the loop element, so it is
    // tracked by a smart pointer and read back afterwards.
    SmartPsiElementPointer<JSLoopStatement> loopPointer = SmartPointerManager.createPointer(loopStatement);
    final PsiFile file = loopStatement.getContainingFile();
    if (file != null && itemAssignment != null) {
      removeItemAssignmentAndReformat(file, itemAssignment);
    }

    final JSLoopStatement oldLoopStatement = loopPointer.getElement();
    if (oldLoopStatement == null) return null;

    final JSStatement bodyCopy = oldLoopStatement.getBody();
    if (bodyCopy == null) return null;

    final boolean hasArrowFunctions = DialectDetector.hasFeature(collectionExpression, JSLanguageFeature.ARROW_FUNCTIONS);
    // With arrows: "arr.forEach(x => {});"; without: "arr.forEach(function(x) {});". The empty
    // block is a placeholder for the loop body.
    final String statementText =
      String.format("%s.forEach(%s%s%s {})%s", collectionExpression.getText(), hasArrowFunctions ? "" : "function(", itemName,
                    hasArrowFunctions ? " => " : ") ", semicolon);
    final JSStatement forEachOrphan = JSPsiElementFactory.createJSStatement(statementText, collectionExpression);

    // The placeholder block is the first block found inside the new statement; it is swapped for
    // the rewritten loop body.
    final JSBlockStatement blockStatement = PsiTreeUtil.findChildOfType(forEachOrphan, JSBlockStatement.class);
    assert blockStatement != null;
    blockStatement.replace(bodyCopy);
    // replace returns the element now in the tree, which callers can pass to
    // invokeReplaceArgumentNameTemplate.
    return oldLoopStatement.replace(forEachOrphan);
  }

  /**
   * Replaces each "collection[index]" in the body with a reference to itemName, e.g. "arr[i].name"
   * becomes "item.name"; other uses of the index are not touched.
   */
  public static void replacePropertyAccessExpressions(@NotNull JSStatement body,
                                                      @NotNull PsiElement collectionReference,
                                                      @NotNull PsiElement indexVariable,
                                                      @NotNull String itemName) {
    final Collection<JSIndexedPropertyAccessExpression> propertyAccessExpressions =
      new ExtractCollectionIndexedAccessVisitor(collectionReference, indexVariable).visitAndExtractIndexedAccess(body);
    for (JSIndexedPropertyAccessExpression expression : propertyAccessExpressions) {
      final JSReferenceExpression referenceExpression =
        JSPsiElementFactory.createJSExpression(itemName, expression, JSReferenceExpression.class);
      expression.replace(referenceExpression);
    }
  }

  /**
   * Finds an item declaration of the form "const x = arr[i];" in a block body: the first var
   * statement in the block must declare exactly one variable, initialized with an indexed access
   * whose qualifier resolves to the collection and whose index resolves to the index variable. Any
   * other shape, or an unnamed variable, gives null.
   */
  @Nullable
  public static JSVarStatement findCollectionItemAssignment(@NotNull JSStatement body,
                                                            @NotNull PsiElement collectionReference,
                                                            @NotNull PsiElement indexVariable) {
    if (!(body instanceof JSBlockStatement)) return null;
    // Only the first var statement is examined, wherever it sits in the block; a later matching
    // declaration is not found.
    final JSVarStatement variableDeclaration = (JSVarStatement)ContainerUtil.find(((JSBlockStatement)body).getStatementListItems(),
                                                                                  s -> s instanceof JSVarStatement);
    if (variableDeclaration == null) return null;
    final JSInitializerOwner[] declarations = variableDeclaration.getDeclarations();
    if (declarations.length != 1 || !(declarations[0] instanceof JSVariable)) return null;
    final JSVariable variable = (JSVariable)declarations[0];
    final JSExpression initializer = variable.getInitializer();
    if (!(initializer instanceof JSIndexedPropertyAccessExpression)) return null;

    JSExpression qualifier = ((JSIndexedPropertyAccessExpression)initializer).getQualifier();
    JSExpression indexExpression = ((JSIndexedPropertyAccessExpression)initializer).getIndexExpression();
    if (!(indexExpression instanceof JSReferenceExpression) || !(qualifier instanceof JSReferenceExpression)) return null;

    if (!referencesTo((JSReferenceExpression)qualifier, collectionReference) ||
        !referencesTo((JSReferenceExpression)indexExpression, indexVariable)) return null;

    return variable.getName() != null ? variableDeclaration : null;
  }

  /**
   * Uses the name of a single-variable declaration. A declaration with several variables gives the
   * literal "item" without a uniqueness check, while a missing declaration or name gives a unique
   * name based on "item" within scope.
   */
  @NotNull
  public static String getItemVariableName(@Nullable JSVarStatement itemVariableDeclaration, @Nullable PsiElement scope) {
    if (itemVariableDeclaration != null) {
      JSVariable[] variables = itemVariableDeclaration.getVariables();
      if (variables.length != 1) return "item";
      String name = variables[0].getName();
      if (name != null) return name;
    }
    return JSNameSuggestionsUtil.ensureUniqueVariableName("item", scope, ContainerUtil.emptyList(), false);
  }

  /**
   * After a conversion, starts an inline template so the user can rename the callback's parameter
   * together with its uses in the new call. Postponed document operations are flushed first and
   * the statement is reread through a smart pointer, since that flush can invalidate it. Nothing
   * happens without an editor, a parameter or a name, and the method stops before starting the
   * template if any found reference isn't a JSReferenceExpression.
   */
  public static void invokeReplaceArgumentNameTemplate(@NotNull Project project,
                                                       @Nullable Editor editor,
                                                       @NotNull JSStatement forEachCall) {
    if (editor == null) return;
    SmartPsiElementPointer<JSStatement> pointer = SmartPointerManager.createPointer(forEachCall);
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    forEachCall = pointer.getElement();
    if (forEachCall == null) return;

    editor.getCaretModel().moveToOffset(forEachCall.getTextOffset());

    final JSParameter insertedParam = PsiTreeUtil.findChildOfType(forEachCall, JSParameter.class);
    if (insertedParam == null) return;
    final String parameterName = insertedParam.getName();
    if (parameterName == null) return;

    final TemplateBuilderImpl builder = new TemplateBuilderImpl(forEachCall);
    // The parameter is the editable segment, starting with its current name; the last argument
    // true makes the template always stop there.
    builder.replaceElement(insertedParam, parameterName, new ConstantNode(parameterName), true);
    final Collection<PsiReference> references = ReferencesSearch.search(insertedParam, new LocalSearchScope(forEachCall)).findAll();
    for (PsiReference reference : references) {
      if (!(reference instanceof JSReferenceExpression)) return;
      // Each use mirrors the parameter's segment by name and is not a stop of its own, so typing a
      // new name updates every use.
      builder.replaceElement(reference, parameterName, parameterName, false);
    }
    final Template template = builder.buildInlineTemplate();

    TemplateManager.getInstance(project).startTemplate(editor, template);
  }

  /**
   * FOR_OF produces "for (const x of arr)", INDEXED produces "for (let i = 0; i < arr.length;
   * i++)".
   */
  public enum LoopType {FOR_OF, INDEXED}

  /**
   * Describes one array callback: its declaration, the element where the loop will be inserted
   * (used to pick unique names) and two parameter slots, index 0 for the item and index 1 for the
   * index. getArrayFunctionInfo fills both slots before any other use.
   */
  private static final class ArrayFunctionInfo {
    @NotNull private final JSFunction myFunction;
    @NotNull private final PsiElement myInsertionScope;
    private final ArrayFunctionParameter @NotNull [] myParameters = new ArrayFunctionParameter[2];

    private ArrayFunctionInfo(@NotNull JSFunction function, @NotNull PsiElement insertionScope) {
      myFunction = function;
      myInsertionScope = insertionScope;
    }

    @Nullable
    private ArrayFunctionParameter getItem() {
      return myParameters[0];
    }

    private void createItemParameter(@Nullable JSParameterListElement element) {
      createParameter(0, element, ITEM_DEFAULT_NAME);
    }

    /**
     * Specified means the callback itself declares the parameter, as opposed to a generated
     * default.
     */
    private boolean isItemSpecified() {
      return getItem() != null && !getItem().isDefault();
    }

    @Nullable
    private ArrayFunctionParameter getIndex() {
      return myParameters[1];
    }

    private void createIndexParameter(@Nullable JSParameterListElement element) {
      createParameter(1, element, INDEX_DEFAULT_NAME);
    }

    private boolean isIndexSpecified() {
      return getIndex() != null && !getIndex().isDefault();
    }

    @NotNull
    private JSFunction getDeclaration() {
      return myFunction;
    }

    private void createParameter(int index, @Nullable JSParameterListElement element, @NotNull String defaultName) {
      myParameters[index] = ArrayFunctionParameter.create(element, defaultName, myFunction, myInsertionScope);
    }

    /**
     * Wraps both slots; renameParameterUsages calls methods on each element, which relies on
     * getArrayFunctionInfo having filled both.
     */
    @NotNull
    private List<ArrayFunctionParameter> getParameters() {
      return ContainerUtil.immutableList(myParameters);
    }

    /**
     * Joins the new names of parameters the callback declares, skipping defaults, e.g. a callback
     * "(v, k)" gives "v,k" and "(v)" gives just "v"; used as the argument list when a referenced
     * callback is called from the loop.
     */
    @NotNull
    private String buildParametersToString() {
      return StringUtil.join(ContainerUtil.mapNotNull(
        myParameters, parameter -> parameter == null || parameter.isDefault() ? null : parameter.getNewReference()), ",");
    }

    /**
     * Rewrites references in the callback declaration itself, not in a copy, so any body copied
     * afterwards already uses the new names.
     */
    private void renameParameterUsages() {
      for (final ArrayFunctionParameter parameter : getParameters()) {
        if (parameter.shouldRename()) {
          parameter.rename(getDeclaration());
        }
      }
    }
  }

  /**
   * One callback parameter: either a default with a generated name and no source element, or a
   * declared parameter with a map from its variable names to the unique names they must take at
   * the insertion point. myModifiedElement caches the rebuilt parameter so it is created once.
   */
  private static final class ArrayFunctionParameter {
    @Nullable private final JSParameterListElement myOriginalElement;
    @NotNull private final Map<String, String> myElementsToRename;
    @Nullable private final String myDefaultName;
    @Nullable private JSParameterListElement myModifiedElement;

    @NotNull
    private static ArrayFunctionParameter create(@Nullable JSParameterListElement element,
                                                 @NotNull String defaultName,
                                                 @NotNull JSFunction function,
                                                 @NotNull PsiElement insertionScope) {
      if (element == null) {
        // A default parameter has no element to rename, so only its name has to avoid clashes at
        // the insertion scope.
        defaultName = JSNameSuggestionsUtil.ensureUniqueVariableName(defaultName, insertionScope, Collections.emptyList(), false);
        return new ArrayFunctionParameter(defaultName);
      }
      Collection<JSVariable> variables = getVariablesFromParameter(element);
      HashMap<String, String> elementsToRename = new HashMap<>();
      for (JSVariable variable : variables) {
        String originalName = variable.getName();
        if (originalName == null) continue;
        String newName =
          JSNameSuggestionsUtil.ensureUniqueVariableName(originalName, insertionScope, Collections.emptyList(), false, function);
        // Only names that change are recorded, so an empty map means the parameter needs no
        // renaming, which shouldRename checks.
        if (!newName.equals(originalName)) {
          elementsToRename.put(originalName, newName);
        }
      }
      return new ArrayFunctionParameter(element, elementsToRename);
    }

    /**
     * A destructuring parameter yields every variable inside it, e.g. "({a, b})" gives a and b; a
     * plain variable yields itself; any other element yields an empty list.
     */
    private static Collection<JSVariable> getVariablesFromParameter(@NotNull JSParameterListElement element) {
      if (element instanceof JSDestructuringParameter) {
        return PsiTreeUtil.findChildrenOfType(element, JSVariable.class);
      }
      else if (element instanceof JSVariable) {
        return ContainerUtil.newArrayList((JSVariable)element);
      }
      else {
        return ContainerUtil.emptyList();
      }
    }

    private ArrayFunctionParameter(@NotNull String defaultName) {
      myOriginalElement = null;
      myElementsToRename = Collections.emptyMap();
      myDefaultName = defaultName;
    }

    private ArrayFunctionParameter(@NotNull JSParameterListElement originalElement, @NotNull Map<String, String> elementsToRename) {
      myOriginalElement = originalElement;
      myElementsToRename = elementsToRename;
      myDefaultName = null;
    }

    /**
     * The name to use when referring to the parameter in the loop: the generated name for a
     * default, otherwise the name of the rebuilt parameter with renames applied.
     */
    @Nullable
    private String getNewReference() {
      if (isDefault()) return myDefaultName;
      JSParameterListElement parameter = getProcessedParameter();
      return parameter != null ? parameter.getName() : myDefaultName;
    }

    /**
     * Unlike getNewReference this returns the full parameter text, pattern and type annotation
     * included, e.g. "k: number", for use as a declaration.
     */
    @Nullable
    private String getNewVariableDeclaration() {
      if (isDefault()) return myDefaultName;
      JSParameterListElement parameter = getProcessedParameter();
      return parameter != null ? parameter.getText() : myDefaultName;
    }

    /**
     * Rebuilds the parameter from its declaration text plus type annotation, then renames
     * variables per the map inside the new element only; the original stays untouched. An optional
     * parameter has its type wrapped with undefined, so "k?: number" ends with a type text such as
     * "number | undefined". The result is cached, and null is returned when there is no original
     * or declaration element.
     */
    @Nullable
    private JSParameterListElement getProcessedParameter() {
      if (myModifiedElement != null) return myModifiedElement;
      if (myOriginalElement == null) return null;
      PsiElement declarationElement = myOriginalElement.getDeclarationElement();
      if (declarationElement == null) return null;
      PsiElement typeElement = myOriginalElement.getTypeElement();
      String newElementText = declarationElement.getText();
      if (typeElement != null) {
        if (myOriginalElement.isOptional()) {
          JSType newType = TypeScriptTypeGuard.wrapWithUndefined(myOriginalElement.getSimpleType(),
                                                                 JSTypeSourceFactory.createTypeSource(myOriginalElement, true));
          if (newType != null) {
            newElementText += ": " + newType.getTypeText(JSType.TypeTextFormat.CODE);
          }
        }
        else {
          newElementText += ": " + typeElement.getText();
        }
      }
      JSParameterListElement newElement = JSChangeUtil.createParameter(newElementText, myOriginalElement);
      Collection<JSVariable> variables = getVariablesFromParameter(newElement);
      for (JSVariable variable : variables) {
        final String variableName = variable.getName();
        if (variableName != null && myElementsToRename.containsKey(variableName)) {
          PsiElement nameIdentifier = variable.getNameIdentifier();
          if (nameIdentifier == null) continue;
          // The identifier is replaced within its parent so only the name changes and the rest of
          // the pattern and type remain.
          JSChangeUtil.doIdentifierReplacement(nameIdentifier.getParent(), nameIdentifier, myElementsToRename.get(variableName));
        }
      }
      myModifiedElement = newElement;
      return myModifiedElement;
    }

    private boolean isDefault() {
      return myOriginalElement == null;
    }

    @Nullable
    private JSParameterListElement getOriginalElement() {
      return myOriginalElement;
    }

    private boolean shouldRename() {
      return !isDefault() && !myElementsToRename.isEmpty();
    }

    /**
     * Replaces every reference to a renamed variable within scope by the new name; the parameter
     * declarations themselves are renamed separately by getProcessedParameter.
     */
    private void rename(@NotNull PsiElement scope) {
      JSParameterListElement parameterElement = getOriginalElement();
      if (parameterElement == null) return;
      Collection<JSVariable> variables = getVariablesFromParameter(parameterElement);
      for (JSVariable variable : variables) {
        final String variableName = variable.getName();
        if (variableName != null && myElementsToRename.containsKey(variableName)) {
          Collection<PsiReference> references = ReferencesSearch.search(variable, new LocalSearchScope(scope)).findAll();
          for (PsiReference reference : references) {
            PsiElement element = reference.getElement();
            if (element instanceof JSReferenceExpression) {
              element.replace(JSPsiElementFactory.createJSExpression(myElementsToRename.get(variableName), element));
            }
          }
        }
      }
    }
  }

  /**
   * Checks that every reference to the index variable is the index of an access on the collection:
   * "arr[i]" passes, while "arr[i + 1]", "other[i]" or "log(i)" set myResult to false. myResult
   * only moves from true to false, so one failure decides the result.
   */
  private static class LoopBodyCollectionIndexedAccessVisitor extends JSRecursiveWalkingElementSkippingNestedFunctionsVisitor {
    @NotNull private final PsiElement myCollectionReference;
    @NotNull private final PsiElement myIndexVariable;

    /**
     * Protected so subclasses such as the one in canExtractLoopBodyToFunction can add their own
     * failure conditions.
     */
    protected Boolean myResult = true;

    private LoopBodyCollectionIndexedAccessVisitor(@NotNull PsiElement collectionReference, @NotNull PsiElement indexVariable) {
      myIndexVariable = indexVariable;
      myCollectionReference = collectionReference;
    }

    @Override
    public boolean visitAsFunction(JSFunction function) {
      return false;
    }

    @Override
    public void visitJSReferenceExpression(JSReferenceExpression node) {
      super.visitJSReferenceExpression(node);
      // The name check and resolve in referencesTo skip all references that aren't to the index
      // variable.
      if (!referencesTo(node, myIndexVariable)) return;
      final PsiElement referenceParent = node.getParent();
      if (!(referenceParent instanceof JSIndexedPropertyAccessExpression)) {
        myResult = false;
        return;
      }
      JSExpression qualifier = ((JSIndexedPropertyAccessExpression)referenceParent).getQualifier();
      if (!(qualifier instanceof JSReferenceExpression) || !referencesTo(((JSReferenceExpression)qualifier), myCollectionReference)) {
        myResult = false;
      }
    }

    /**
     * Walks the body once and reports the accumulated result; myResult is never reset, so each
     * visitor serves a single body.
     */
    public boolean canExtract(@NotNull JSElement body) {
      visitElement(body);
      return myResult;
    }
  }

  /**
   * Collects every "collection[index]" access in a body, extending the plain recursive walker
   * rather than the one that skips nested functions. Callers run it only on bodies that passed the
   * checking visitor.
   */
  private static class ExtractCollectionIndexedAccessVisitor extends JSRecursiveWalkingElementVisitor {
    @NotNull private final Collection<JSIndexedPropertyAccessExpression> myPropertyAccessExpressions;
    @NotNull private final PsiElement myCollectionReference;
    @NotNull private final PsiElement myIndexVariable;

    private ExtractCollectionIndexedAccessVisitor(@NotNull PsiElement collectionReference,
                                                  @NotNull PsiElement indexVariable) {
      myCollectionReference = collectionReference;
      myIndexVariable = indexVariable;
      myPropertyAccessExpressions = new ArrayList<>();
    }

    @Override
    public void visitJSReferenceExpression(JSReferenceExpression node) {
      super.visitJSReferenceExpression(node);
      if (!referencesTo(node, myIndexVariable)) return;
      final PsiElement referenceParent = node.getParent();
      // Relies on the earlier check that the index variable is used only as an index; any other
      // use fails this assertion.
      assert referenceParent instanceof JSIndexedPropertyAccessExpression;
      JSExpression qualifier = ((JSIndexedPropertyAccessExpression)referenceParent).getQualifier();
      if (qualifier instanceof JSReferenceExpression && referencesTo((JSReferenceExpression)qualifier, myCollectionReference)) {
        myPropertyAccessExpressions.add((JSIndexedPropertyAccessExpression)referenceParent);
      }
    }

    @NotNull
    public Collection<JSIndexedPropertyAccessExpression> visitAndExtractIndexedAccess(@NotNull JSElement body) {
      visitElement(body);
      return myPropertyAccessExpressions;
    }
  }

  /**
   * Compares names before resolving when the target is named, so references with a different name
   * are rejected without the cost of resolution; unnamed targets are compared by resolution only.
   */
  private static boolean referencesTo(@Nullable JSReferenceExpression referenceExpression, @Nullable PsiElement target) {
    if (target == null || referenceExpression == null) return false;
    if (target instanceof PsiNamedElement && !StringUtil.equals(((PsiNamedElement)target).getName(), referenceExpression.getReferenceName())) {
      return false;
    }
    return target.equals(referenceExpression.resolve());
  }

  /**
   * Finds the statement a break or continue refers to and unwraps a label, so "outer: for (...)"
   * with "break outer" matches the loop. Any other statement kind or an unresolved target gives
   * false.
   */
  private static boolean labelsTo(@NotNull JSStatementWithLabelReference labelOwner, @NotNull JSStatement possibleTarget) {
    JSStatement statement;
    if (labelOwner instanceof JSContinueStatement) {
      statement = ((JSContinueStatement)labelOwner).getStatementToContinue();
    }
    else if (labelOwner instanceof JSBreakStatement) {
      statement = ((JSBreakStatement)labelOwner).getStatementToBreak();
    }
    else {
      return false;
    }
    if (statement instanceof JSLabeledStatement) {
      statement = ((JSLabeledStatement)statement).getStatement();
    }
    return statement != null && statement.equals(possibleTarget);
  }


  @Nullable
  public static Pair<PsiElement, JSExpression> getSequentiallyIteratedArrayIndexedFor(@NotNull JSForStatement forStatement) {
    return getSequentiallyIteratedArrayIndexedFor(forStatement, true);
  }

  /**
   * Recognizes "for (let i = 0; i < arr.length; i++)" and returns the counter's declaration paired
   * with the array expression, or null. The counter comes from the loop's declaration or its
   * initialization expression, the condition must be "counter < X.length" and the update must step
   * the counter by exactly one.
   */
  @Nullable
  public static Pair<PsiElement, JSExpression> getSequentiallyIteratedArrayIndexedFor(@NotNull JSForStatement forStatement,
                                                                                      boolean strict) {
    final JSVarStatement declaration = forStatement.getVarDeclaration();
    final PsiElement counter = declaration != null
                                  ? resolveLoopInitializationVariable(declaration)
                                  : resolveLoopInitializationVariable(forStatement.getInitialization());
    if (counter == null) return null;
    JSExpression arrayExpression = resolveIteratedArrayExpression(forStatement.getCondition(), counter, strict);
    if (arrayExpression == null) return null;

    return isCounterIncrementedStepwise(forStatement.getUpdate(), counter) ? Pair.create(counter, arrayExpression) : null;
  }

  @Nullable
  private static JSExpression resolveIteratedArrayExpression(@Nullable JSExpression expression,
                                                             @NotNull PsiElement counter,
                                                             boolean strict) {
    // Only the form "counter < something" is accepted, so "i <= arr.length" or "arr.length > i"
    // give null.
    if (!(expression instanceof JSBinaryExpression)) return null;

    final JSBinaryExpression binaryExpression = (JSBinaryExpression)expression;
    final JSExpression counterExpression = binaryExpression.getLOperand();
    if (!(counterExpression instanceof JSReferenceExpression)) return null;
    if (!Objects.equals(((JSReferenceExpression)counterExpression).resolve(), counter)) return null;
    final IElementType operator = binaryExpression.getOperationSign();
    return operator == JSTokenTypes.LT ? resolveArrayFromLengthExpression(binaryExpression.getROperand(), strict) : null;
  }

  /**
   * Expects "X.length" and returns X. In strict mode X must be an array type; otherwise an unknown
   * or any type is accepted as well, e.g. an untyped "data.length" passes only when strict is
   * false.
   */
  @Nullable
  private static JSExpression resolveArrayFromLengthExpression(@Nullable JSExpression expression, boolean strict) {
    if (!(expression instanceof JSReferenceExpression)) return null;
    final JSReferenceExpression referenceExpression = (JSReferenceExpression)expression;
    final JSExpression collectionExpression = referenceExpression.getQualifier();
    if (collectionExpression == null || !"length".equals(referenceExpression.getReferenceName())) return null;
    // Types are skipped only when not strict and the collection's type is null or any.
    final boolean checkTypes = strict || !JSTypeUtils.isNullOrAny(JSResolveUtil.getExpressionJSType(collectionExpression));
    if (!checkTypes || isArrayType(collectionExpression)) {
      return collectionExpression;
    }
    return null;
  }

  /**
   * Requires an increment of exactly one and that every reference in the update resolves to the
   * counter, so an update touching another variable is rejected.
   */
  private static boolean isCounterIncrementedStepwise(@Nullable JSExpression expression, @NotNull PsiElement counter) {
    if (ExpressionUtil.computeIncrementDecrementAmount(expression) != 1) return false;
    final Collection<JSReferenceExpression> referenceExpressions =
      PsiTreeUtil.collectElementsOfType(expression, JSReferenceExpression.class);
    return ContainerUtil.all(referenceExpressions, referenceExpression -> Objects.equals(referenceExpression.resolve(), counter));
  }

  /**
   * Accepts a var statement with exactly one variable, an assignment such as "i = 0", a definition
   * expression or a bare unqualified reference, and returns the resolved element only when it is
   * still valid.
   */
  @Nullable
  public static PsiElement resolveLoopInitializationVariable(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof JSVarStatement) {
      JSVariable[] variables = ((JSVarStatement)element).getVariables();
      return variables.length == 1 ? variables[0] : null;
    }
    if (element instanceof JSExpression) {
      JSReferenceExpression reference = null;
      if (element instanceof JSAssignmentExpression) {
        element = ((JSAssignmentExpression)element).getLOperand();
      }
      if (element instanceof JSDefinitionExpression) {
        final JSExpression expression = ((JSDefinitionExpression)element).getExpression();
        if (!(expression instanceof JSReferenceExpression)) return null;
        reference = (JSReferenceExpression)expression;
      }
      if (element instanceof JSReferenceExpression && ((JSReferenceExpression)element).getQualifier() == null) {
        reference = (JSReferenceExpression)element;
      }
      if (reference != null) {
        PsiElement resolved = reference.resolve();
        return resolved != null && resolved.isValid() ? resolved : null;
      }
    }
    return null;
  }

  /**
   * Deletes the statement and reformats the gap it leaves between its neighbours. Both neighbours
   * must exist after skipping whitespace, otherwise nothing happens. The format range is taken
   * from the neighbours before deletion, while offsets still describe the surrounding code, and
   * formatting happens only in physical files.
   */
  static void removeItemAssignmentAndReformat(@NotNull PsiFile file, @Nullable JSVarStatement statement) {
    if (statement == null || !statement.isValid()) return;
    final PsiElement prev = PsiTreeUtil.skipWhitespacesBackward(statement);
    final PsiElement next = PsiTreeUtil.skipWhitespacesForward(statement);
    if (prev == null || next == null) return;
    FormatFixer fixer = null;
    if (file.isPhysical()) {
      fixer = FormatFixer.create(file, TextRange.create(prev.getTextRange().getEndOffset(), next.getTextRange().getStartOffset()),
                                 FormatFixer.Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact);
    }
    statement.delete();
    if (fixer != null) {
      fixer.fixFormat();
    }
  }
}
