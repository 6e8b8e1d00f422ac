/*
 * Exposes Spring Feign client interfaces as client-side endpoints for the endpoints view.
 * isAvailable and hasEndpointGroups are cheap checks: one looks at module libraries and the other
 * searches for a class carrying the Feign annotation. getEndpointGroups collects Feign bean
 * pointers from every module of the selected project, and getEndpoints expands each group's
 * request mappings into one item per URL. Rendering of groups and items is handed to
 * SpringFeignViewProvider.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.spring.boot.cloud.library.SpringCloudLibraryUtil
import com.intellij.spring.boot.cloud.model.feign.FeignClient
import com.intellij.spring.boot.cloud.model.feign.FeignClient2
import com.intellij.spring.model.BeanService
import com.intellij.spring.model.SpringBeanPointer
import com.intellij.spring.web.mvc.model.RequestMappingService
import java.util.HashSet

class SpringFeignClientFramework : EndpointsProvider<SpringBeanPointer<*>, SpringFeignMappingItem> {
  override val viewProvider: EndpointsViewProvider<SpringBeanPointer<*>, SpringFeignMappingItem> =
    SpringFeignViewProvider()
  override val endpointType: EndpointType = EndpointType.CLIENT

  /**
   * True if at least one module has both the cloud commons library and the Feign client library; a
   * module with only one of them does not count.
   */
  override fun isAvailable(project: Project): Boolean {
    return ModuleManager.getInstance(project).modules.any {
      SpringCloudLibraryUtil.hasSpringCloudCommons(it) &&
      SpringCloudLibraryUtil.hasSpringFeignClient(it)
    }
  }

  /**
   * Returns false when the visibility scope carries no search scope, or when neither annotation
   * class can be resolved anywhere in the project or its libraries.
   */
  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return false
    val psiFacade = JavaPsiFacade.getInstance(project)
    val globalScope = GlobalSearchScope.allScope(project)
    // look up the Netflix annotation first, then the OpenFeign one
    val clientAnnotationClass = psiFacade.findClass("org.springframework.cloud.netflix.feign.FeignClient", globalScope)
                                ?: psiFacade.findClass("org.springframework.cloud.openfeign.FeignClient", globalScope)
                                ?: return false

    // The annotation class is resolved in the all-project scope, but annotated classes are
    // searched only in the visibility scope; findFirst stops at the first match.
    return AnnotatedElementsSearch.searchPsiClasses(clientAnnotationClass, searchScope).findFirst() != null
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<SpringBeanPointer<*>> {
    // Without a project option in the scope there is nothing to enumerate, so the result is an
    // empty list.
    val selectedProject = scope.get(ProjectScopeOption::class)?.project ?: return emptyList()
    // The set drops a pointer that is reached more than once, for example through both models.
    // Because it is a HashSet, the order of the returned list is not defined.
    val allClients = HashSet<SpringBeanPointer<*>>()
    val beanService = BeanService.getInstance()
    for (module in ModuleManager.getInstance(selectedProject).modules) {
      allClients += beanService.mapSpringBeans(FeignClient.getClients(module))
      allClients += beanService.mapSpringBeans(FeignClient2.getClients(module))
    }
    return allClients.toList()
  }

  override fun getEndpoints(group: SpringBeanPointer<*>): List<SpringFeignMappingItem> {
    val file = group.containingFile
    // Each URL of a mapping gives its own item that shares the mapping's element and methods. For
    // example, urls ["a", "/b"] with [GET] yield two items, and a mapping with no urls yields
    // none.
    return RequestMappingService.getInstance(file.project).getMappings(group).asSequence().flatMap { m ->
      m.urls.asSequence().map { url -> SpringFeignMappingItem(url, m.psiElement, m.methods) }
    }.toList()
  }

}
