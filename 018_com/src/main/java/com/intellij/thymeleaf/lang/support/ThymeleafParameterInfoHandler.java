/*
 * Shows parameter hints for method calls in Thymeleaf EL expressions. When a hint is created, the
 * caret's enclosing method call is found, and its callee name is resolved to the same-named Java
 * methods, which become the hint items. The call's parameter list owns the hint. On each caret
 * move the nearest parameter list is found again, and the highlighted parameter is worked out from
 * the comma tokens before the caret. Methods are drawn with the platform's Java method
 * presentation.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.hint.api.impls.MethodParameterInfoHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesParameterList;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafResolveUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Type arguments: the argument-list owner, the items shown in the hint, and the expression type of
 * each actual argument.
 */
public class ThymeleafParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<
  ThymesParameterList, PsiMember, ThymesElExpression> {

  @Override
  public boolean couldShowInLookup() {
    return true;
  }

  @NotNull
  public Set<Class> getArgListStopSearchClasses() {
    return Collections.emptySet();
  }

  /**
   * No parameter objects are supplied for lookup items.
   */
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    return null;
  }

  /**
   * Items are set only when the callee is a plain variable, yet the parameter list is returned for
   * any enclosing call; when there is no enclosing call, the result is null and no hint appears.
   */
  public ThymesParameterList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    final PsiFile file = context.getFile();
    final PsiElement elementAt = file.findElementAt(context.getOffset());
    final ThymesELMethodCallExpression methodCall = PsiTreeUtil.getParentOfType(elementAt, ThymesELMethodCallExpression.class);
    if (methodCall != null) {
      ThymesElExpression method = methodCall.getMethod();
      if (method instanceof ThymesELVariable) {
        final PsiMember[] elements = getMethodsByName((ThymesELVariable)method);
        context.setItemsToShow(elements);
      }
    }
    return methodCall != null ? methodCall.getParameterList() : null;
  }

  @NotNull
  private static PsiMember[] getMethodsByName(@NotNull final ThymesELVariable method) {
    final Set<PsiMember> members = ContainerUtil.newHashSet();
    final String methodName = method.getText();
    if (StringUtil.isNotEmpty(methodName)) {
      ThymeleafResolveUtil.processReference(method, new ThymeleafElementProcessor() {
        public boolean processMethod(@NotNull PsiMethod variable, @NotNull PsiSubstitutor substitutor) {
          if (methodName.equals(variable.getName())) {
            members.add(variable);
          }
          return true;
        }

        public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
          return true;
        }

        public boolean processPackage(@NotNull PsiPackage psiPackage) {
          return true;
        }

        public boolean processClass(@NotNull PsiClass psiClass) {
          return true;
        }
      });
    }

    return members.toArray(PsiMember.EMPTY_ARRAY);
  }

  public void showParameterInfo(@NotNull final ThymesParameterList element, @NotNull CreateParameterInfoContext context) {
    // The hint is anchored at the start offset of the parameter list.
    context.showHint(element, element.getTextRange().getStartOffset(), this);
  }

  public ThymesParameterList findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    final PsiFile file = context.getFile();
    final PsiElement elementAt = file.findElementAt(context.getOffset());
    // Updates use the nearest enclosing parameter list, which may belong to a nested call.
    return PsiTreeUtil.getParentOfType(elementAt, ThymesParameterList.class);
  }

  public void updateParameterInfo(@NotNull final ThymesParameterList parameterOwner, @NotNull UpdateParameterInfoContext context) {
    // A different owner means the caret moved into another argument list, so the current hint is
    // closed rather than updated.
    if (context.getParameterOwner() != parameterOwner) {
      context.removeHint();
      return;
    }

    // The index counts the comma tokens before the caret, so in f(a, b|) it is 1.
    final int currentParameterIndex = ParameterInfoUtils.getCurrentParameterIndex(parameterOwner.getNode(), context.getOffset(),
      getActualParameterDelimiterType());
    context.setCurrentParameter(currentParameterIndex);
  }

  public void updateUI(PsiMember element, @NotNull ParameterInfoUIContext context) {
    final PsiMethod method;
    if (element instanceof PsiMethod) {
      method = (PsiMethod)element;
      // Methods are shown with an empty substitutor, so generic types appear unsubstituted.
      MethodParameterInfoHandler.updateMethodPresentation(method, PsiSubstitutor.EMPTY, context);
    } else {
      // Any other member shows the no-parameters message; the -1, -1 pair means no range is
      // highlighted.
      context.setupUIComponentPresentation(CodeInsightBundle.message("parameter.info.no.parameters"), -1, -1, false, false, false,
                                           context.getDefaultParameterColor());
    }
  }

  private static PsiParameter[] getParametersArray(FunctionDescriptor descriptor) {
    final PsiMethod referencedMethod = descriptor.getReferencedMethod();
    PsiParameterList list = referencedMethod != null ? referencedMethod.getParameterList() : null;
    return list != null ? list.getParameters() : PsiParameter.EMPTY_ARRAY;
  }


  @NotNull
  public ThymesElExpression[] getActualParameters(@NotNull ThymesParameterList parameterList) {
    // Each EL expression in the list is one actual argument.
    final List<ThymesElExpression> list = parameterList.getElExpressionList();
    return list.toArray(new ThymesElExpression[0]);
  }

  @NotNull
  public IElementType getActualParameterDelimiterType() {
    return ThymesElementTypes.COMMA;
  }

  @NotNull
  public IElementType getActualParametersRBraceType() {
    return ThymesElementTypes.RPARENTH;
  }

  @NotNull
  public Set<Class> getArgumentListAllowedParentClasses() {
    // Argument lists are recognized only as children of a method call expression.
    return Collections.singleton(ThymesELMethodCallExpression.class);
  }

  @NotNull
  public Class<ThymesParameterList> getArgumentListClass() {
    return ThymesParameterList.class;
  }
}
