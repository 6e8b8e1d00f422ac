/*
 * Adds to the visibility ignore list the fields and no-argument constructors of the primary-key
 * class of every entity bean in every EJB model of the project. It walks models, entities and key
 * classes, converts each PSI member to its reference element, and hands that element to the
 * processor to be ignored.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.reference.RefField;
import com.intellij.codeInspection.reference.RefManager;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.codeInspection.visibility.VisibilityExtension;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class EjbVisibilityExtension implements VisibilityExtension {
  @Override
  public void fillIgnoreList(@NotNull final RefManager refManager, @NotNull final ProblemDescriptionsProcessor processor) {
    // The whole walk runs inside one read action because it reads PSI and DOM model data.
    ApplicationManager.getApplication().runReadAction((Runnable)() -> {
      for (EjbRootElement model : EjbModuleUtil.getEjbModels(refManager.getProject())) {
        for (EntityBean entityBean : model.getEnterpriseBeans().getEntities()) {
          final PsiClass primKey = entityBean.getPrimKeyClass().getValue();
          // An entity whose primary-key class does not resolve contributes nothing.
          if (primKey != null) {
            for (PsiField field : primKey.getFields()) {
              // Members that have no reference element yield null and are skipped.
              final RefField refField = (RefField)refManager.getReference(field);
              if (refField != null) {
                processor.ignoreElement(refField);
              }
            }
            for (PsiMethod psiMethod : primKey.getConstructors()) {
              // Only the parameterless constructor is ignored: a key class with constructors ()
              // and (long id) gets just the first added.
              if (psiMethod.getParameterList().getParametersCount() == 0) {
                final RefMethod refMethod = (RefMethod)refManager.getReference(psiMethod);
                if (refMethod != null) {
                  processor.ignoreElement(refMethod);
                }
              }
            }
          }
        }
      }
    });
  }
}
