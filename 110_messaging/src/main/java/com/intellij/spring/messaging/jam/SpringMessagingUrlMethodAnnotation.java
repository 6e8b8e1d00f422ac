/*
 * Supplies the class-level mapping, the messaging type and the URL pointers for a messaging URL
 * annotation placed on a method. The class mapping is looked up through the JAM service of the
 * project that owns the method's module. A method with no containing class or no module gets no
 * class mapping.
 */
package com.intellij.spring.messaging.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.messaging.model.SpringMessagingType;
import com.intellij.spring.messaging.model.SpringMessagingUrlDefinition;
import com.intellij.spring.messaging.model.UrlPointer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringMessagingUrlMethodAnnotation extends SpringMessagingUrlAnnotation<PsiMethod> implements SpringMessagingUrlDefinition {

  @Override
  @Nullable
  public SpringMessageMapping.ClassMapping getClassMapping() {
    PsiMethod psiMethod = getPsiElement();
    PsiClass psiClass = psiMethod.getContainingClass();
    if (psiClass == null) return null;
    // The JAM service is reached through the module's project, so a class outside any module
    // yields null here rather than a lookup.
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    if (module == null) return null;
    return JamService.getJamService(module.getProject()).getJamElement(psiClass, SpringMessageMapping.ClassMapping.META);
  }

  @Override
  public @Nullable SpringMessagingType getMessagingType() {
    // The type is picked by the runtime subclass, so each concrete annotation class can map to its
    // own messaging type; the result may be null.
    return SpringMessagingType.byClass(getClass());
  }

  @Override
  @NotNull
  public List<UrlPointer> getUrlPointers() {
    List<JamStringAttributeElement<String>> urls = getUrls();
    if (urls.size() == 0) {
      // no url declared: point at the element itself with an empty url
      return new SmartList<>(new UrlPointer(this.getNavigationElement(), ""));
    }
    // One pointer per declared url in declaration order, so two urls give two pointers.
    return ContainerUtil.map(urls, UrlPointer::new);
  }
}
