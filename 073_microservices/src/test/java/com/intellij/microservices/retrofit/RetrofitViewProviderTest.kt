/*
 * Checks how the Retrofit view provider presents a client and its endpoints, using anonymous
 * subclasses of the client and verb endpoint types around one bare method. Each verb type maps to
 * its HTTP method, an invalid endpoint is reported invalid, and the generic HTTP annotation
 * without a method attribute gives none.
 */
package com.intellij.microservices.retrofit

import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.retrofit.jam.RetrofitClient
import com.intellij.microservices.retrofit.jam.RetrofitGet
import com.intellij.microservices.retrofit.jam.RetrofitHttp
import com.intellij.microservices.retrofit.jam.RetrofitMethod
import com.intellij.microservices.retrofit.jam.RetrofitPost
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RetrofitViewProviderTest {
  /**
   * One method object with nothing overridden is shared by every endpoint in the test.
   */
  private val method = object : PsiMethod {}

  private val client = object : RetrofitClient() {
    override val psiElement: PsiClass = object : PsiClass {
      override fun getName(): String = "GitHubService"
    }
    override val isValid: Boolean = true
  }

  /**
   * Casts the presentation, so a row of another presentation type fails the test with a
   * ClassCastException.
   */
  private fun row(endpoint: RetrofitMethod): HttpMethodPresentation =
    RetrofitFramework().viewProvider.getEndpointPresentation(client, endpoint) as HttpMethodPresentation

  @Test
  fun `each verb annotation gives its http method`() {
    assertEquals("GitHubService", RetrofitFramework().viewProvider.getGroupPresentation(client).locationString)
    assertEquals("GET", row(object : RetrofitGet() {
      override val psiElement: PsiMethod = method
      override val isValid: Boolean = true
    }).httpMethod)
    val post = object : RetrofitPost() {
      override val psiElement: PsiMethod = method
      // Marked invalid so the same object also checks isValidEndpoint below.
      override val isValid: Boolean = false
    }
    assertEquals("POST", row(post).httpMethod)
    // The test expects no resource value for the bare method.
    assertNull(post.resourceValue)
    assertFalse(RetrofitFramework().viewProvider.isValidEndpoint(client, post))
    // the generic annotation names its method in an attribute; without one there is none
    assertNull(row(object : RetrofitHttp() {
      override val psiElement: PsiMethod = method
      override val isValid: Boolean = true
      override val shortAnnoName: String = "HTTP"
    }).httpMethod)
  }
}
