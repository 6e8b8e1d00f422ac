/*
 * Checks the OkHttp view provider and scope handling with fake elements instead of a loaded
 * project. The first test reads the group and row texts and follows validity as the URL argument
 * goes invalid. The second expects no groups for an empty scope or for a project scope on a bare
 * project.
 */
package com.intellij.microservices.okhttp

import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiInvalidElementAccessException
import com.intellij.psi.PsiNamedElement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class OkHttpViewProviderTest {
  /**
   * A named element whose name is fixed and whose validity the test can switch off.
   */
  private class Element(private val name: String) : PsiNamedElement {
    var valid = true

    override fun getName(): String = name

    override fun isValid(): Boolean = valid
  }

  @Test
  fun `client rows show the url and method while their code is there`() {
    val view = OkHttpFramework().viewProvider
    val client = Element("UserClient")
    val argument = Element("\"/users\"")
    val holder = OkHttpHolder(client)
    val url = OkHttpUrl(argument, "https://example.org/users", "POST")

    val group = view.getGroupPresentation(holder)
    // The group's own text is "/" while the class name goes to the location string.
    assertEquals("/", group.presentableText)
    assertEquals("UserClient", group.locationString)
    val row = view.getEndpointPresentation(holder, url) as HttpMethodPresentation
    assertEquals("https://example.org/users", row.presentableText)
    assertEquals("POST", row.httpMethod)
    assertEquals("", row.locationString)
    assertTrue(view.isValidEndpoint(holder, url))

    // Invalidating only the argument makes the endpoint invalid but leaves the group valid, and
    // reading the URL's element then throws.
    argument.valid = false
    assertFalse(view.isValidEndpoint(holder, url))
    assertTrue(view.isValidGroup(holder))
    assertThrows(PsiInvalidElementAccessException::class.java) { url.psiElement }
  }

  @Test
  fun `a scope without a module or project option has no groups`() {
    val framework = OkHttpFramework()
    val project = object : Project {}

    assertFalse(framework.hasEndpointGroups(project, VisibilityScope()))
    assertEquals(emptyList<OkHttpHolder>(), framework.getEndpointGroups(project, VisibilityScope()))
    assertFalse(framework.hasEndpointGroups(project, VisibilityScope(ProjectScopeOption(project))))
  }
}
