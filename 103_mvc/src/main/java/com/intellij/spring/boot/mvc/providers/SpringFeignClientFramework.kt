/*
 * Lists Spring Feign client interfaces as client-side endpoints. isAvailable checks module
 * libraries, and hasEndpointGroups looks for at least one class carrying the FeignClient
 * annotation. getEndpointGroups collects the Feign client beans from every module of the selected
 * project. getEndpoints passes each bean's request mappings through SpringFeignMappingToItems and
 * flattens the results into one list.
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

class SpringFeignClientFramework : EndpointsProvider<SpringBeanPointer<*>, SpringFeignMappingItem> {
  override val id = "SpringFeignClient"
  override val viewProvider: EndpointsViewProvider<SpringBeanPointer<*>, SpringFeignMappingItem> = SpringFeignViewProvider()
  override val endpointType = EndpointType.CLIENT

  /**
   * Returns true only if at least one module has both the Spring Cloud Commons and the Feign
   * client libraries; any stops at the first such module.
   */
  override fun isAvailable(project: Project): Boolean {
    return ModuleManager.getInstance(project).modules.any {
      (SpringCloudLibraryUtil.hasSpringCloudCommons(it) && SpringCloudLibraryUtil.hasSpringFeignClient(it))
    }
  }

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // A scope without a GlobalSearchScopeOption reports no groups.
    val searchScope = scope[GlobalSearchScopeOption::class]?.scope ?: return false

    val javaPsiFacade = JavaPsiFacade.getInstance(project)
    // The annotation class is resolved in allScope so that it is found inside library jars, while
    // annotated classes are searched only in the requested searchScope.
    val allScope = GlobalSearchScope.allScope(project)
    // the FeignClient annotation may live in either of these packages
    val pc = (javaPsiFacade.findClass("org.springframework.cloud.netflix.feign.FeignClient", allScope)
              ?: javaPsiFacade.findClass("org.springframework.cloud.openfeign.FeignClient", allScope)) ?: return false

    // findFirst stops after the first annotated class, so this check does not enumerate every
    // client.
    return AnnotatedElementsSearch.searchPsiClasses(pc, searchScope).findFirst() != null
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<SpringBeanPointer<*>> {
    // A scope without a ProjectScopeOption yields an empty list.
    val selectedProject = scope[ProjectScopeOption::class]?.project ?: return emptyList()

    // A set collapses a bean found by both FeignClient and FeignClient2, or by several modules,
    // into one group, provided the pointers compare equal; the list order is not defined.
    val clients = HashSet<SpringBeanPointer<*>>()

    val beanService = BeanService.getInstance()
    for (module in ModuleManager.getInstance(selectedProject).modules) {
      clients += beanService.mapSpringBeans(FeignClient.getClients(module))
      clients += beanService.mapSpringBeans(FeignClient2.getClients(module))
    }
    return clients.toList()
  }

  override fun getEndpoints(group: SpringBeanPointer<*>): List<SpringFeignMappingItem> {
    // The project comes from the group's containing file, and one mapping may expand into several
    // items.
    return RequestMappingService.getInstance(group.containingFile.project).getMappings(group).asSequence()
      .flatMap(SpringFeignMappingToItems)
      .toList()
  }
}
