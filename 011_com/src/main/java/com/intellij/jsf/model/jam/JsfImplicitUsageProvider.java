/*
 * Marks classes that carry any of the listed JSF annotations as implicitly used, so they are not
 * reported as unused. It never reports implicit field reads or writes.
 */
package com.intellij.jsf.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfImplicitUsageProvider implements ImplicitUsageProvider
{
  /**
   * Fully qualified annotation names. A class that matches any one of them counts as used.
   */
  final private static List<String> ANNOTATIONS = Arrays.asList("javax.faces.bean.ManagedBean",
                                                               "javax.faces.bean.ManagedProperty",
                                                               "javax.faces.render.FacesBehaviorRenderer",
                                                               "javax.faces.component.FacesComponent",
                                                               "javax.faces.convert.FacesConverter",
                                                               "javax.faces.render.FacesRenderer",
                                                               "javax.faces.validator.FacesValidator",
                                                               "javax.faces.event.ListenerFor",
                                                               "javax.faces.event.ListenersFor");

  public boolean isImplicitUsage(@NotNull PsiElement element) {
    // Only classes are checked. A field or method carrying one of these annotations, such as a
    // ManagedProperty field, is not a PsiClass and gets false.
    if (element instanceof PsiClass) {
      return AnnotationUtil.isAnnotated((PsiClass)element, ANNOTATIONS, 0);
    }

    return false;
  }

  /**
   * Field reads and writes are never reported as implicit by this provider.
   */
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return false;
  }

  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return false;
  }
}
