/*
 * Supplies parameter hints for SpEL constructor calls and method calls. When a hint is first
 * requested, the element under the caret is walked up to the nearest new or method-call
 * expression. Its candidate constructors or resolved methods become the items to show, and its
 * parameter list anchors the hint. On later caret moves the enclosing parameter list is found
 * again, and the commas before the caret pick the highlighted parameter. Each candidate is drawn
 * by the Java method presenter.
 */
package com.intellij.spring.el;

import com.intellij.codeInsight.hint.api.impls.MethodParameterInfoHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.el.lexer.SpringELTokenType;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELMethodCallExpression;
import com.intellij.spring.el.psi.SpringELNewExpression;
import com.intellij.spring.el.psi.SpringELParameterList;
import com.intellij.spring.el.psi.SpringELQualifiedType;
import com.intellij.spring.el.psi.SpringELVariable;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringELParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<SpringELParameterList, PsiMethod, ELExpression> {
  /**
   * Only argument lists directly under these two expression kinds are treated as call argument
   * lists.
   */
  private static final Set<Class<?>> ALLOWED_PARENT_CLASSES = ContainerUtil.immutableSet(SpringELMethodCallExpression.class, SpringELNewExpression.class);

  @Override
  public boolean couldShowInLookup() {
    return true;
  }

  @Override
  public Object @Nullable [] getParametersForLookup(final LookupElement item, final ParameterInfoContext context) {
    final PsiElement element = item.getPsiElement();
    // Only methods picked in completion carry parameter info; any other lookup item yields null.
    if (element instanceof PsiMethod) return new Object[]{element};
    return null;
  }

  @Override
  @Nullable
  public SpringELParameterList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    final PsiElement anchorElement = findElement(context);
    // getContextOfType walks up context links, so the innermost enclosing new or method call wins.
    // For example, with the caret inside the arguments of a call that is itself nested in a
    // constructor's arguments, the inner call is chosen.
    final SpringELExpression innerExpression = PsiTreeUtil.getContextOfType(anchorElement, SpringELNewExpression.class, SpringELMethodCallExpression.class);

    if (innerExpression instanceof SpringELNewExpression newExpression) {
      final SpringELQualifiedType qualifiedType = newExpression.getELQualifiedType();
      // Without a type after new there is nothing to list, so no hint is offered.
      if (qualifiedType == null) return null;

      PsiClass psiClass = PsiTypesUtil.getPsiClass(qualifiedType.getType());
      // If the type does not resolve to a class, no items are set, but the parameter list is still
      // returned.
      if (psiClass != null) {
          context.setItemsToShow(psiClass.getConstructors());
      }

      return newExpression.getELParameterList_2();
    } else if (innerExpression instanceof SpringELMethodCallExpression methodCallExpression) {
        final ELVariable el = methodCallExpression.getMethod();
        // Candidate methods can be found only when the method name is a SpEL variable; otherwise
        // the list is returned with no items set.
        if (el instanceof SpringELVariable) {
            context.setItemsToShow(getMethodsByName((SpringELVariable) el));
        }

        return methodCallExpression.getELParameterList();
    }

    return null;
  }

  @Nullable
  private static PsiElement findElement(@NotNull final ParameterInfoContext context) {
    final PsiFile file = context.getFile();
    // Returns null when the context has no file.
    return file != null ? file.findElementAt(context.getOffset()) : null;
  }

    /**
     * Collects every method the name resolves to: all results of a multi-resolving reference, or
     * the single target of a plain one. Non-method targets are dropped, and an empty array is
     * returned when nothing resolves.
     */
    private static PsiMethod[] getMethodsByName(SpringELVariable expression) {
      List<PsiMethod> result = new SmartList<>();

      for (PsiReference reference : expression.getReferences()) {
          if (reference instanceof PsiPolyVariantReference) {
              for (ResolveResult resolveResult: ((PsiPolyVariantReference)reference).multiResolve(false)) {
                  PsiElement element = resolveResult.getElement();
                  if (element instanceof PsiMethod) {
                      result.add((PsiMethod) element);
                  }
              }
          } else {
              PsiElement psiElement = reference.resolve();

              if (psiElement instanceof PsiMethod) {
                  result.add((PsiMethod) psiElement);
              }
          }
      }

      return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @Override
  public void showParameterInfo(@NotNull final SpringELParameterList parameterList, @NotNull final CreateParameterInfoContext context) {
    // The hint is anchored at the start offset of the parameter list, not at the caret.
    context.showHint(parameterList, parameterList.getTextRange().getStartOffset(), this);
  }

  @Override
  @Nullable
  public SpringELParameterList findElementForUpdatingParameterInfo(@NotNull final UpdateParameterInfoContext context) {
    final PsiElement elementToUpdate = findElement(context);
    // Returns null when the caret is not inside any SpEL parameter list.
    return PsiTreeUtil.getParentOfType(elementToUpdate, SpringELParameterList.class);
  }

  @Override
  public void updateParameterInfo(@NotNull final SpringELParameterList parameterList, @NotNull final UpdateParameterInfoContext context) {
    // The index counts SPEL_COMMA tokens in the list before the caret offset. For example, a caret
    // just after the second comma in (a, b, c) gives 2.
    int currentParamNum = ParameterInfoUtils.getCurrentParameterIndex(parameterList.getNode(), context.getOffset(), getActualParameterDelimiterType());
    context.setCurrentParameter(currentParamNum);
  }

  @Override
  public void updateUI(final PsiMethod method, @NotNull final ParameterInfoUIContext context) {
    // An empty substitutor shows parameter types as declared, without substituting generic type
    // arguments.
    MethodParameterInfoHandler.updateMethodPresentation(method, PsiSubstitutor.EMPTY,context);
  }

  @Override
  public ELExpression @NotNull [] getActualParameters(@NotNull final SpringELParameterList springELParameters) {
    return springELParameters.getParameters();
  }

  @Override
  @NotNull
  public IElementType getActualParameterDelimiterType() {
      return SpringELTokenType.SPEL_COMMA;
  }

  @Override
  @NotNull
  public IElementType getActualParametersRBraceType() {
      return SpringELTokenType.SPEL_RPARENTH;
  }

  @Override
  @NotNull
  public Set<Class<?>> getArgumentListAllowedParentClasses() {
    return ALLOWED_PARENT_CLASSES;
  }

  @Override
  @NotNull
  public Set<? extends Class<?>> getArgListStopSearchClasses() {
    // No element class stops the upward search for an enclosing argument list.
    return Collections.emptySet();
  }

  @NotNull
  @Override
  public Class<SpringELParameterList> getArgumentListClass() {
    return SpringELParameterList.class;
  }
}
