/*
 * Reports Go signature errors on any element that owns a signature. It flags parameter lists that
 * mix named and unnamed entries, in both inputs and results. It flags an input triple dot that is
 * not on the single name of the final declaration, and any triple dot among the results. check
 * reads the signature once, extracts the input list and the optional result list, and passes them
 * to three checks that all report through the holder inherited from GoSpecCheckerBase. Each
 * variadic error carries a quick fix that deletes the dot.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewUtil;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class GoFunctionTypeSpecChecker extends GoSpecCheckerBase<GoSignatureOwner> {

  /**
   * Both keys resolve in the GoBundle resource. The result-list key is chosen when the
   * mixed-naming check runs on results.
   */
  @PropertyKey(resourceBundle = "messages.GoBundle")
  private static final String NAMED_AND_UNNAMED_RETURN_PARAMETERS = "go.error.annotator.named.and.unnamed.return.parameters";

  @PropertyKey(resourceBundle = "messages.GoBundle")
  private static final String NAMED_AND_UNNAMED_PARAMETERS = "go.error.annotator.named.and.unnamed.parameters";

  public GoFunctionTypeSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoSignatureOwner signatureOwner) {
    GoSignature signature = signatureOwner.getSignature();
    if (signature == null) return;

    GoParameters parameters = signature.getParameters();
    // The result part or its parameter list may be absent. orElse(null) then passes null, and both
    // result checks return early on it.
    GoParameters resultParameters = Optional.ofNullable(signature.getResult()).map(GoResult::getParameters).orElse(null);
    // This is a readable kind for the owner element. It is capitalized later and placed into the
    // mixed-naming message.
    String signatureOwnerType = UsageViewUtil.getType(signatureOwner);

    checkNamedAndUnnamedParameters(parameters, signatureOwnerType, false);
    checkNamedAndUnnamedParameters(resultParameters, signatureOwnerType, true);
    checkVariadicInParameters(parameters);
    checkVariadicInResultParameters(resultParameters);
  }

  private void checkNamedAndUnnamedParameters(@Nullable GoParameters parameters,
                                              @NotNull String signatureOwnerType,
                                              boolean isReturnParameters) {
    // An empty list such as `func()` cannot mix naming styles, so there is nothing to report.
    if (parameters == null || parameters.getParameterDeclarationList().isEmpty()) return;
    boolean hasNamed = false;
    boolean hasUnnamed = false;
    for (GoParameterDeclaration parameterDeclaration : parameters.getParameterDeclarationList()) {
      ProgressManager.checkCanceled();
      // A declaration without ParamDefinitions is a bare type like `int`, so it counts as unnamed.
      // `a, b int` counts as named.
      if (parameterDeclaration.getParamDefinitionList().isEmpty()) {
        hasUnnamed = true;
      }
      else {
        hasNamed = true;
      }
      // For `(a int, string)`, the first declaration sets hasNamed and the second sets hasUnnamed.
      // The list then gets one error covering its whole text, and the break keeps it to a single
      // annotation.
      if (hasNamed && hasUnnamed) {
        String key = isReturnParameters ? NAMED_AND_UNNAMED_RETURN_PARAMETERS : NAMED_AND_UNNAMED_PARAMETERS;
        myHolder.newErrorAnnotation(parameters, GoInspectionMessageWithI18n.message(key,
                                                                                    StringUtil.capitalize(signatureOwnerType),
                                                                                    parameters.getText())).create();
        break;
      }
    }
  }

  private void checkVariadicInParameters(@NotNull GoParameters parameters) {
    List<GoParameterDeclaration> list = parameters.getParameterDeclarationList();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      GoParameterDeclaration declaration = list.get(i);
      PsiElement dot = declaration.getTripleDot();
      // In `(a, b ...int)` the dotted declaration has two names, so it is flagged. In `(a ...int,
      // b int)` the dot sits at i=0 while size-1 is 1, so it is flagged. `(a int, b ...int)`
      // passes.
      if (dot != null && (declaration.getParamDefinitionList().size() > 1 || i != size - 1)) {
        GoInspectionMessage message =
          GoInspectionMessageWithI18n.message("go.error.annotator.can.only.use.triple.dot.as.final.argument");
        withQuickFix(myHolder.newErrorAnnotation(dot, message), GoDeleteQuickFix.Fixes.DELETE_TRIPLE_DOT_FIX,
                     dot, message).create();
      }
    }
  }

  private void checkVariadicInResultParameters(@Nullable GoParameters parameters) {
    if (parameters == null) return;
    // There is no position rule for results. Every dot found gets its own error and delete fix.
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      PsiElement dot = declaration.getTripleDot();
      if (dot != null) {
        GoInspectionMessage message =
          GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.triple.dot.for.output.arguments");
        withQuickFix(myHolder.newErrorAnnotation(dot, message), GoDeleteQuickFix.Fixes.DELETE_TRIPLE_DOT_FIX,
                     dot, message).create();
      }
    }
  }
}
