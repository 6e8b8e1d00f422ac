/*
 * Adds to method-level URL annotation wrappers the parts of a messaging URL definition: the
 * class-level MessageMapping of the declaring class, a messaging type chosen by runtime class, and
 * a list of URL pointers. The method MessageMapping, SendTo, SendToUser and SubscribeMapping
 * wrappers all extend it.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.websocket.model.messaging.SpringMessagingType;
import com.intellij.spring.websocket.model.messaging.SpringMessagingUrlDefinition;
import com.intellij.spring.websocket.model.messaging.UrlPointer;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringMessagingUrlMethodAnnotation extends SpringMessagingUrlAnnotation<PsiMethod> implements SpringMessagingUrlDefinition {
  @Nullable
  @Override
  public SpringMessageMapping.ClassMapping getClassMapping() {
    // Looks up the ClassMapping JAM element on the declaring class through the project's
    // JamService; returns null when the method has no containing class or the class lies in no
    // module.
    PsiMethod method = getPsiElement();
    PsiClass containingClass = method.getContainingClass();
    if (containingClass != null) {
      Module module = ModuleUtilCore.findModuleForPsiElement(containingClass);
      if (module != null)
        return (SpringMessageMapping.ClassMapping)JamService.getJamService(module.getProject()).getJamElement(containingClass, new JamMemberMeta[]{SpringMessageMapping.ClassMapping.META});
    }
    return null;
  }

  @Nullable
  @Override
  public SpringMessagingType getMessagingType() {
    // The type is chosen from this object's runtime class and may be null.
    return SpringMessagingType.byClass(getClass());
  }

  @NotNull
  @Override
  public List<UrlPointer> getUrlPointers() {
    List<JamStringAttributeElement<String>> urls = getUrls();
    // An annotation with no value still yields one pointer, with an empty URL, at the annotation
    // element: a bare SendTo gives one pointer "", while values "/a" and "/b" give two pointers.
    if (urls.size() == 0) {
      return new SmartList<UrlPointer>(new UrlPointer(getNavigationElement(), ""));
    }
    // Otherwise there is one pointer per URL attribute element, in list order.
    return ContainerUtil.map(urls, new Function<JamStringAttributeElement<String>, UrlPointer>() {
      @Override
      public UrlPointer fun(JamStringAttributeElement<String> urlAttr) {
        return new UrlPointer(urlAttr);
      }
    });
  }
}
