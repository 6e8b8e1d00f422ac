/*
 * Checks the registered management framework and management URL resolver factory against a project
 * whose classes come from a stub element finder. The test first expects both to be off, then
 * registers a finder that knows the Endpoint annotation class, one class carrying it and one
 * without it. It then expects the framework to be available, the factory to give a resolver and
 * the annotated class alone to come back as a group. The stub classes answer only name, validity
 * and annotation lookups.
 */
package com.intellij.micronaut.provider.management

import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementFinder
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiPackage
import com.intellij.psi.search.GlobalSearchScope
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The registered management framework of the endpoints view: offered only where the management library resolves, it
 * lists the project's classes annotated with the management Endpoint annotation as its groups; the management URL
 * resolver is made for such projects only.
 */
class MnManagementFrameworkTest {
  @Test
  fun `endpoint classes are the groups of the management framework`() {
    // The part's load report must list no failures before any extension lookup is relied on.
    val report = Launcher.load().single { it.part == "013_com" }
    assertEquals(emptyList<String>(), report.failed)
    val project = Registry.project()
    val framework = Registry.extensions<Any>("com.intellij.microservices.EndpointsProvider")
      .filterIsInstance<MnManagementFramework>().single()
    val resolverFactory = Registry.extensions<Any>("com.intellij.microservices.url.UrlResolverFactory")
      .filterIsInstance<MnManagementUrlResolver.Factory>().single()
    // With no finder yet, the Endpoint annotation class cannot be found, and the test expects no
    // framework and no resolver.
    assertFalse(framework.isAvailable(project))
    assertNull(resolverFactory.forProject(project))

    val endpointAnnotation = psiClass("io.micronaut.management.endpoint.annotation.Endpoint", null)
    val health = psiClass("shop.HealthEndpoint", "io.micronaut.management.endpoint.annotation.Endpoint")
    val plain = psiClass("shop.Plain", null)
    // Lookups by qualified name search the three stubs, and a package listing gives the two
    // project classes whatever the package.
    Registry.addExtension("com.intellij.java.elementFinder", object : PsiElementFinder() {
      private val classes = listOf(endpointAnnotation, health, plain)
      override fun findClass(qualifiedName: String, scope: GlobalSearchScope): PsiClass? =
        classes.firstOrNull { it.qualifiedName == qualifiedName }
      override fun findClasses(qualifiedName: String, scope: GlobalSearchScope): Array<PsiClass> =
        classes.filter { it.qualifiedName == qualifiedName }.toTypedArray()
      override fun getClasses(psiPackage: PsiPackage, scope: GlobalSearchScope): Array<PsiClass> = arrayOf(health, plain)
    })

    assertTrue(framework.isAvailable(project))
    assertNotNull(resolverFactory.forProject(project))
    val groups = framework.getEndpointGroups(project, VisibilityScope(ProjectScopeOption(project)))
    // Plain has no Endpoint annotation, so only health becomes a group.
    assertEquals(listOf(health), groups.map(MnManagementEndpoint::getPsiElement))
    // The location string is the short name, the text after the last dot of the qualified name.
    assertEquals("HealthEndpoint", framework.viewProvider.getGroupPresentation(groups.single()).locationString)
    assertTrue(framework.viewProvider.isValidGroup(groups.single()))
  }

  private fun psiClass(qualifiedName: String, annotation: String?): PsiClass = object : PsiClass {
    override fun getQualifiedName(): String = qualifiedName
    override fun getName(): String = qualifiedName.substringAfterLast('.')
    override fun isValid(): Boolean = true
    override fun getModifierList(): PsiModifierList = object : PsiModifierList {
      override fun findAnnotation(qualifiedName: String): PsiAnnotation? =
        if (qualifiedName == annotation) object : PsiAnnotation {
          override fun getQualifiedName(): String = annotation
        } else null
      // Holds the one matching annotation for health and nothing for the other stubs.
      override fun getAnnotations(): Array<PsiAnnotation> = listOfNotNull(findAnnotation(annotation ?: "")).toTypedArray()
    }
  }
}
