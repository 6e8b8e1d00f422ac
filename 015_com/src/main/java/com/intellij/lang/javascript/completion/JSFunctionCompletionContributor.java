/*
 * Offers function-literal completions when the caret is on an unqualified reference whose expected
 * type resolves to a function type. fillCompletionVariants checks the context and gets that
 * function type from getFunctionTypeOrNull. It then derives parameter names with getParameterNames
 * and adds one lookup element per prefix of that name list through addSignature. Each element is
 * either an arrow-function head or a full anonymous function with an empty body, formatted from
 * code style settings. Each element carries a priority equal to its parameter count, which the
 * custom weigher reads when sorting.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionSorter;
import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSFunctionCompletionContributor extends CompletionContributor {

  /**
   * Read once at construction; when true, createLookupElement tags every element with TEST_MARKER.
   */
  private final boolean isUnitTest;
  public static final Key<Boolean> TEST_MARKER = new Key<>("JSFunctionCompletionContributor.tests.marker");

  JSFunctionCompletionContributor() {
    isUnitTest = ApplicationManager.getApplication().isUnitTestMode();
  }

  /**
   * Ranks elements by the value JSCompletionUtil.getLookupElementPriority returns;
   * fillCompletionVariants installs it as the only weigher of the relevance sorter.
   */
  LookupElementWeigher myWeigher = new LookupElementWeigher("priority") {
    @NotNull
    @Override
    public Double weigh(@NotNull LookupElement element) {
      return JSCompletionUtil.getLookupElementPriority(element);
    }
  };

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    super.fillCompletionVariants(parameters, result);
    final PsiElement parent = JSUtils.getParentSkipParentheses(parameters.getPosition());
    final JSExpression contextExpression = parent instanceof JSExpression ? (JSExpression)parent : null;
    // Only a bare name such as `foo`, not `a.foo` or a non-reference expression, is a spot where a
    // function literal can be offered.
    if (!(contextExpression instanceof JSReferenceExpression && ((JSReferenceExpression)contextExpression).getQualifier() == null)) return;
    // Completion runs on a copy of the file, so the expected type is looked up on the original
    // element where one exists.
    JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)CompletionUtilCoreImpl.getOriginalOrSelf(contextExpression));
    // Types that are not source-strict are ignored unless they are unions, since a union may hold
    // a function member.
    if (expectedType == null || !(expectedType.isSourceStrict() || expectedType instanceof JSUnionType)) return;
    final JSFunctionTypeImpl jsFunctionType = getFunctionTypeOrNull(expectedType, contextExpression);
    if (jsFunctionType == null) return;

    // Replaces the default ordering so that only myWeigher decides the order of these elements.
    result = result.withRelevanceSorter(CompletionSorter.emptySorter().weigh(myWeigher));

    if (JSCompletionUtil.isUnparsedContextBeforeGenerics(parent.getParent())) {
      return;
    }
    final CommonCodeStyleSettings commonSettings = JSCodeStyleSettings.getCommonSettings(parameters.getPosition());
    final JSCodeStyleSettings jsCodeStyleSettings = JSCodeStyleSettings.getSettings(parameters.getPosition());
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(parameters.getPosition());
    // Arrow syntax is used only when the detected dialect supports it; an unknown dialect falls
    // back to function expressions.
    boolean generateArrowFunction = dialect != null && dialect.hasFeature(JSLanguageFeature.ARROW_FUNCTIONS);
    List<String> functionParams = getParameterNames(contextExpression, jsFunctionType);
    // One element per prefix of the names, with the prefix length as priority: names [a, b] give
    // i=1 ("a") and i=2 ("a, b"). The empty prefix is skipped unless there are no names, in which
    // case only i=0 is added.
    for (int i = functionParams.isEmpty() ? 0 : 1; i <= functionParams.size(); i++) {
      addSignature(result, functionParams.subList(0, i), commonSettings, jsCodeStyleSettings, generateArrowFunction, i);
    }
  }

  /**
   * Walks the function type's parameters in order. A named parameter becomes a name made unique in
   * scope. An unnamed parameter with a simple type gets the first name suggested from that type,
   * or "p" plus its 1-based position (third parameter gives "p3"). Parameters with neither are
   * dropped, so the list can be shorter than the signature. usedParameterNames keeps the results
   * distinct from each other.
   */
  private @NotNull
  static List<String> getParameterNames(@NotNull PsiElement scope, @NotNull JSFunctionTypeImpl functionType) {
    final HashSet<String> usedParameterNames = new HashSet<>();
    final ArrayList<String> parameters = new ArrayList<>();
    // Counts every parameter, dropped ones included, so fallback names follow the real position.
    int index = 0;

    for (Pair<String, JSParameterTypeDecorator> pair : functionType.getParametersWithName()) {
      index++;
      if (!StringUtil.isEmpty(pair.first)) {
        String uniqueVariableName = JSNameSuggestionsUtil.ensureUniqueVariableName(pair.first, scope, usedParameterNames, false);
        usedParameterNames.add(uniqueVariableName);
        parameters.add(uniqueVariableName);
      }
      else if (pair.second.getSimpleType() != null) {
        Collection<String> names = JSNameSuggestionsUtil.generateVariableNamesFromType(pair.second.getSimpleType(), scope, usedParameterNames);
        String firstItem = ContainerUtil.getFirstItem(names);
        firstItem = !StringUtil.isEmpty(firstItem) ? firstItem : "p" + index;
        usedParameterNames.add(firstItem);
        parameters.add(firstItem);
      }
    }
    return parameters;
  }

  /**
   * Arrow elements insert only the head, e.g. "(a, b) => ", but show "{}" appended in the popup.
   * Function elements insert the whole literal and use the insert handler that moves the caret
   * into the braces.
   */
  private void addSignature(@NotNull CompletionResultSet result,
                            @NotNull List<String> parameterNames,
                            CommonCodeStyleSettings commonSettings,
                            JSCodeStyleSettings jsCodeStyleSettings,
                            boolean generateArrowFunction, int localOrder) {
    if (generateArrowFunction) {
      final String signature = getLambdaSignature(parameterNames, jsCodeStyleSettings);

      result.addElement(createLookupElement(signature, lookupElementBuilder ->
        lookupElementBuilder.withPresentableText(lookupElementBuilder.getLookupString() + "{}"),
                                            localOrder));
    }
    else {
      final String signature = getAnonymousFunctionSignature(parameterNames, commonSettings, jsCodeStyleSettings);

      result.addElement(createLookupElement(signature, lookupElementBuilder -> lookupElementBuilder.withInsertHandler(FUNCTION_EXPRESSION_INSERT_HANDLER),
                                            localOrder));
    }
  }

  /**
   * Takes the first function type JSTypeUtils extracts from the expected type, for example one
   * member of a union, and unwraps a generic wrapper to its base type. Returns null when there is
   * none or the result is not a JSFunctionTypeImpl.
   */
  @Nullable
  private static JSFunctionTypeImpl getFunctionTypeOrNull(@Nullable final JSType expectedType, PsiElement context) {
    final List<JSType> functionTypes = JSTypeUtils.getFunctionType(expectedType, false, context).collect(Collectors.toList());
    JSType functionType = ContainerUtil.getFirstItem(functionTypes);
    if (functionType == null) return null;
    final JSGenericTypeImpl argumentType =
      functionType instanceof JSGenericTypeImpl ? (JSGenericTypeImpl)functionType : null;

    if (argumentType != null) functionType = argumentType.getType();

    return functionType instanceof JSFunctionTypeImpl ?
           (JSFunctionTypeImpl)functionType : null;
  }

  // Places the caret inside the braces of the inserted function body
  private static final InsertHandler<LookupElement> FUNCTION_EXPRESSION_INSERT_HANDLER = (insertionContext, item) -> {
    final String lookupString = item.getLookupString();
    final int lBraceIndex = lookupString.indexOf('{');
    if (lBraceIndex < 0) return;
    // If whitespace follows the brace, the target is two past it, between the two body spaces;
    // otherwise it is right after the brace.
    final int caretPosition = lBraceIndex + (lBraceIndex < lookupString.length() - 1 && Character.isWhitespace(lookupString.charAt(lBraceIndex + 1)) ? 2 : 1);

    // Treats the caret as sitting at the end of the inserted text. For "function() {  }" (length
    // 15, brace at 11) the target is 13, so the caret moves back 2. There is no move when the
    // target would be at or past the end.
    if (caretPosition < lookupString.length()) {
      final CaretModel caretModel = insertionContext.getEditor().getCaretModel();
      caretModel.moveToOffset(caretModel.getOffset() - lookupString.length() + caretPosition);
    }
  };

  /**
   * Builds on the signature text with a function icon, lets the caller adjust the builder, then
   * wraps the result with localOrder as its priority.
   */
  @NotNull
  private LookupElement createLookupElement(@NotNull String signature, @NotNull Function<LookupElementBuilder, LookupElementBuilder> configureBuilder, int localOrder) {
    final LookupElementBuilder elementBuilder = LookupElementBuilder.create(signature).withIcon(AllIcons.Nodes.Function);
    LookupElement element = configureBuilder.fun(elementBuilder);
    element = PrioritizedLookupElement.withPriority(element, localOrder);
    if (isUnitTest) {
      element.putUserData(TEST_MARKER, true);
    }
    return element;
  }

  /**
   * With both spacing options on, names [a, b] give "function (a, b) {  }". The two spaces in the
   * body let the insert handler place the caret between them.
   */
  @NotNull
  private static String getAnonymousFunctionSignature(@NotNull List<String> parameterNames,
                                               @NotNull CommonCodeStyleSettings commonCodeStyleSettings,
                                               @NotNull JSCodeStyleSettings jsCodeStyleSettings) {
    StringBuilder builder = new StringBuilder();
    builder.append("function");
    if (jsCodeStyleSettings.SPACE_BEFORE_FUNCTION_LEFT_PARENTH) {
      builder.append(' ');
    }
    builder.append('(');
    String separator = commonCodeStyleSettings.SPACE_AFTER_COMMA ? ", " : ",";
    String parametersStr = StringUtil.join(parameterNames, separator);
    builder.append(parametersStr);
    builder.append(')');
    if (commonCodeStyleSettings.SPACE_BEFORE_METHOD_LBRACE) {
      builder.append(' ');
    }
    builder.append("{  }");

    return builder.toString();
  }

  @NotNull
  private static String getLambdaSignature(@NotNull List<String> parameterNames, @NotNull JSCodeStyleSettings codeStyleSettings) {
    String parametersStr = StringUtil.join(parameterNames, ", ");
    StringBuilder builder = new StringBuilder();
    if (parameterNames.size() != 1) {
      builder.append('(');
    }
    builder.append(parametersStr);
    if (parameterNames.size() != 1) {
      builder.append(')');
    }
    builder.append(codeStyleSettings.SPACE_AROUND_ARROW_FUNCTION_OPERATOR ? " => " : "=>");
    return builder.toString();
  }
}
