/*
 * Marks program elements as used when CDI uses them implicitly. isImplicitUsage reacts only to
 * modifier-list owners in modules where CDI is installed. It accepts methods with an observer or
 * disposer parameter, classes with producer members, elements carrying a binding-type, stereotype
 * or @Produces annotation, and classes assignable to some injection point type. Reads reuse that
 * test, and writes also count owners annotated with @Inject or @ConfigProperty.
 */
package com.intellij.cdi.providers;

import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the "find usages" machinery not to show warnings like "class is not used" if it is used via CDI.
 */
public class CdiImplicitUsageProvider implements ImplicitUsageProvider {

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    if (element instanceof PsiModifierListOwner) {
      Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (module != null && CdiCommonUtils.isCdiInstalled(module)) {
        if (element instanceof PsiMethod) {
          for (PsiParameter parameter : ((PsiMethod) element).getParameterList().getParameters()) {
            // A parameter counts if it carries any name in PARAM_ANNOTATIONS, and flags 0 request
            // no hierarchy lookup.
            if (AnnotationUtil.isAnnotated(parameter, PARAM_ANNOTATIONS, 0)) {
              return true;
            }
          }
        }
        if (element instanceof PsiClass && isProducerClass((PsiClass) element)) {
          return true;
        }
        // The injection-point scan comes last, so it runs only if none of the annotation checks
        // match.
        return AnnotationUtil.isAnnotated((PsiModifierListOwner) element, CdiCommonUtils.getBindingTypesQualifiedNames(module), 0) ||
               AnnotationUtil.isAnnotated((PsiModifierListOwner) element, CdiCommonUtils.getStereotypeAnnotationNames(module), 0) ||
               AnnotationUtil.isAnnotated((PsiModifierListOwner) element, "javax.enterprise.inject.Produces", 0) ||
               isInjectedBeanCandidate(module, element);
      }
    }
    return false;
  }

  private static boolean isProducerClass(@NotNull final PsiClass psiClass) {
    return CdiCommonUtils.getProducerFields(psiClass).size() > 0 || CdiCommonUtils.getProducerMethods(psiClass).size() > 0;
  }

  private static boolean isInjectedBeanCandidate(@NotNull final Module module, @NotNull final PsiElement element) {
    if (element instanceof PsiClass) {
      // Types are gathered into a set so each distinct type is tested once; two injection points
      // of type List<String> give one entry.
      final Set<PsiType> ipTypes = ContainerUtil.map2Set(CdiInjectionUtils.getInjectionPoints(module),
                                                         (InjectionPointDescriptor descriptor) -> descriptor.getType());
      for (PsiType ipType : ipTypes) {
        //noinspection ConstantConditions
        if (ipType != null && ipType.isAssignableFrom(PsiTypesUtil.getClassType((PsiClass) element))) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return isImplicitUsage(element);
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return isImplicitUsage(element) ||
           element instanceof PsiModifierListOwner &&
           (AnnotationUtil.isAnnotated((PsiModifierListOwner) element, "javax.inject.Inject", 0) ||
            AnnotationUtil.isAnnotated((PsiModifierListOwner) element, "org.eclipse.microprofile.config.inject.ConfigProperty", 0));
  }

  private static final Collection<String> PARAM_ANNOTATIONS = Arrays.asList("javax.enterprise.event.Observes", "javax.enterprise.event.ObservesAsync", "javax.enterprise.inject.Disposes");
}
