/*
 * The view resolver registry is run over a model built from three (class, bean) pairs: one Groovy
 * markup view resolver bean and two Groovy markup configurers. A registered element finder
 * resolves the two Spring class names to local PsiClass objects. The model answers each class
 * search from the pair list, so the resolvers come out in the list's order.
 */
package com.intellij.spring.web.mvc.groovy

import com.intellij.openapi.module.ModuleManager
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementFinder
import com.intellij.psi.PsiPackage
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.CommonSpringModel
import com.intellij.spring.model.CommonSpringBean
import com.intellij.spring.model.SpringBeanPointer
import com.intellij.spring.model.SpringModelSearchParameters
import com.intellij.spring.model.xml.mvc.GroovyConfigurer
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver
import com.intellij.spring.web.mvc.views.ViewResolverRegistry
import com.intellij.util.Processor
import com.intellij.util.xml.GenericAttributeValue
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Files

/**
 * The registered view resolver registry makes, through the registered Groovy factory, one resolver for each Groovy
 * markup configurer of a model with a Groovy markup view resolver: its views under the configurer's resource loader
 * path, or under "classpath:" where the path is empty.
 */
class GroovyTemplateViewResolverFactoryTest {
  @Test
  fun `Groovy configurers' loader paths prefix the views`() {
    // The 114_spring part must have loaded with an empty failure list before anything else is
    // checked.
    assertEquals(emptyList<String>(), Launcher.load().single { it.part == "114_spring" }.failed)
    val project = Registry.project()
    val module = ModuleManager.getInstance(project).newModule("groovyViews", Files.createTempDirectory("groovyViews"))
    val resolverClass = psiClass("org.springframework.web.servlet.view.groovy.GroovyMarkupViewResolver")
    val configurerClass = psiClass("org.springframework.web.servlet.view.groovy.GroovyMarkupConfigurer")
    // The registry and the factory look classes up by qualified name through JavaPsiFacade; this
    // finder answers those two names with the objects above and nothing else.
    Registry.addExtension("com.intellij.java.elementFinder", object : PsiElementFinder() {
      override fun findClass(qualifiedName: String, scope: GlobalSearchScope): PsiClass? =
        listOf(resolverClass, configurerClass).find { it.qualifiedName == qualifiedName }
      override fun findClasses(qualifiedName: String, scope: GlobalSearchScope): Array<PsiClass> = emptyArray()
      override fun getClasses(psiPackage: PsiPackage, scope: GlobalSearchScope): Array<PsiClass> = emptyArray()
    })
    // Order matters: the configurer with "classpath:/tpl/" gives the first expected prefix, and
    // the one with the empty path gives the second.
    val beans = listOf(resolverClass to object : CommonSpringBean {}, configurerClass to configurer(module, "classpath:/tpl/"),
                       configurerClass to configurer(module, ""))
    val model = object : CommonSpringModel {
      override fun getModule() = module
      // Keeps only pairs whose class equals the searched class, and returns false as soon as the
      // processor does. The cast assumes every search here is by bean class.
      override fun processByClass(params: SpringModelSearchParameters, processor: Processor<in SpringBeanPointer<*>>): Boolean =
        beans.filter { it.first == (params as SpringModelSearchParameters.BeanClass).searchClass }.all { (beanClass, bean) ->
          processor.process(object : SpringBeanPointer<CommonSpringBean> {
            override fun getBeanClass() = beanClass
            override fun getSpringBean() = bean
          })
        }
    }

    // Each resolver is cast to UrlBasedViewResolver, so a resolver of another type fails the test
    // here.
    val resolvers = ViewResolverRegistry.getInstance().createViewResolvers(model, project).map { it as UrlBasedViewResolver }
    // The empty loader path comes out as "classpath:" rather than as an empty prefix, and both
    // suffixes are empty.
    assertEquals(listOf("classpath:/tpl/", "classpath:"), resolvers.map { it.prefix })
    assertEquals(listOf("", ""), resolvers.map { it.suffix })
  }

  /**
   * A Groovy configurer in the given module whose resource loader path is the given string.
   */
  private fun configurer(module: com.intellij.openapi.module.Module, path: String) = object : GroovyConfigurer {
    override fun getModule() = module
    override fun getResourceLoaderPath() = object : GenericAttributeValue<String> {
      override fun getStringValue() = path
    }
  }

  private fun psiClass(name: String) = object : PsiClass {
    override fun getQualifiedName() = name
  }
}
