/*
 * Feeds the endpoints view with Spring reactive WebSocket server endpoints. The provider reports
 * itself available only when the reactive HandlerMapping class can be found. Handler-mapping bean
 * pointers from the modules in a visibility scope become the groups. Each group is then expanded
 * into its URL mappings through SpringReactiveWebSocketsUtil. All display work is handed to the
 * shared SpringReactiveWebSocketViewProvider instance.
 */
package com.intellij.spring.webflux.webSockets.endpoints;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.ModuleProviderScopeOption;
import com.intellij.microservices.ShowFromLibrariesOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.webflux.webSockets.SpringReactiveWebSocketUrlMapping;
import com.intellij.spring.webflux.webSockets.SpringReactiveWebSocketsUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringReactiveWebSocketFramework implements EndpointsProvider<SpringBeanPointer, SpringReactiveWebSocketUrlMapping> {
  @NotNull
  @Override
  public String getId() {
    return "SpringReactiveWebSocketServer";
  }

  @Override
  public boolean isAvailable(@NotNull Project project) {
    // A disposed project returns false early, so no class lookup is attempted on it.
    if (project.isDisposed()) return false;

    // The all-scope search includes libraries, so a HandlerMapping class that comes only from a
    // dependency jar is enough to make the provider available.
    PsiClass handlerMappingClazz = JavaPsiFacade.getInstance(project).findClass("org.springframework.web.reactive.HandlerMapping", GlobalSearchScope.allScope(project));
    return handlerMappingClazz != null;
  }

  @NotNull
  @Override
  public EndpointType getEndpointType() {
    return EndpointType.SERVER;
  }

  @NotNull
  @Override
  public EndpointsViewProvider<SpringBeanPointer, SpringReactiveWebSocketUrlMapping> getViewProvider() {
    return SpringReactiveWebSocketViewProvider.INSTANCE;
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    // Without a module option there are no modules to search, so the scope is treated as having no
    // groups.
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    if (modulesOption == null) {
      return false;
    }

    for (Module module : modulesOption.getModules()) {
      // Returns at the first module with a non-empty mapping list instead of collecting everything
      // as getEndpointGroups does.
      if (!SpringReactiveWebSocketsUtil.getReactiveHandlerMapping(module).isEmpty()) {
        return true;
      }
    }

    return false;
  }

  @NotNull
  @Override
  public List<SpringBeanPointer> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    if (modulesOption == null) return ContainerUtil.emptyList();

    // Using a set means a bean pointer found through more than one module appears only once.
    Set<SpringBeanPointer> allEndpoints = new HashSet<>();
    for (Module module : modulesOption.getModules()) {
      ContainerUtil.addAllNotNull(allEndpoints, SpringReactiveWebSocketsUtil.getReactiveHandlerMapping(module));
    }

    // Unless the scope holds a show-from-libraries option set to true, every pointer whose
    // containing file lies in the project's library scope is dropped; for example, a mapping bean
    // declared inside a jar disappears from the list.
    if (!scope.contains(new ShowFromLibrariesOption(true))) {
      final GlobalSearchScope librariesScope = ProjectScope.getLibrariesScope(project);
      allEndpoints.removeIf(t -> librariesScope.contains(t.getContainingFile().getVirtualFile()));
    }

    // The list follows HashSet iteration order, so group order is not stable between calls.
    return new ArrayList<>(allEndpoints);
  }


  @Override
  @NotNull
  public List<SpringReactiveWebSocketUrlMapping> getEndpoints(@NotNull SpringBeanPointer reactiveWebSocketMapping) {
    // A pointer whose file belongs to no module yields an empty list rather than failing.
    Module module = ModuleUtilCore.findModuleForPsiElement(reactiveWebSocketMapping.getContainingFile());
    if (module == null) return Collections.emptyList();

    List<SpringReactiveWebSocketUrlMapping> endpoints = new ArrayList<>();
    // The collect processor appends to endpoints every URL mapping the util reports for this one
    // bean.
    SpringReactiveWebSocketsUtil.processReactiveHandlerMappingBean(new CommonProcessors.CollectProcessor(endpoints), module, reactiveWebSocketMapping);
    return endpoints;
  }
}
