/*
 * Supplies Spring MVC server endpoints to the endpoints view. The groups are controller bean
 * pointers that SpringMvcService reports for each module in the visibility scope. The endpoints of
 * a group are RequestMappingItems built from that controller's URL mappings. The provider is
 * available only when Spring MVC is enabled in the project. hasEndpointGroups and
 * getEndpointGroups read their modules, search scope and library flag from the VisibilityScope
 * options.
 */
package com.intellij.spring.web.mvc.providers;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.ModuleProviderScopeOption;
import com.intellij.microservices.ShowFromLibrariesOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.SpringMvcBundle;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.model.mappings.UrlMappingPsiBasedElement;
import com.intellij.spring.web.mvc.services.SpringMvcService;
import com.intellij.spring.web.mvc.toolWindow.SpringMvcViewUtils;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.PsiElementPointer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMvcServerFramework implements EndpointsProvider<SpringBeanPointer<?>, RequestMappingItem> {

  /**
   * One view provider is made per framework instance and returned on every call.
   */
  private final EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> myViewProvider =
    new SpringMvcServerViewProvider(SpringMvcBundle.message("mvc.request.mappings.group"));

  @Override
  public @NotNull String getId() {
    return "SpringMvcServer";
  }

  @Override
  public @NotNull EndpointType getEndpointType() {
    return EndpointType.SERVER;
  }

  @Override
  public @NotNull EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> getViewProvider() {
    return myViewProvider;
  }

  @Override
  public boolean isAvailable(@NotNull Project project) {
    return SpringMvcLibraryUtil.isSpringMVCEnabled(project);
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope visibilityScope) {
    ModuleProviderScopeOption modulesOption = visibilityScope.get(ModuleProviderScopeOption.class);
    GlobalSearchScopeOption gsOption = visibilityScope.get(GlobalSearchScopeOption.class);

    // Both the module option and the search-scope option are needed; if either is missing, no
    // groups are reported.
    if (modulesOption == null || gsOption == null) {
      return false;
    }

    GlobalSearchScope gs = gsOption.getScope();

    for (Module module : modulesOption.getModules()) {
      Set<SpringBeanPointer<?>> controllers = SpringMvcService.getInstance().getControllers(module);
      // anyMatch stops at the first controller whose file lies in the search scope, so the scan
      // ends at the first module with a match.
      if (controllers.stream().anyMatch(c -> gs.contains(c.getContainingFile().getVirtualFile()))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public @NotNull List<SpringBeanPointer<?>> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope visibilityScope) {
    ModuleProviderScopeOption modulesOption = visibilityScope.get(ModuleProviderScopeOption.class);
    if (modulesOption == null) {
      return ContainerUtil.emptyList();
    }
    // The HashSet drops controllers reported by more than one module, and the order of the
    // returned list is not defined.
    Set<SpringBeanPointer<?>> result = new HashSet<>();
    for (Module module : modulesOption.getModules()) {
      Set<SpringBeanPointer<?>> beans = SpringMvcService.getInstance().getControllers(module);
      ContainerUtil.addAllNotNull(result, beans);
    }
    // Controllers whose files lie in library scope are removed unless the scope holds a
    // ShowFromLibrariesOption equal to one built with true.
    if (!visibilityScope.contains(new ShowFromLibrariesOption(true))) {
      GlobalSearchScope librariesScope = ProjectScope.getLibrariesScope(project);
      result.removeIf(pointer -> {
        PsiFile containingFile = pointer.getContainingFile();
        return librariesScope.contains(containingFile.getVirtualFile());
      });
    }

    return new ArrayList<>(result);
  }

  @Override
  public @NotNull List<RequestMappingItem> getEndpoints(SpringBeanPointer<?> endpointGroup) {
    List<RequestMappingItem> result = new ArrayList<>();
    // The module comes from the controller's file; if there is none, the group has no endpoints
    // and an empty list is returned.
    Module module = ModuleUtilCore.findModuleForPsiElement(endpointGroup.getContainingFile());
    if (module != null) {
      // All request methods are passed, so no mapping is filtered out by its HTTP method.
      SpringMvcViewUtils.processUrls(module, endpointGroup, EnumSet.allOf(RequestMethod.class), new Processor<>() {
        @Override
        public boolean process(UrlMappingElement<?> variant) {
          RequestMappingItem item = new RequestMappingItem(variant.getPresentation(), getIdentifyingElement(variant), variant.getMethod());
          result.add(item);
          // Returning true keeps the walk going, so every mapping of the controller becomes an
          // item.
          return true;
        }
      });
    }
    return result;
  }

  private static @Nullable PsiElement getIdentifyingElement(@NotNull UrlMappingElement<?> mapping) {
    // A PSI-based mapping supplies its identifying element; any other mapping supplies its
    // definition, which may be a PsiElement or a pointer to one.
    Object definition = mapping instanceof UrlMappingPsiBasedElement
                        ? ((UrlMappingPsiBasedElement)mapping).getIdentifyingElement()
                        : mapping.getDefinition();

    if (definition instanceof PsiElement) {
      return (PsiElement)definition;
    }
    else if (definition instanceof PsiElementPointer) {
      return ((PsiElementPointer)definition).getPsiElement();
    }
    // Any other kind of definition gives a null element, so the item shows no file name.
    return null;
  }
}
