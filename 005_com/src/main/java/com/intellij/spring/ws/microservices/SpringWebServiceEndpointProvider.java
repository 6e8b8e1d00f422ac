/*
 * Supplies Spring Web Services server endpoints to the microservices endpoints view. The provider
 * reports itself available only when the project has the Spring Web Services library. It gathers
 * endpoint classes as groups from the modules named in the visibility scope. Each group's
 * endpoints are its payload-root methods followed by its action methods. Presentation is delegated
 * to one view provider instance held for the provider's lifetime.
 */
package com.intellij.spring.ws.microservices;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.ModuleProviderScopeOption;
import com.intellij.microservices.ShowFromLibrariesOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.spring.ws.jam.SpringWebServiceEndpoint;
import com.intellij.spring.ws.jam.SpringWebServiceEndpointMethod;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceEndpointProvider implements EndpointsProvider<SpringWebServiceEndpoint, SpringWebServiceEndpointMethod> {

  /**
   * Created once per provider, so every call to getViewProvider returns the same instance.
   */
  private final SpringWebServiceViewProvider myViewProvider = new SpringWebServiceViewProvider();

  @NotNull
  @Override
  public String getId() {
    return "SpringWsServer";
  }

  @NotNull
  @Override
  public EndpointType getEndpointType() {
    return EndpointType.SERVER;
  }

  @NotNull
  @Override
  public EndpointsViewProvider<SpringWebServiceEndpoint, SpringWebServiceEndpointMethod> getViewProvider() {
    return myViewProvider;
  }

  @Override
  public boolean isAvailable(@NotNull Project project) {
    return SpringWebServicesUtil.hasSpringWebServicesLibrary(project);
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    // Both a module option and a search-scope option are required here; if either is absent the
    // answer is false instead of searching everything.
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    GlobalSearchScopeOption searchScopeOption = scope.get(GlobalSearchScopeOption.class);
     if (modulesOption == null || searchScopeOption == null) return false;

    GlobalSearchScope searchScope = searchScopeOption.getScope();
    for (Module module : modulesOption.getModules()) {
      @NotNull List<SpringWebServiceEndpoint> endpoints = SpringWebServiceJamUtil.getEndpoints(module);
       // Stops at the first endpoint whose containing file lies in the search scope, so later
       // modules are not scanned once a match is found.
       if (endpoints.stream().anyMatch(c -> searchScope.contains(c.getContainingFile().getVirtualFile()))) return true;
    }
    return false;
  }

  @NotNull
  @Override
  public List<SpringWebServiceEndpoint> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    ModuleProviderScopeOption modulesOption = scope.get(ModuleProviderScopeOption.class);
    // Without a module option there is nothing to enumerate, so an empty list is returned.
    if (modulesOption == null) return ContainerUtil.emptyList();

    // A set collapses an endpoint reached through more than one module into one entry, which also
    // leaves the returned list's order unspecified.
    Set<SpringWebServiceEndpoint> allEndpoints = new HashSet<>();
    for (Module module : modulesOption.getModules()) {
      ContainerUtil.addAllNotNull(allEndpoints, SpringWebServiceJamUtil.getEndpoints(module));
    }
    // Library endpoints are kept only when the scope holds a ShowFromLibrariesOption(true) entry;
    // otherwise any endpoint whose file is in the project's libraries scope is removed.
    if (!scope.contains(new ShowFromLibrariesOption(true))) {
      GlobalSearchScope librariesScope = ProjectScope.getLibrariesScope(project);
      allEndpoints.removeIf(pointer -> {
        PsiFile containingFile = pointer.getContainingFile();
        return librariesScope.contains(containingFile.getVirtualFile());
      });
    }
    return new ArrayList<>(allEndpoints);
  }

  @NotNull
  @Override
  public List<SpringWebServiceEndpointMethod> getEndpoints(@NotNull SpringWebServiceEndpoint group) {
    List<SpringWebServiceEndpointMethod> endpointMethods = new ArrayList<>();
    // Payload roots come first and actions after them; the list keeps every entry, so a method
    // present in both collections appears twice.
    endpointMethods.addAll(group.getPayloadRoots());
    endpointMethods.addAll(group.getActions());
    return endpointMethods;
  }
}
