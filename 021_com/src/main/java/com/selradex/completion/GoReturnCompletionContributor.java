/*
 * Offers completion for Go return statements in two places. When an identifier is typed inside a
 * block, ReturnCompletionProvider proposes a whole return line filled with the zero values of the
 * enclosing function's results. Accepting it inserts a live template whose values can be edited
 * one by one. If the last result is an error, exactly one compatible variable is in scope, and the
 * statement sits in an "if x != nil" block, it proposes returning that variable instead. Inside an
 * existing return, GoReturnZeroValueCompletionProvider suggests the zero value for that position,
 * or the full list ending in the error variable.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoLimitedScopeProcessor;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoScopeProcessorBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.refactor.template.GoTemplate;
import com.selradex.util.GoZeroValue;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteMacro;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.getLastItem;

public class GoReturnCompletionContributor extends CompletionContributor {
  /**
   * Shared plain keyword provider, used alongside or instead of the filled-in return line.
   */
  private static final GoKeywordCompletionProvider KEYWORD_COMPLETION_PROVIDER = new GoKeywordCompletionProvider(35, "return");

  public GoReturnCompletionContributor() {
    // The first provider fires for identifiers inside a block. The second fires only for an
    // identifier whose reference expression is a direct child of a return statement.
    extend(CompletionType.BASIC, GoKeywordCompletionContributor.insideBlockPattern(GoTypes.IDENTIFIER), new ReturnCompletionProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParent(GoReferenceExpression.class).withSuperParent(2, GoReturnStatement.class),
           new GoReturnZeroValueCompletionProvider());
  }

  @NotNull
  public static List<String> getReturnValues(@NotNull List<GoType> returnTypes) {
    // Types whose zero value is null are skipped, so the result can be shorter than the type list.
    List<String> result = new SmartList<>();
    for (GoType t : returnTypes) {
      ContainerUtil.addIfNotNull(result, getZeroValue(t));
    }
    return result;
  }

  @Nullable
  private static String getZeroValue(@NotNull GoType type) {
    GoZeroValue zeroValue = GoZeroValue.of(type);
    // Struct and array types get a composite literal built from the type's own text, for example a
    // struct type Point gives "Point{}". Any other empty-literal type falls back to "nil".
    if (zeroValue == GoZeroValue.EMPTY_LITERAL) {
      GoType underlyingType = type.getContextlessUnderlyingType();
      if (underlyingType instanceof GoStructType) {
        return type.getText() + "{}";
      }
      if (GoTypeUtil.isArray(underlyingType, null)) {
        // Example: an array of length 3 with element type int gives "[3]int{}", a named array type Arr "Arr{}".
        return type.getText() + "{}";
      }
      return "nil";
    }
    return zeroValue.getText();
  }

  @Nullable
  private static String getUniqueElementOfType(@NotNull GoSignatureOwner function, @NotNull GoReference reference, @NotNull GoType type,
                                               @NotNull PsiElement at) {
    GoExpectedTypes expectedTypes = GoExpectedTypes.create(type);
    // Returns the name of the only variable, constant, parameter or receiver compatible with the
    // type, or null when there are none or more than one.
    GoScopeProcessorBase processor = new GoScopeProcessorBase(at, at, true) {
      @Override
      protected boolean crossOff(@NotNull PsiElement e) {
        // Returning true crosses the element off, so every other kind of named element is ignored.
        return !(e instanceof GoVarOrConstDefinition) && !(e instanceof GoParamDefinition) && !(e instanceof GoReceiver);
      }

      @Override
      protected boolean processInner(@NotNull GoNamedElement psiElement, @NotNull ResolveState state) {
        if (expectedTypes.areCompatibleWith(psiElement, true, false, ResolveState.initial())) {
          // a second compatible element means there is no unique one
          if (!myResult.isNull()) {
            myResult.set(null);
            // Returning false stops the walk, so the null result stays final.
            return false;
          }
          myResult.set(psiElement);
        }
        return true;
      }

      @Override
      public boolean isCompletion() {
        return true;
      }
    };
    // The resolve walk starts from the reference and passes the function to
    // GoLimitedScopeProcessor together with the processor.
    reference.processResolveVariants(new GoLimitedScopeProcessor(processor, function));
    GoNamedElement result = processor.getResult();
    return result != null ? result.getName() : null;
  }

  /**
   * True only when the element sits directly in the then-block of an if whose condition is a
   * binary "name != nil" with exactly that text order. For example, "if err != nil" with name
   * "err" matches, while "err == nil" or "nil != err" does not.
   */
  private static boolean isInIfConditionComparingWithNil(@Nullable PsiElement element, @NotNull String name) {
    GoBlock block = tryCast(element != null ? element.getParent() : null, GoBlock.class);
    GoIfStatement ifStatement = block != null ? tryCast(block.getParent(), GoIfStatement.class) : null;
    if (ifStatement != null && ifStatement.getCondition() instanceof GoBinaryExpr) {
      GoBinaryExpr condition = (GoBinaryExpr)ifStatement.getCondition();
      PsiElement operator = condition.getOperator();
      return operator != null && operator.getNode().getElementType() == GoTypes.NOT_EQ &&
             condition.getLeft().textMatches(name) &&
             condition.getRight() != null && condition.getRight().textMatches("nil");    //compare with nil only
    }
    return false;
  }

  private static class ReturnCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // Without an enclosing function that has a result type, only the plain keyword is offered.
      GoSignatureOwner function = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoSignatureOwner.class);
      GoType fnType = function != null ? function.getResultType() : null;
      if (fnType == null) {
        KEYWORD_COMPLETION_PROVIDER.addCompletions(parameters, context, result);
        return;
      }
      List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(fnType);
      List<String> values = getReturnValues(types);
      if (!values.isEmpty()) {
        KEYWORD_COMPLETION_PROVIDER.addCompletions(parameters, context, result);
      }
      GoReferenceExpression reference = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoReferenceExpression.class);
      // The error shortcut needs a reference at the caret and at least one zero value. The last
      // result type must also be error.
      if (reference != null && !values.isEmpty()) {
        GoType lastType = getLastItem(types);
        if (GoTypeUtil.isError(lastType, parameters.getPosition())) {
          String error = getUniqueElementOfType(function, (GoReference)reference.getReference(), lastType, parameters.getPosition());
          if (error != null && isInIfConditionComparingWithNil(PsiTreeUtil.getParentOfType(reference, GoStatement.class), error)) {
            addReturnErrorElement(result, values, error);
            // Returning here suppresses the generic zero-value line, so only the error line is
            // offered.
            return;
          }
        }
      }
      // For example, values ["a", "b"] give "return a, b", and no values give just "return".
      String text = "return" + (values.isEmpty() ? "" : " ") + String.join(", ", values);
      LookupElementBuilder builder = LookupElementBuilder.create(text).withInsertHandler((ctx, item) -> {
        GoFile file = ObjectUtils.tryCast(ctx.getFile(), GoFile.class);
        if (file == null) return;
        Editor editor = ctx.getEditor();
        // The lookup text is removed and rebuilt as a template. Each value then becomes a variable
        // VAR0, VAR1, and so on, with the zero value as its default and the complete macro
        // offering alternatives.
        editor.getDocument().deleteString(ctx.getStartOffset(), ctx.getTailOffset());
        GoTemplate template = new GoTemplate(file);
        template.addTextSegment("return");
        for (int i = 0; i < values.size(); i++) {
          template.addTextSegment(i == 0 ? " " : ", ");
          template.getTemplate().addVariable("VAR" + i, new MacroCallNode(new CompleteMacro()), new ConstantNode(values.get(i)), true);
        }
        template.startTemplate(editor, ctx.getStartOffset(), GoBundle.message("go.completion.insert.return.statement.command.name"), null);
      });
      // Priority 35 ranks this line below the error line, which gets 45.
      result.addElement(PrioritizedLookupElement.withPriority(builder, 35.0));
    }

    private static void addReturnErrorElement(@NotNull CompletionResultSet result, @NotNull List<String> allReturnValues,
                                              @NotNull String error) {
      int priority = 45;
      // The last zero value is replaced by the error variable. For example, values ["0", "nil"]
      // and error "err" give "return 0, err", and a single value gives "return err". This relies
      // on the caller's non-empty check.
      List<String> valuesExceptLast = allReturnValues.subList(0, allReturnValues.size() - 1);
      @NonNls String lookupElement = "return " + StringUtil.join(valuesExceptLast, ", ") +
                                     (valuesExceptLast.isEmpty() ? "" : ", ") + error;
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(lookupElement), priority));
    }
  }

  private static class GoReturnZeroValueCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      GoReferenceExpression reference = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoReferenceExpression.class);
      // When the reference is not directly under a return, returnStatement is null.
      // getParentOfType then yields null, so the null-free fnType check protects the later
      // dereference.
      GoReturnStatement returnStatement = reference != null ? tryCast(reference.getParent(), GoReturnStatement.class) : null;
      GoSignatureOwner function = PsiTreeUtil.getParentOfType(returnStatement, GoSignatureOwner.class);
      GoType fnType = function != null ? function.getResultType() : null;
      if (fnType != null) {
        List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(fnType);
        List<GoExpression> returnExpressions = returnStatement.getExpressionList();
        // The expression's position picks the matching result type. The index is -1 when the
        // reference is not in the list.
        int index = returnExpressions.indexOf(reference);
        if (0 <= index && index < types.size()) {
          GoType type = types.get(index);
          String zeroValue = getZeroValue(type);
          // The literals nil, true and false are not offered here. Only other zero values, such as
          // composite literals, are suggested.
          if (zeroValue != null && !"nil".equals(zeroValue)
              && !"false".equals(zeroValue)
              && !"true".equals(zeroValue)) {
            int priority = 40;
            result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(zeroValue), priority));
          }
        }

        // The check uses the statement in the user's real file rather than the completion copy.
        // There, the expression being typed does not yet exist.
        GoReturnStatement originalReturnStatement = CompletionUtil.getOriginalOrSelf(returnStatement);
        // The combined list is offered only for the first expression of a still-empty return in a
        // function with at least two results.
        if (index == 0 && types.size() > 1 && originalReturnStatement.getExpressionList().isEmpty()) {
          GoType lastType = getLastItem(types);
          if (GoTypeUtil.isError(lastType, parameters.getPosition())) {
            String error = getUniqueElementOfType(function, (GoReference)reference.getReference(), lastType, parameters.getPosition());
            if (error != null) {
              int priority = 40;
              if (isInIfConditionComparingWithNil(returnStatement, error)) {
                // Inside a matching nil check, the priority rises to 45.
                priority += 5;
              }
              List<String> zeroValues = getReturnValues(types.subList(0, types.size() - 1));
              // For example, types (T, error) with zero value "T{}" and variable err give "T{},
              // err". The return keyword is not added because it is already typed.
              String lookupElement = StringUtil.join(zeroValues, ", ") + ", " + error;
              result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(lookupElement), priority));
            }
          }
        }
      }
    }
  }
}
