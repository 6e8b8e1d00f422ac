/*
 * Base for quick fixes that change a declaration's parameter list to fit the expressions found at
 * one usage. Subclasses supply how the usage is found from the element, which declaration it
 * targets, which parameter list is compared, the usage's expressions, the word for the parameter
 * kind and how the new list is applied to the builder. isAvailable builds the new list and picks a
 * message for a single added, single removed or single retyped parameter, or else a mixed preview.
 * invoke repeats the computation and runs the refactoring through refactorImplementations and
 * doRefactoring.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.selradex.util.GoUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the usage element type; a location of that type is also passed to the base constructor and
 * later skipped by the refactoring.
 */
abstract class GoChangeSignatureFromUsageQuickFix<T extends GoCompositeElement> extends GoChangeSignatureQuickFixBase {
  protected GoChangeSignatureFromUsageQuickFix(@NotNull T element) {
    super(element);
  }

  /**
   * Returning null means the element is not a usage this fix handles, which disables the fix.
   */
  @Nullable
  protected abstract T getLocation(@NotNull PsiElement element);

  @Nullable
  protected abstract GoNamedSignatureOwner getMethod(@NotNull T location);

  @NotNull
  protected abstract List<GoParameterInfo> getParameters(@NotNull GoSignature signature);

  @NotNull
  protected abstract List<TypeOwnerHolder> getExpressions(@NotNull T location);

  /**
   * Called with 1 for the single-parameter messages and with 2 for the mixed message, so
   * subclasses can return singular or plural wording.
   */
  @Nls
  @NotNull
  protected abstract String getParameterKind(int parametersCount);

  /**
   * Receives the full new list and decides which part of the builder it goes into.
   */
  protected abstract void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring, @NotNull List<GoParameterInfo> parameters);

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement element, @NotNull PsiElement __) {
    T location = getLocation(element);
    if (location == null) return false;

    GoNamedSignatureOwner method = getMethod(location);
    if (method == null || !GoUtil.isInProject(method.getContainingFile())) return false;

    GoSignature signature = method.getSignature();
    if (signature == null) return false;

    List<TypeOwnerHolder> expressions = getExpressions(location);
    List<GoParameterInfo> parameters = getParameters(signature);
    HtmlBuilder preview = new HtmlBuilder();
    // These three lists are filled by buildParameters, and the messages below read them as the
    // added, removed and type-changed entries.
    List<GoParameterInfo> newParameters = new SmartList<>();
    List<GoParameterInfo> removedParameters = new SmartList<>();
    List<GoParameterInfo> changeParameters = new SmartList<>();
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    List<GoParameterInfo> result = buildParameters(expressions, parameters, preview, newParameters, removedParameters, changeParameters,
                                                   existingNames);
    // A null result means there is nothing to suggest, so the fix is hidden.
    if (result == null) return false;

    String methodKind = UsageViewUtil.getType(method);
    String methodName = method.getName();

    // getOnlyItem yields an item only when the list holds exactly one, so the checks run in the
    // order add, remove, change: with one added and one removed parameter the add message wins.
    GoParameterInfo newParameter = ContainerUtil.getOnlyItem(newParameters);
    if (newParameter != null) {
      HtmlChunk newParameterTypeText = getTypeText(newParameter);
      // The ordinal is one-based in the new list; a parameter inserted at index 1 is reported as
      // number 2.
      int ordinal = result.indexOf(newParameter) + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.add",
                                              newParameterTypeText, ordinal, getParameterKind(1),
                                              methodKind, methodName));
      return true;
    }

    GoParameterInfo removedParameter = ContainerUtil.getOnlyItem(removedParameters);
    if (removedParameter != null) {
      // A removed parameter has no place in the new list, so its old index is used instead; old
      // index 0 gives ordinal 1.
      int ordinal = removedParameter.getOldIndex() + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.remove",
                                              ordinal, getParameterKind(1), methodKind, methodName));
      return true;
    }

    GoParameterInfo changedParameter = ContainerUtil.getOnlyItem(changeParameters);
    if (changedParameter != null) {
      // The old type is read from the original list at the changed parameter's old index, and the
      // new type from the new entry.
      HtmlChunk oldTypeText = getTypeText(parameters.get(changedParameter.getOldIndex()));
      HtmlChunk newTypeText = getTypeText(changedParameter);
      int ordinal = result.indexOf(changedParameter) + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.change",
                                              ordinal, getParameterKind(1), methodKind, methodName,
                                              oldTypeText, newTypeText));
      return true;
    }

    // This fallback covers no changes, or more than one change in every category, showing the
    // preview HTML built by buildParameters.
    myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.mix",
                                            getParameterKind(2), methodKind, methodName,
                                            preview));
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement element, @NotNull PsiElement __) {
    T location = getLocation(element);
    if (location == null) return;

    GoNamedSignatureOwner method = getMethod(location);
    if (method == null) return;

    GoSignature signature = method.getSignature();
    if (signature == null) return;

    List<TypeOwnerHolder> expressions = getExpressions(location);
    List<GoParameterInfo> parameters = getParameters(signature);
    HtmlBuilder preview = new HtmlBuilder();
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    // invoke uses the buildParameters overload without the category lists, since no message is
    // built here.
    List<GoParameterInfo> result = buildParameters(expressions, parameters, preview, existingNames);
    if (result == null) return;

    refactorImplementations(method, editor, (target, refactorImplementations) -> {
      GoChangeSignatureBuilder refactoring = GoChangeSignatureBuilder.create(target)
        .refactorImplementations(refactorImplementations)
        .withLocationToSkip(location);
      // The subclass applies the computed list before the refactoring runs.
      updateRefactoring(refactoring, result);
      doRefactoring(target, project, refactoring);
    });
  }

  @Nullable
  protected static GoNamedSignatureOwner getTopLevelMethod(@NotNull PsiElement element) {
    // Nearest enclosing signature owner, not looking past function literals; only top-level declarations are returned.
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoFunctionLit.class);
    return GoPsiUtil.isTopLevelDeclaration(method) ? method : null;
  }
}
