/*
 * Base for quick fixes that rewrite a Go function's parameter or result list so it fits the types
 * found at one usage or in another signature. buildParameters lines up a list of TypeOwnerHolder
 * values against the current GoParameterInfo list and returns the new list, or null when no change
 * is possible. It also fills an HTML preview that strikes out dropped types and bolds added or
 * retyped ones, and it records which parameters were added, removed or changed.
 * refactorImplementations checks that the file can be written, then applies the change to the
 * method or its method spec, directly or through a chooser popup. doRefactoring then runs the
 * builder at once or opens its dialog, depending on how many usages a search finds.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoChangeSignatureHandler;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.core.CoreBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class GoChangeSignatureQuickFixBase extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * Label shown for the fix; getText wraps it in an html tag, and subclasses may replace it.
   */
  protected HtmlChunk myText = HtmlChunk.text(GoBundle.message("go.fix.change.signature.from.usage.text"));

  protected GoChangeSignatureQuickFixBase(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public boolean startInWriteAction() {
    // The fix may open popups and dialogs and run a modal usage search, and these cannot run
    // inside a write action.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // Asks the framework to make the whole current file writable before the fix is invoked.
    return currentFile;
  }

  public void addIfAvailable(@NotNull List<LocalQuickFix> fixes) {
    if (isAvailable()) fixes.add(this);
  }

  protected static void refactorImplementations(@NotNull GoNamedSignatureOwner method,
                                                @Nullable Editor editor,
                                                @NotNull BiConsumer<GoNamedSignatureOwner, Boolean> refactoring) {
    // If the method's file cannot be made writable, an error hint is shown and the refactoring
    // callback is never called.
    if (!FileModificationService.getInstance().preparePsiElementsForWrite(method)) {
      String message = RefactoringBundle.getCannotRefactorMessage(CoreBundle.message("editing.read.only.file.hint"));
      CommonRefactoringUtil.showErrorHint(method.getProject(), editor, message, RefactoringBundle.message("changeSignature.refactoring.name"), null);
      return;
    }

    GoMethodSpec methodSpec = GoChangeSignatureHandler.findMethodSpec(method);
    boolean isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();
    // Calls the callback directly when there is no editor to anchor a popup, no method spec, or
    // unit-test mode. In tests a found spec is preferred, so test mode with a spec gives
    // accept(spec, true), while a missing editor outside tests gives accept(method, false). The
    // Boolean is always the test-mode flag.
    if (editor == null || methodSpec == null || isUnitTestMode) {
      refactoring.accept(methodSpec != null && isUnitTestMode ? methodSpec : method, isUnitTestMode);
    }
    else {
      String title = GoBundle.message("go.refactoring.refactor.action");
      // Otherwise a popup offers the method and its method spec, and the user's pick drives the
      // callback.
      GoChangeSignatureHandler.createPopup(method, methodSpec, title, refactoring).showInBestPositionFor(editor);
    }
  }

  protected static void doRefactoring(@NotNull GoNamedSignatureOwner method,
                                      @NotNull Project project,
                                      @NotNull GoChangeSignatureBuilder refactoring) {
    // The builder runs without a dialog only when shouldRunImmediately allows it.
    if (shouldRunImmediately(method, project)) {
      refactoring.run();
    }
    else {
      refactoring.show();
    }
  }

  private static boolean shouldRunImmediately(@NotNull GoNamedSignatureOwner method, @NotNull Project project) {
    // Unit tests always run at once, and a method spec always goes through the dialog.
    if (ApplicationManager.getApplication().isUnitTestMode()) return true;
    if (method instanceof GoMethodSpec) return false;
    List<PsiReference> usages = new SmartList<>();
    // The search callback returns false once two references are collected, which stops it early.
    // The use scope is read inside a read action because the runnable runs under a progress
    // indicator.
    Runnable runnable = () -> GoReferencesSearch.search(method, ReadAction.compute(method::getUseScope))
      .forEach(reference -> {
        usages.add(reference);
        return usages.size() < 2;
      });
    String title = GoBundle.message("go.fix.searching.for.usages.progress.title");
    // The search is modal and cancellable, and a cancelled search returns false, which forces the
    // dialog. The change is applied directly only when fewer than two usages exist.
    boolean success = ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, title, true, project);
    return success && usages.size() < 2;
  }

  @Nullable
  protected List<GoParameterInfo> buildParameters(@NotNull List<TypeOwnerHolder> expressions,
                                                  @NotNull List<GoParameterInfo> parameters,
                                                  @NotNull HtmlBuilder preview,
                                                  @NotNull Set<String> existingNames) {
    // Convenience overload whose added, removed and changed lists are discarded.
    return buildParameters(expressions, parameters, preview, new SmartList<>(), new SmartList<>(), new SmartList<>(), existingNames);
  }

  @Nullable
  protected List<GoParameterInfo> buildParameters(@NotNull List<TypeOwnerHolder> expressions,
                                                  @NotNull List<GoParameterInfo> parameters,
                                                  @NotNull HtmlBuilder preview,
                                                  @NotNull List<GoParameterInfo> newParameters,
                                                  @NotNull List<GoParameterInfo> removedParameters,
                                                  @NotNull List<GoParameterInfo> changeParameters,
                                                  @NotNull Set<String> existingNames) {
    // The branch is chosen by comparing counts: fewer expressions than parameters drops
    // parameters, more expressions adds them, and equal counts retypes them.
    List<GoParameterInfo> result = new SmartList<>();
    // Strict mode is on when any expression is itself variadic (spread). A variadic parameter then
    // matches only a spread expression.
    boolean strictVariadic = variadicParameterAcceptsOnlyVariadicExpression(expressions);
    // Greedy walk: each parameter is kept if it fits the current expression and is struck out
    // otherwise. Example: parameters (int, string, bool) and expressions (string, bool) give a
    // struck int, a kept string and a kept bool, so removed is [int].
    if (expressions.size() < parameters.size()) {
      int ei = 0, pi = 0;
      while (ei < expressions.size() && pi < parameters.size()) {
        TypeOwnerHolder expression = expressions.get(ei);
        if (!preview.isEmpty()) preview.append(", ");
        GoParameterInfo parameter = parameters.get(pi);
        GoType parameterType = parameter.getType();
        if (parameterType == null) return null;
        if (isAssignable(parameterType, parameter, expression, strictVariadic)) {
          result.add(parameter);
          preview.append(getTypeText(parameter));
          ei += 1;
        }
        else {
          removedParameters.add(parameter);
          preview.append(getTypeText(parameter).strikethrough());
        }
        pi += 1;
      }
      // Every expression must have matched a kept parameter, or no removal-only fix exists.
      if (result.size() != expressions.size()) return null;
      // Parameters left after the last expression are all removed.
      for (int i = pi; i < parameters.size(); i++) {
        if (!preview.isEmpty()) preview.append(", ");
        GoParameterInfo parameter = parameters.get(i);
        removedParameters.add(parameter);
        preview.append(getTypeText(parameter).strikethrough());
      }
      if (removedParameters.isEmpty()) return null;
    }
    else if (expressions.size() > parameters.size()) {
      // A new parameter gets a suggested name only when the existing parameters are named, because
      // Go does not allow mixing named and unnamed parameters.
      boolean namedParameters = StreamEx.of(parameters)
        .map(GoParameterInfo::getName)
        .anyMatch(StringUtil::isNotEmpty);
      int ei = 0, pi = 0;
      // variadic parameter could be only in last position
      GoParameterInfo lastParameter = ContainerUtil.getLastItem(parameters);
      //noinspection TestOnlyProblems
      GoParameterInfo variadicParameter = lastParameter != null && lastParameter.isVariadic() ? lastParameter : null;
      // Non-null only when the last parameter is variadic, since only that position may be
      // variadic.
      GoType variadicType = ObjectUtils.doIfNotNull(variadicParameter, GoParameterInfo::getType);
      // Counts loop passes for the assertion below. Every pass advances ei, so the loop ends.
      int fuse = 0;
      while (ei < expressions.size() || pi < parameters.size()) {
        if (!preview.isEmpty()) preview.append(", ");
        TypeOwnerHolder expression = ContainerUtil.getOrElse(expressions, ei, null);
        GoParameterInfo parameter = ContainerUtil.getOrElse(parameters, pi, null);
        GoType parameterType = ObjectUtils.doIfNotNull(parameter, GoParameterInfo::getType);
        if (parameter != null && parameterType == null) return null; // some of function parameters have no type
        // A parameter is kept when it fits the current expression or when no expressions are left.
        if (parameterType != null &&
            (expression == null || isAssignable(parameterType, parameter, expression, strictVariadic))) {
          result.add(parameter);
          preview.append(getTypeText(parameter));
          pi += 1;
          ei += 1;
        }
        else if (variadicType != null &&
                 !strictVariadic &&
                 pi >= parameters.size() &&
                 (expression == null || isAssignable(variadicType, variadicParameter, expression, false))) {
          // Past the end of the parameter list, extra expressions that fit the variadic element
          // type are absorbed without adding a parameter.
          pi += 1;
          ei += 1;
        }
        else if (expression != null) {
          // Past a non-strict variadic parameter, an expression that does not fit cannot become a
          // new trailing parameter.
          if (variadicType != null && !strictVariadic && pi >= parameters.size()) return null; // variadic parameter reached
          GoType expressionType = expression.getTypeOwner().getGoType(null);
          // An expression without a usable type gives no type to write, so no fix is offered.
          if (expressionType == null || expressionType instanceof GoLightType.LightVoidType) return null;
          // expression had type error(possible constant to big etc.)
          //noinspection ConstantConditions
          if (GoTypeUtil.isUntypedType(expressionType, null)) return null;
          String name = namedParameters ? suggestName(expression, existingNames) : "";
          boolean variadic = expression.isVariadic();
          // Built with index -1, the expression's type, and its spread flag as the variadic flag.
          // The name is empty when the existing parameters are unnamed.
          GoParameterInfo newParameter = new GoParameterInfo(-1, name, expressionType, variadic);
          result.add(newParameter);
          newParameters.add(newParameter);
          preview.append(getTypeText(newParameter).bold());
          // Only ei advances, so the same parameter is tried against the next expression. Example:
          // parameters (int) and expressions (string, int) give a new string parameter, then the
          // kept int.
          ei += 1;
        }
        assert fuse <= expressions.size() + parameters.size() : "Potentially infinite loop";
        fuse += 1;
      }
      // With a non-strict variadic, absorbed expressions make result shorter than expressions, so
      // the size check applies only without one. Both paths also need at least one new parameter.
      if (variadicType != null && !strictVariadic || result.size() == expressions.size()) {
        if (newParameters.isEmpty()) return null;
      }
      else return null;
    }
    else {
      // Pairwise comparison: a parameter that fits is kept, and one that does not has its type
      // replaced by the expression's type.
      for (int i = 0; i < parameters.size(); i++) {
        if (!preview.isEmpty()) preview.append(", ");
        TypeOwnerHolder expression = expressions.get(i);
        GoParameterInfo parameter = parameters.get(i);
        GoType parameterType = parameter.getType();
        if (parameterType == null) return null; // some of function parameters have no type
        if (isAssignable(parameterType, parameter, expression, strictVariadic)) {
          result.add(parameter);
          preview.append(getTypeText(parameter));
        }
        else {
          GoType expressionType = expression.getTypeOwner().getGoType(null);
          if (expressionType == null || expressionType instanceof GoLightType.LightVoidType) return null; // expression has type error
          //noinspection ConstantConditions
          if (GoTypeUtil.isUntypedType(expressionType, null)) return null;
          // In strict mode the expression's spread flag decides variadic; otherwise the parameter
          // keeps its own flag.
          boolean variadic = strictVariadic ? expression.isVariadic() : parameter.isVariadic();
          GoParameterInfo changedParameter = new GoParameterInfo(parameter, expressionType, variadic, null);
          result.add(changedParameter);
          changeParameters.add(changedParameter);
          // The preview shows the old type struck out, followed by the new type in bold.
          preview.append(getTypeText(parameter).strikethrough()).append(" ").append(getTypeText(changedParameter).bold());
        }
      }
      // If every pair already fits, nothing would change, so no fix is offered.
      if (changeParameters.isEmpty()) return null;
    }
    return result;
  }

  @NotNull
  protected HtmlChunk getTypeText(@NotNull GoParameterInfo parameter) {
    // Uses the start element's Go file to render the type text with import handling and a "..."
    // prefix for variadic parameters. Without an element, a type or a Go file, it falls back to
    // the parameter's stored type text.
    PsiElement element = getStartElement();
    GoType type = parameter.getType();
    if (element != null && type != null) {
      GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
      if (file != null) {
        return HtmlChunk.text((parameter.isVariadic() ? "..." : "") + GoRefactoringUtil.getTypeTextWithImports(file, type).typeText);
      }
    }
    return HtmlChunk.text(parameter.getTypeText());
  }

  private static boolean isAssignable(@NotNull GoType type,
                                      @NotNull GoParameterInfo parameter,
                                      @NotNull TypeOwnerHolder expression,
                                      boolean variadicParameterAcceptsOnlyVariadicExpression) {
    // A spread expression fits only a variadic parameter, and in strict mode a variadic parameter
    // fits only a spread expression. Otherwise type assignability decides, and nil also fits any
    // type that may be compared to nil.
    if (expression.isVariadic() && !parameter.isVariadic()) return false;
    if (variadicParameterAcceptsOnlyVariadicExpression && parameter.isVariadic() && !expression.isVariadic()) return false;
    if (GoTypeUtil.isAssignable(type, expression.getTypeOwner().getGoType(null), expression.getTypeOwner(), true)) return true;
    return GoExpressionUtil.isNil(expression.getTypeOwner()) && GoTypeUtil.isAllowedComparingToNil(type, expression.getTypeOwner());
  }

  protected boolean variadicParameterAcceptsOnlyVariadicExpression(@NotNull List<TypeOwnerHolder> expressions) {
    // True if at least one expression is a spread.
    return ContainerUtil.or(expressions, TypeOwnerHolder::isVariadic);
  }

  @NotNull
  private static String suggestName(@NotNull TypeOwnerHolder expression, @NotNull Set<String> existingNames) {
    GoNameSuggestionProvider.Settings settings = new GoNameSuggestionProvider.Settings(existingNames);
    // Names derived from a callee's parameter name are excluded, and existingNames are passed so
    // suggestions avoid them.
    settings.options.add(GoNameSuggestionProvider.Option.DO_NOT_SUGGEST_NAMES_BASED_ON_FUNC_PARAM_NAME);
    Set<String> suggestedNames = GoNameSuggestionProvider.getSuggestedNames(expression.getTypeOwner(), null, settings);
    // Falls back to an empty name when nothing is suggested.
    String name = ContainerUtil.getFirstItem(suggestedNames, "");
    settings.usedNames.add(name);
    return name;
  }

  @NotNull
  protected static List<TypeOwnerHolder> getExpressionsFromParameters(@NotNull GoParameters parameters) {
    List<TypeOwnerHolder> expressions = new SmartList<>();
    // Each named definition becomes its own holder, so a, b int gives two holders. A declaration
    // with no names becomes one holder around a fake type owner for its type.
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      if (!definitions.isEmpty()) {
        for (GoParamDefinition definition : definitions) {
          expressions.add(new TypeOwnerHolder(definition, definition.isVariadic()));
        }
      }
      else {
        // Throws if an unnamed declaration has no type.
        GoType type = Objects.requireNonNull(declaration.getType());
        GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(declaration.getManager(), type, declaration.getContainingFile());
        expressions.add(new TypeOwnerHolder(typeOwner, declaration.isVariadic()));
      }
    }
    return expressions;
  }

  @NotNull
  protected static List<TypeOwnerHolder> getExpressionsFromResultParameters(@Nullable GoResult result) {
    // A function without results yields an empty list.
    if (result == null) {
      //noinspection unchecked
      return Collections.emptyList();
    }
    // A bare result type gives one non-variadic holder. A parenthesized result list is read like a
    // parameter list.
    GoType type = result.getType();
    if (type != null) {
      GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(result.getManager(), type, result.getContainingFile());
      return Collections.singletonList(new TypeOwnerHolder(typeOwner));
    }

    return getExpressionsFromParameters(Objects.requireNonNull(result.getParameters()));
  }

  @NotNull
  @Override
  public String getText() {
    //noinspection DialogTitleCapitalization
    return myText.wrapWith("html").toString();
  }

  /**
   * Immutable pair of a type owner and whether it is spread (variadic); the one-argument
   * constructor means not variadic.
   */
  protected static class TypeOwnerHolder {
    private final GoTypeOwner myTypeOwner;
    private final boolean myVariadic;

    protected TypeOwnerHolder(@NotNull GoTypeOwner typeOwner) {
      this(typeOwner, false);
    }

    protected TypeOwnerHolder(@NotNull GoTypeOwner typeOwner, boolean variadic) {
      myTypeOwner = typeOwner;
      myVariadic = variadic;
    }

    @NotNull
    protected GoTypeOwner getTypeOwner() {
      return myTypeOwner;
    }

    protected boolean isVariadic() {
      return myVariadic;
    }
  }
}
