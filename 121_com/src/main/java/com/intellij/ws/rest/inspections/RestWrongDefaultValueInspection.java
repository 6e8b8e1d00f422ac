/*
 * Validates @DefaultValue text on primitive-typed method parameters and fields against the
 * primitive's parsing rules. Both entry points funnel into check, which reads the annotation's
 * value and, when it cannot be converted, highlights the value attribute. Object-typed variables
 * are never examined.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.utils.WsPsiUtil;

import org.jetbrains.annotations.NotNull;

public class RestWrongDefaultValueInspection extends AbstractRestJavaInspection {
  @Override
  protected void checkMethod(@NotNull PsiMethod psiMethod, @NotNull ProblemsHolder holder, @NotNull Module module) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    for (PsiParameter parameter : parameters) {
      check(parameter, holder);
    }
  }

  @Override
  protected void checkFields(@NotNull PsiField field, @NotNull ProblemsHolder holder, @NotNull Module module) {
    check(field, holder);
  }

  private static void check(PsiVariable variable, ProblemsHolder problems) {
    // Only primitive types are checked. Boxed types such as Integer and all other classes are
    // skipped.
    if (variable.getType() instanceof PsiPrimitiveType) {
      final PsiPrimitiveType type = (PsiPrimitiveType)variable.getType();
      final PsiModifierList modifierList = variable.getModifierList();
      if (modifierList != null) {
        final PsiAnnotation anno = modifierList.findAnnotation("javax.ws.rs.DefaultValue");
        if (anno != null) {
          final String value = WsPsiUtil.getAnnotationValue(anno);
          final PsiAnnotationMemberValue problemElement = anno.findAttributeValue("value");
          // The problem is reported only when both the value string and the value attribute
          // element are present. Otherwise there is nothing to parse or highlight.
          if (value != null && problemElement != null) {
             if (!canConvert(value, type)) {
               problems.registerProblem(problemElement, RSBundle.message("cant.convert.to", type.getPresentableText()),
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
             }
          }
        }
      }
    }
  }

  /**
   * Each numeric branch relies on the parse call throwing, and any exception maps to false. For
   * example, "300" for byte throws NumberFormatException and is reported. char matches no branch
   * and always returns true.
   */
  private static boolean canConvert(String value, PsiPrimitiveType type) {
    try {
      if (PsiType.BOOLEAN.equals(type)) {
        // Boolean accepts only exact lowercase "true" or "false", so "TRUE" or "1" is reported.
        return value.equals("true") || value.equals("false");
      } else if (PsiType.BYTE.equals(type)) {
        Byte.parseByte(value);
      } else if (PsiPrimitiveType.SHORT.equals(type)) {
        Short.parseShort(value);
      } else if (PsiPrimitiveType.INT.equals(type)) {
        Integer.parseInt(value);
      } else if (PsiPrimitiveType.LONG.equals(type)) {
        Long.parseLong(value);
      } else if (PsiPrimitiveType.DOUBLE.equals(type)) {
        Double.parseDouble(value);
      } else if (PsiPrimitiveType.FLOAT.equals(type)) {
        Float.parseFloat(value);
      }
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
}
