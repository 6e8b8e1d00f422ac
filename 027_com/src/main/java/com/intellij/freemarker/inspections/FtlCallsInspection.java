/*
 * Flags FreeMarker macro calls and callable calls whose arguments do not fit the callee's
 * parameters, as an error by default. The visitor passes each macro or eligible call expression to
 * checkCall. checkCall picks a positional or named check from the argument list's form, and both
 * report missing mandatory parameters. Each matched argument then goes to checkTypes, which
 * compares only Java-backed types. Type mismatches attach to the argument, and other problems
 * attach to the call's name element.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCallsInspection extends FtlSuppressableInspection {
  @Override
  public @NotNull
  @NonNls String getShortName() {
    return "FtlCallsInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  public @Nls
  @NotNull String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @Override
  public @NotNull
  HighlightDisplayLevel getDefaultLevel() {

    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public @NotNull
  PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof FtlMacro) {
          final FtlMacro macro = (FtlMacro)element;
          // The problem is anchored on the start tag name, so the error highlights the macro name.
          checkCall(macro.getMacroType(), holder, macro.getArgumentList(), macro.getStartTagNameElement());
        } else if (element instanceof FtlMethodCallExpression) {
          final FtlMethodCallExpression call = (FtlMethodCallExpression)element;
          final FtlExpression expression = call.getMethodExpression();
          final FtlCallableType type = FtlPsiUtil.asInstanceOf(expression.getType(), FtlCallableType.class);
          // Calls are not checked when the callee is untyped, macro-typed, a method type, a
          // built-in or the template method type.
          if (type == null || type.isMacro() || type instanceof FtlMethodType || 
              expression instanceof FtlBuiltIn || type == FtlCallableType.TEMPLATE_METHOD_TYPE) {
            return;
          }
          checkCall(type, holder, call.getArgumentList(), expression);
        }
      }
    };
  }

  private static void checkCall(@Nullable FtlCallableType type, ProblemsHolder holder,
                                FtlArgumentList argumentList, PsiElement callElement) {
    // A null type, such as a macro with no resolved type, ends the check without a report.
    if (type == null) return;
    
    final Map<String, FtlParameter> paramTypes =
      Arrays.stream(type.getParameters()).collect(Collectors.toMap(p -> p.getName(), Function.identity(), (p1, p2) -> p1));
    final FtlExpression[] positionalArguments = argumentList.getPositionalArguments();
    final List<FtlParameter> mandatoryParameters = ContainerUtil.findAll(type.getParameters(), (p) -> p.isMandatory());
    final int posArgCount = positionalArguments.length;
    
    // An empty argument list takes the named branch, where every mandatory parameter is then
    // reported missing.
    if (argumentList.isPositional() && posArgCount > 0) {
      if (posArgCount < mandatoryParameters.size()) {
        StringBuilder sb = new StringBuilder();
        // Missing names are read by index from the mandatory list: with mandatory a, b, c and one
        // positional argument, i runs 1..2 and the message lists "b, c".
        for (int i = posArgCount; i < mandatoryParameters.size(); i++) {
          if (i != posArgCount) {
            sb.append(", ");
          }
          sb.append(mandatoryParameters.get(i).getName());
        }
        holder.registerProblem(callElement,
                               FreeMarkerBundle.message("undefined.mandatory.parameters", sb.toString()));
        // Returning here skips the surplus and type checks, so at most one problem is registered
        // per call.
        return;
      }

      final FtlParameter[] parameters = type.getParameters();
      // Surplus arguments are allowed only when the last parameter is a vararg, and with no
      // parameters any argument is too many.
      if (posArgCount > parameters.length && (parameters.length == 0 || !parameters[parameters.length - 1].isVararg())) {
        holder.registerProblem(callElement, FreeMarkerBundle.message("too.many.parameters"));
        return;
      }

      // Arguments pair with parameters by position up to the shorter length, so extra vararg
      // arguments are never type-checked.
      for (int i = 0; i < Math.min(parameters.length, posArgCount); i++) {
        // A declared vararg parameter stops the comparison for itself and every later position.
        if (parameters[i] instanceof FtlParameterDeclaration && parameters[i].isVararg()) {
          break;
        }
        checkTypes(holder, parameters[i].getType(), positionalArguments[i]);
      }
    } else {
      // Holds the names of mandatory parameters not yet supplied, and each named argument removes
      // its own name.
      final Set<String> mandatoryParams = new THashSet<>();
      for (FtlVariable variable : mandatoryParameters) {
        ContainerUtil.addIfNotNull(mandatoryParams, variable.getName());
      }
      final FtlNameValuePair[] args = argumentList.getNamedArguments();
      for (FtlNameValuePair argument : args) {
        String s = argument.getName();
        // Names that match no parameter are not reported; they only skip the type check.
        if (s != null) {
          mandatoryParams.remove(s);
          FtlParameter parameter = paramTypes.get(s);
          PsiElement value = argument.getValueElement();
          if (parameter != null && value instanceof FtlExpression) {
            checkTypes(holder, parameter.getType(), (FtlExpression)value);
          }
        }
      }

      // THashSet has no defined order, so the missing names may appear in any order.
      if (!mandatoryParams.isEmpty()) {
        holder.registerProblem(callElement,
                               FreeMarkerBundle.message("undefined.mandatory.parameters", StringUtil.join(mandatoryParams, ", ")));
      }
    }
  }

  private static void checkTypes(ProblemsHolder holder, FtlType expected, @NotNull FtlExpression arg) {
    // If either side is not a Java-backed type, no comparison is made.
    final FtlPsiType formalType = FtlPsiUtil.asInstanceOf(expected, FtlPsiType.class);
    final FtlPsiType actualType = FtlPsiUtil.asInstanceOf(arg.getType(), FtlPsiType.class);
    // A String argument for an Object parameter passes, while an Object argument for a String
    // parameter is reported.
    if (formalType != null && actualType != null && !formalType.getPsiType().isAssignableFrom(actualType.getPsiType())) {
      holder.registerProblem(arg, FreeMarkerBundle.message("type.mismatch", formalType.getPresentableText(), actualType.getPresentableText()));
    }
  }

}
