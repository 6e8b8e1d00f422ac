/*
 * Flags a static field whose @Value annotation holds a Spring EL expression, and anchors one
 * problem on the annotation's name. checkField stops early when the project lacks the Spring
 * library, then requires the static modifier and the @Value annotation. It then asks
 * isSpElInjected whether any literal attribute carries an injected SpEL file. A field that fails
 * any of these tests falls through to the base tool's checkField.
 */
package com.intellij.spring.el.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.spring.SpringLibraryUtil;
import com.intellij.spring.el.SpringELBundle;
import com.intellij.spring.el.SpringELFileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringElStaticFieldInjectionInspection extends AbstractBaseJavaLocalInspectionTool {

  @Nullable
  @Override
  public ProblemDescriptor[] checkField(@NotNull PsiField field, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!SpringLibraryUtil.hasSpringLibrary(manager.getProject())) {
      // Returning null means no problems are reported, and none of the field checks below run
      // without the Spring library.
      return null;
    }

    final PsiModifierList myMods = field.getModifierList();
    if (myMods != null && myMods.hasModifierProperty(PsiModifier.STATIC)) {
      final PsiAnnotation annotation = AnnotationUtil.findAnnotation(field, true, "org.springframework.beans.factory.annotation.Value");
      if (annotation != null && isSpElInjected(annotation)) {
        final PsiJavaCodeReferenceElement nameReferenceElement = annotation.getNameReferenceElement();
        // Falls back to the whole annotation when it has no name reference element, so the problem
        // always has an anchor; the empty fix array means no quick fix is offered.
        return new ProblemDescriptor[] {
          manager.createProblemDescriptor(nameReferenceElement != null ? nameReferenceElement : annotation,
                                          SpringELBundle.message("SpringElStaticFieldInjectionInspection.cannot.inject.in.static.fields"),
                                          LocalQuickFix.EMPTY_ARRAY, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true, false)
        };
      }
    }

    return super.checkField(field, manager, isOnTheFly);
  }

  private static boolean isSpElInjected(PsiAnnotation annotation) {
    // A Ref holder is used because the lambda below cannot assign a local variable. It starts
    // false, so an annotation with no attributes counts as not injected.
    final Ref<Boolean> result = Ref.create(false);
    for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
      final PsiAnnotationMemberValue value = pair.getValue();
      // Only literal values are examined; a value written as a constant reference or any other
      // non-literal expression never counts as injected.
      if (value instanceof PsiLiteralExpression) {
        final InjectedLanguageManager languageManager = InjectedLanguageManager.getInstance(annotation.getProject());
        languageManager.enumerate(value, (injectedPsi, places) -> {
          if (injectedPsi.getFileType() instanceof SpringELFileType) {
            result.set(true);
          }
        });
      }

    }

    return result.get();
  }

  @NotNull
  @Override
  public String getShortName() {
    return "SpringElStaticFieldInjectionInspection";
  }
}
