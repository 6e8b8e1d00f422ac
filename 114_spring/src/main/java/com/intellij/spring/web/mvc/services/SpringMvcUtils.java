package com.intellij.spring.web.mvc.services;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.microservices.url.UrlPath;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.web.mvc.jam.RequestMapping;
import com.intellij.spring.web.mvc.jam.RequestMappingUtil;
import com.intellij.spring.web.mvc.model.mappings.UrlMappingFactory;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.xml.util.PsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The URL mappings of a module's controllers, read from their request-mapping annotations. */
public final class SpringMvcUtils {
  private static final String[] CONTROLLER_ANNOTATIONS = {
    "org.springframework.stereotype.Controller", "org.springframework.web.bind.annotation.RestController"};

  /** A controller class of the module. */
  private static final class Controller {
    final PsiClass myClass;

    Controller(PsiClass psiClass) {
      myClass = psiClass;
    }
  }

  private static final JamClassMeta<Controller> CONTROLLER_META = new JamClassMeta<>(Controller.class);

  private SpringMvcUtils() {
  }

  /** Where the mapping is defined: its PSI element. */
  public static @Nullable PsiElement getPsiDefinition(@NotNull UrlMappingElement<?> mapping) {
    Object definition = mapping.getDefinition();
    if (definition instanceof PsiElementPointer pointer) return pointer.getPsiElement();
    return definition instanceof PsiElement element ? element : null;
  }

  /**
   * The request mappings of the module's controllers (classes annotated {@code @Controller} or {@code @RestController}),
   * each method's URLs prefixed by its class's, read from the code without building the Spring model.
   */
  public static @NotNull Set<UrlMappingElement<?>> getUrlMappingsWithoutSpringModel(@NotNull Module module) {
    Set<UrlMappingElement<?>> result = new LinkedHashSet<>();
    JamService jamService = JamService.getJamService(module.getProject());
    Set<PsiClass> controllers = new LinkedHashSet<>();
    for (String annotation : CONTROLLER_ANNOTATIONS) {
      for (Controller controller : jamService.getJamClassElements(CONTROLLER_META, annotation, GlobalSearchScope.moduleScope(module))) {
        controllers.add(controller.myClass);
      }
    }
    for (PsiClass controller : controllers) {
      RequestMapping<PsiClass> classMapping = RequestMappingUtil.getClassLevelMapping(controller);
      List<String> prefixes = classMapping == null || classMapping.getUrls().isEmpty() ? List.of("") : classMapping.getUrls();
      for (PsiMethod method : controller.getMethods()) {
        RequestMapping.Method mapping = jamService.getJamElement(RequestMapping.METHOD_JAM_KEY, method);
        if (mapping == null) continue;
        List<JamStringAttributeElement<String>> urls = mapping.getMappingUrls();
        for (String prefix : prefixes) {
          if (urls.isEmpty()) {
            result.add(UrlMappingFactory.create(prefix, pointer(method), mapping.getMethods()));
            continue;
          }
          for (JamStringAttributeElement<String> url : urls) {
            String text = url.getStringValue();
            if (text == null) continue;
            PsiElement definition = url.getPsiElement() != null ? url.getPsiElement() : method;
            result.add(UrlMappingFactory.create(join(prefix, text), pointer(definition), mapping.getMethods()));
          }
        }
      }
    }
    return result;
  }

  /** The module's mappings that a request to the URL goes to (the path, as text with its variables as stars). */
  public static @NotNull List<UrlMappingElement<?>> getMatchingUrlMappings(@NotNull Module module, @NotNull String url, @NotNull UrlPath path) {
    String request = url.startsWith("/") ? url.substring(1) : url;
    List<UrlMappingElement<?>> result = new ArrayList<>();
    for (UrlMappingElement<?> mapping : getUrlMappingsWithoutSpringModel(module)) {
      if (mapping.canResolve(request)) result.add(mapping);
    }
    return result;
  }

  private static String join(String prefix, String url) {
    if (prefix.isEmpty()) return url;
    if (url.isEmpty()) return prefix;
    return prefix.endsWith("/") || url.startsWith("/") ? prefix + url : prefix + "/" + url;
  }

  private static PsiElementPointer pointer(PsiElement element) {
    return new PsiElementPointer() {
      @Override
      public PsiElement getPsiElement() {
        return element;
      }
    };
  }
}
