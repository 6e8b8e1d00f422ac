package com.intellij.spring.web.mvc.toolWindow;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** The URL mappings shown for a controller. */
public final class SpringMvcViewUtils {
  private SpringMvcViewUtils() {
  }

  /**
   * Hands the processor each URL mapping of the controller bean's class that takes one of the request methods (a
   * mapping restricted to none takes every method); stops where the processor does.
   */
  public static boolean processUrls(@NotNull Module module, @NotNull SpringBeanPointer<?> controller, @NotNull Set<RequestMethod> methods,
                                    @NotNull Processor<? super UrlMappingElement<?>> processor) {
    PsiClass beanClass = controller.getBeanClass();
    if (beanClass == null) return true;
    for (UrlMappingElement<?> mapping : SpringMvcUtils.getUrlMappings(beanClass)) {
      RequestMethod[] mappingMethods = mapping.getMethod();
      boolean taken = mappingMethods == null || mappingMethods.length == 0;
      for (RequestMethod method : mappingMethods == null ? new RequestMethod[0] : mappingMethods) {
        if (methods.contains(method)) taken = true;
      }
      if (taken && !processor.process(mapping)) return false;
    }
    return true;
  }
}
