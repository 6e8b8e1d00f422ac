/*
 * Offers the variables of error type that resolve at the caret. variableNames commits the
 * document, takes the PSI element at the caret, walks every resolvable variant and keeps the named
 * elements whose type is error, in the order they are processed. calculateResult inserts the first
 * such variable with a non-empty name, and calculateLookupItems turns each one into a completion
 * item. The macro is accepted only in Go live template contexts.
 */
package com.selradex.editor.template;

import com.selradex.completion.GoCompletionUtil;
import com.selradex.completion.GoLookupElementOptions;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suggests the variables of error type that are resolvable at the caret.
 */
public class GoErrorVariableMacro extends Macro {

  @Override
  public String getName() {
    return "errorVariable";
  }

  @Nullable
  @Override
  public Result calculateResult(Expression @NotNull [] params, ExpressionContext context) {
    // The set keeps processing order, so the first named variable found during resolution wins.
    for (GoNamedElement element : variableNames(context)) {
      String name = element.getName();
      if (StringUtil.isNotEmpty(name)) {
        return new TextResult(name);
      }
    }
    // No error variable with a name at the caret leaves the segment without a result.
    return null;
  }


  @Override
  public LookupElement @Nullable [] calculateLookupItems(Expression @NotNull [] params, final ExpressionContext context) {
    return ContainerUtil.map2Array(variableNames(context), LookupElement.class, variable -> {
      String name = variable.getName();
      // A variable without a name yields null in place of a lookup element.
      if (StringUtil.isEmpty(name)) {
        return null;
      }
      // The resolve state comes from the element at the template's start offset, not the caret,
      // and is rebuilt for each variable.
      ResolveState state = GoPsiImplUtil.createContextOnElement(context.getPsiElementAtStartOffset());
      GoLookupElementOptions options = new GoLookupElementOptions()
        .setLookupString(name)
        .setInsertHandler(GoCompletionUtil.Lazy.VARIABLE_OR_FUNCTION_INSERT_HANDLER)
        .setResolveState(state);
      return GoCompletionUtil.createVariableLikeLookupElement(variable, options);
    });
  }

  @Override
  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof GoLiveTemplateContextType;
  }

  @NotNull
  private static Set<GoNamedElement> variableNames(ExpressionContext context) {
    PsiElement psiElement = getContextElement(context);
    if (psiElement == null) return Collections.emptySet();

    Set<GoNamedElement> errorVariables = new LinkedHashSet<>();
    ResolveState state = GoPsiImplUtil.createContextOnElement(psiElement);
    // The processor always returns true so every resolvable variant is visited.
    GoReference.processResolvableVariants(psiElement, null, (name, e) -> {
      // Each element's type is computed with a state built from the caret element before checking
      // for error.
      if (e instanceof GoNamedElement && GoTypeUtil.isError(((GoNamedElement)e).getGoType(state), e)) {
        errorVariables.add((GoNamedElement)e);
      }
      return true;
    });
    return errorVariables;
  }

  @Nullable
  private static PsiElement getContextElement(@NotNull ExpressionContext expressionContext) {
    Project project = expressionContext.getProject();
    Editor editor = expressionContext.getEditor();
    // A missing or disposed project or editor yields null, which variableNames turns into an empty
    // set.
    if (project == null || editor == null || project.isDisposed() || editor.isDisposed()) return null;
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
    Document document = editor.getDocument();
    // Committing first makes the PSI match the text typed so far before searching at the caret
    // offset.
    documentManager.commitDocument(document);
    PsiFile file = documentManager.getPsiFile(document);
    return file != null ? file.findElementAt(editor.getCaretModel().getOffset()) : null;
  }
}
