package com.intellij.spring.web.mvc.services;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.microservices.url.UrlPath;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.ServletMappingType;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.util.xml.GenericValue;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.web.mvc.SpringControllerClassInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.MultiMap;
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
import java.util.Collection;
import java.util.HashSet;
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
    for (PsiClass controller : getControllerClasses(module)) {
      result.addAll(getUrlMappings(controller));
    }
    return result;
  }

  /** The module's controller classes (annotated {@code @Controller} or {@code @RestController}). */
  public static @NotNull Set<PsiClass> getControllerClasses(@NotNull Module module) {
    JamService jamService = JamService.getJamService(module.getProject());
    Set<PsiClass> controllers = new LinkedHashSet<>();
    for (String annotation : CONTROLLER_ANNOTATIONS) {
      for (Controller controller : jamService.getJamClassElements(CONTROLLER_META, annotation, GlobalSearchScope.moduleScope(module))) {
        controllers.add(controller.myClass);
      }
    }
    return controllers;
  }

  /** The request mappings of the controller's methods, each method's URLs prefixed by its class's. */
  public static @NotNull Set<UrlMappingElement<?>> getUrlMappings(@NotNull PsiClass controller) {
    Set<UrlMappingElement<?>> result = new LinkedHashSet<>();
    JamService jamService = JamService.getJamService(controller.getProject());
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

  /**
   * Gives the processor the model variables the view (the file of the element) sees: those of the module's controller
   * methods returning a view name that names this file (the name, without {@code redirect:}/{@code forward:} views, is
   * the end of the file's path without its extension), with the controller's {@code @ModelAttribute} methods' values;
   * only the variable of the name when a name is given. A name met twice is given once. False when the processor stops.
   */
  public static boolean processVariables(@NotNull PsiElement viewContext, @NotNull Processor<PsiVariable> processor,
                                         @Nullable String nameHint) {
    Module module = ModuleUtilCore.findModuleForPsiElement(viewContext);
    PsiFile file = viewContext instanceof PsiFile psiFile ? psiFile : viewContext.getContainingFile();
    if (module == null || file == null) return true;
    String viewPath = viewPath(file);
    if (viewPath == null) return true;
    Set<String> seen = new HashSet<>();
    for (PsiClass controller : getControllerClasses(module)) {
      MultiMap<String, PsiVariable> variables = SpringControllerClassInfo.getVariables(controller);
      for (String view : variables.keySet()) {
        if (!isViewOf(view, viewPath)) continue;
        for (PsiVariable variable : variables.get(view)) {
          String name = variable.getName();
          if (name == null || nameHint != null && !nameHint.equals(name) || !seen.add(name)) continue;
          if (!processor.process(variable)) return false;
        }
      }
    }
    return true;
  }

  /** The file's path (or name) without its extension. */
  private static @Nullable String viewPath(@NotNull PsiFile file) {
    PsiFile original = file.getOriginalFile() != null ? file.getOriginalFile() : file;
    VirtualFile virtualFile = original.getVirtualFile();
    String path = virtualFile != null ? virtualFile.getPath() : original.getName();
    if (path == null) return null;
    int slash = path.lastIndexOf('/');
    int dot = path.lastIndexOf('.');
    return dot > slash ? path.substring(0, dot) : path;
  }

  private static boolean isViewOf(@NotNull String view, @NotNull String viewPath) {
    if (view.startsWith("redirect:") || view.startsWith("forward:")) return false;
    String name = view.startsWith("/") ? view.substring(1) : view;
    int dot = name.lastIndexOf('.');
    if (dot > name.lastIndexOf('/')) name = name.substring(0, dot);
    return !name.isEmpty() && (viewPath.equals(name) || viewPath.endsWith("/" + name));
  }

  /** The servlet mappings of the module's web facets, one per URL pattern, typed by the pattern's form. */
  public static @NotNull Set<ServletMappingInfo> getServletMappingInfos(@NotNull Module module) {
    Set<ServletMappingInfo> result = new LinkedHashSet<>();
    for (WebFacet facet : WebFacet.getInstances(module)) {
      if (facet.getWebModel() == null) continue;
      for (CommonServletMapping<CommonServlet> mapping : facet.getWebModel().getServletMappings()) {
        for (GenericValue<String> value : mapping.getUrlPatterns()) {
          String pattern = value.getValue();
          if (pattern == null) continue;
          ServletMappingType type = pattern.equals("/") ? ServletMappingType.DEFAULT
                                    : pattern.endsWith("/*") ? ServletMappingType.PATH
                                    : pattern.startsWith("*.") ? ServletMappingType.EXTENSION : ServletMappingType.EXACT;
          result.add(new ServletMappingInfo(mapping, pattern, type));
        }
      }
    }
    return result;
  }

  /** Where the module's mappings that a request to the URL goes to are defined. */
  public static @NotNull Collection<PsiElement> resolveUrl(@NotNull Module module, @NotNull String url) {
    String request = url.startsWith("/") ? url.substring(1) : url;
    Set<PsiElement> result = new LinkedHashSet<>();
    for (UrlMappingElement<?> mapping : getUrlMappingsWithoutSpringModel(module)) {
      if (!mapping.canResolve(request)) continue;
      PsiElement definition = getPsiDefinition(mapping);
      if (definition != null) result.add(definition);
    }
    return result;
  }

  private static String join(String prefix, String url) {
    if (prefix.isEmpty()) return url;
    if (url.isEmpty()) return prefix;
    if (prefix.endsWith("/") && url.startsWith("/")) return prefix + url.substring(1);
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
