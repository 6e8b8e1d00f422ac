/*
 * Offers to reshape a resolved function or method so its parameters and results match an expected
 * function signature that the fix holds. isAvailable and invoke both resolve the element to a
 * named signature owner and then compare the expected signature's parameter and result types with
 * the current ones through buildParameters, once for parameters and once for results. isAvailable
 * also fills HTML previews and stores the fix text in myText. invoke repeats the same computation
 * and hands a configured GoChangeSignatureBuilder to refactorImplementations and doRefactoring.
 * The code treats a null list as nothing to change, and offers the fix when at least one of the
 * two lists is non-null.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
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
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChangeSignatureFromFunctionTypeQuickFix extends GoChangeSignatureQuickFixBase {
  /**
   * Kept as a smart pointer so the expected signature can be found again after PSI edits;
   * getElement returns null once the element is gone, and both entry points then bail out.
   */
  private final SmartPsiElementPointer<GoSignature> myExpectedSignature;

  public GoChangeSignatureFromFunctionTypeQuickFix(@NotNull GoExpression expression, @NotNull GoSignature expectedSignature) {
    super(expression);
    myExpectedSignature = SmartPointerManager.getInstance(expectedSignature.getProject()).createSmartPsiElementPointer(expectedSignature);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement element, @NotNull PsiElement __) {
    GoResolvable location = ObjectUtils.tryCast(element, GoResolvable.class);
    if (location == null) return false;

    // The target is the declaration the reference resolves to, and declarations whose file is
    // outside the project are rejected.
    GoNamedSignatureOwner method = ObjectUtils.tryCast(location.resolve(), GoNamedSignatureOwner.class);
    if (method == null || !GoUtil.isInProject(method.getContainingFile())) return false;

    GoSignature signature = method.getSignature();
    if (signature == null) return false;

    GoSignature expectedSignature = myExpectedSignature.getElement();
    if (expectedSignature == null) return false;

    // The expected types come from the expected signature and the current parameter infos from the
    // resolved declaration; the same name set from the signature's context is passed to both
    // buildParameters calls.
    List<TypeOwnerHolder> expressions = getExpressionsFromParameters(expectedSignature.getParameters());
    List<GoParameterInfo> parameters = GoChangeSignatureBuilder.getParameters(signature);
    HtmlBuilder parametersPreview = new HtmlBuilder();
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    List<GoParameterInfo> suggestedParameters = buildParameters(expressions, parameters, parametersPreview, existingNames);

    List<TypeOwnerHolder> resultExpressions = getExpressionsFromResultParameters(expectedSignature.getResult());
    List<GoParameterInfo> resultParameters = GoChangeSignatureBuilder.getResultParameters(signature);
    HtmlBuilder resultParametersPreview = new HtmlBuilder();
    List<GoParameterInfo> suggestedResultParameters =
      buildParameters(resultExpressions, resultParameters, resultParametersPreview, existingNames);

    // If neither parameters nor results yield a suggestion, the fix is not offered.
    if (suggestedParameters == null && suggestedResultParameters == null) {
      return false;
    }

    String methodKind = UsageViewUtil.getType(method);
    String methodName = method.getName();

    // The message receives the declaration kind, its name and both HTML previews; it is wrapped
    // raw because the previews already hold HTML.
    myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.function.type.text",
                                            methodKind, methodName, parametersPreview, resultParametersPreview));
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement element, @NotNull PsiElement __) {
    // Recomputes the lists from scratch rather than reusing values from isAvailable, so the result
    // reflects the PSI as it is at invocation.
    GoResolvable location = ObjectUtils.tryCast(element, GoResolvable.class);
    if (location == null) return;

    GoNamedSignatureOwner method = ObjectUtils.tryCast(location.resolve(), GoNamedSignatureOwner.class);
    if (method == null) return;

    GoSignature signature = method.getSignature();
    if (signature == null) return;

    GoSignature expectedSignature = myExpectedSignature.getElement();
    if (expectedSignature == null) return;

    List<TypeOwnerHolder> expressions = getExpressionsFromParameters(expectedSignature.getParameters());
    List<GoParameterInfo> parameters = GoChangeSignatureBuilder.getParameters(signature);
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    // A throwaway HtmlBuilder is passed because only the returned list matters here.
    List<GoParameterInfo> suggestedParameters = buildParameters(expressions, parameters, new HtmlBuilder(), existingNames);

    List<TypeOwnerHolder> resultExpressions = getExpressionsFromResultParameters(expectedSignature.getResult());
    List<GoParameterInfo> resultParameters = GoChangeSignatureBuilder.getResultParameters(signature);
    List<GoParameterInfo> suggestedResultParameters = buildParameters(resultExpressions, resultParameters, new HtmlBuilder(), existingNames);

    if (suggestedParameters == null && suggestedResultParameters == null) {
      return;
    }

    // The callback gets the declaration to change and a flag saying whether implementations are
    // refactored as well.
    refactorImplementations(method, editor, (target, refactorImplementations) -> {
      GoChangeSignatureBuilder refactoring = GoChangeSignatureBuilder.create(target)
        .refactorImplementations(refactorImplementations)
        .withLocationToSkip(location);
      if (suggestedParameters != null) {
        refactoring.withParameters(suggestedParameters);
      }
      else {
        // When only results differ, parameters are left as declared and the results tab is opened.
        refactoring.withActiveTab(1); // Not interested in parameters
      }
      if (suggestedResultParameters != null) {
        refactoring.withResultParameters(suggestedResultParameters);
      }
      doRefactoring(target, project, refactoring);
    });
  }

  @Override
  protected boolean variadicParameterAcceptsOnlyVariadicExpression(@NotNull List<TypeOwnerHolder> expressions) {
    return true; // Parameter should be used exactly as it declared when used in function declaration
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.signature.from.function.type.name");
  }
}
