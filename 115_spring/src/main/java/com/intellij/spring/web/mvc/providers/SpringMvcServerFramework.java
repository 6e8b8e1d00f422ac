/*
 * Exposes Spring MVC controllers to the microservices endpoints view as server endpoint groups,
 * and their request mappings as the endpoints of each group. Groups come from SpringMvcService's
 * controllers for each module named by the visibility scope. The endpoints of a group are gathered
 * by walking the URL mappings of the controller in its own module and wrapping each one as a
 * RequestMappingItem. A single SpringMvcServerViewProvider, titled from the bundle, renders both
 * groups and endpoints, and isAvailable enables the provider only when Spring MVC is enabled for
 * the project.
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
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.SpringMvcBundle;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.services.SpringMvcService;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.spring.web.mvc.toolWindow.SpringMvcViewUtils;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringMvcServerFramework implements EndpointsProvider<SpringBeanPointer<?>, RequestMappingItem> {
  /**
   * Created once per framework instance, and getViewProvider returns this same object on every
   * call.
   */
  private final EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> myViewProvider =
    new SpringMvcServerViewProvider(SpringMvcBundle.message("mvc.request.mappings.group"));

  @NotNull
  @Override
  public EndpointType getEndpointType() {
    return EndpointType.SERVER;
  }

  @NotNull
  @Override
  public EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> getViewProvider() {
    return myViewProvider;
  }

  @Override
  public boolean isAvailable(@NotNull Project project) {
    return SpringMvcLibraryUtil.isSpringMVCEnabled(project);
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    GlobalSearchScopeOption searchScopeOption = scope.get(GlobalSearchScopeOption.class);
    // Both options are needed, one for the modules to scan and one for the files to test; if
    // either is absent, no groups are reported.
    if (modulesOption == null || searchScopeOption == null) {
      return false;
    }
    GlobalSearchScope searchScope = searchScopeOption.getScope();
    for (Module module : modulesOption.getModules()) {
      Set<SpringBeanPointer<?>> controllers = SpringMvcService.getInstance().getControllers(module);
      // Returns at the first controller whose file lies inside the search scope. Unlike
      // getEndpointGroups, this method applies no library filtering of its own.
      if (controllers.stream().anyMatch(c -> searchScope.contains(c.getContainingFile().getVirtualFile()))) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  @Override
  public List<SpringBeanPointer<?>> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    // Without a module option the result is empty, and the GlobalSearchScopeOption is not
    // consulted here.
    if (modulesOption == null) return ContainerUtil.emptyList();
    // The HashSet makes a controller reported by several modules appear only once, and
    // addAllNotNull skips null entries. The order of the returned list is therefore unspecified.
    Set<SpringBeanPointer<?>> controllers = new HashSet<>();
    for (Module module : modulesOption.getModules()) {
      Set<SpringBeanPointer<?>> moduleControllers = SpringMvcService.getInstance().getControllers(module);
      ContainerUtil.addAllNotNull(controllers, moduleControllers);
    }
    // drop controllers coming from libraries unless the scope asks to show them
    if (!scope.contains(new ShowFromLibrariesOption(true))) {
      // The check runs on each controller's virtual file against every library in the project.
      GlobalSearchScope librariesScope = ProjectScope.getLibrariesScope(project);
      controllers.removeIf(pointer -> {
        PsiFile containingFile = pointer.getContainingFile();
        return librariesScope.contains(containingFile.getVirtualFile()); });
    }
    return new ArrayList<>(controllers);
  }

  @NotNull
  @Override
  public List<RequestMappingItem> getEndpoints(SpringBeanPointer<?> group) {
    List<RequestMappingItem> items = new ArrayList<>();
    // A group whose file belongs to no module yields an empty list.
    Module module = ModuleUtilCore.findModuleForPsiElement(group.getContainingFile());
    if (module != null) {
      // Every request method is passed, so no mapping is filtered out by method. Returning true
      // from the callback keeps the processing going through all mappings, and each element
      // received is cast to UrlMappingElement.
      SpringMvcViewUtils.processUrls(module, group, EnumSet.allOf(RequestMethod.class), given -> {
        UrlMappingElement variant = (UrlMappingElement)given;
        // The PSI definition may be null, which the item's nullable element allows.
        RequestMappingItem item = new RequestMappingItem(variant.getPresentation(), SpringMvcUtils.getPsiDefinition(variant),
                                                         variant.getMethod());
        items.add(item);
        return true;
      });
    }
    return items;
  }
}
