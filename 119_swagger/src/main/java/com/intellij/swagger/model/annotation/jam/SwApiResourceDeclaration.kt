/*
 * Models a class annotated with io.swagger.annotations.Api as a Swagger resource whose endpoints
 * come from its ApiOperation methods. resourceOperations asks the JamService for the class's
 * members stored under SwApiOperation's sem key, and endpoints turns each one into an
 * AnnotationEndpoint carrying its path, HTTP method and PSI member. The single base path prefers
 * the annotation's value attribute and only then falls back to the class's JAX-RS path.
 */
package com.intellij.swagger.model.annotation.jam

import com.intellij.icons.AllIcons
import com.intellij.jam.JamElement
import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.jam.model.common.CommonModelElement.PsiBase
import com.intellij.jam.reflect.JamAnnotationArchetype
import com.intellij.jam.reflect.JamAnnotationMeta
import com.intellij.jam.reflect.JamAttributeMeta
import com.intellij.jam.reflect.JamClassMeta
import com.intellij.psi.PsiClass
import com.intellij.swagger.getJaxRsPath
import com.intellij.swagger.orDefaultPath
import com.intellij.swagger.model.annotation.AnnotationEndpoint
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.api.SwUrl
import javax.swing.Icon

open class SwApiResourceDeclaration(override val navigationElement: PsiClass) : PsiBase(), SwModelBase, JamElement {
  /**
   * Every access reruns the Jam lookup and builds fresh endpoint objects; nothing is cached in
   * this class.
   */
  override val endpoints: List<SwEndpoint> get() = resourceOperations.map {
    AnnotationEndpoint(it.operationPath, it.httpMethod, it.navigationElement)
  }

  override val basePaths: List<SwUrl> get() = listOf(SwUrl(ownPathOrThirdParty))

  override val urls get() = emptyList<SwUrl>()

  override val allLocalObjectDefinitions get() = emptyList<SwDefinition>()

  /**
   * Used for Jam framework operations, should be PsiClass
   */
  override fun getPsiElement(): PsiClass = navigationElement

  private val ownPathOrThirdParty
    get() = (API_ANNOTATION_META.getAttribute(psiElement, VALUE_META) as JamStringAttributeElement)
      .stringValue ?: getJaxRsPath(psiElement).orDefaultPath()

  val resourceOperations: List<SwApiOperation>
    get() = JamService.getJamService(navigationElement.project).getAnnotatedMembersList(
      navigationElement,
      SwApiOperation.API_OPERATION_SEM_KEY,
      2 // look up annotated methods
    )

  override val icon: Icon get() = AllIcons.Nodes.Controller

  companion object {
    val VALUE_META = JamAttributeMeta.singleString("value")
    /**
     * VALUE_META is registered on the archetype, and it is the attribute that ownPathOrThirdParty
     * later reads and casts to a string element.
     */
    val API_ANNOTATION_ARCHETYPE = JamAnnotationArchetype().addAttribute(VALUE_META)
    val API_ANNOTATION_META = JamAnnotationMeta("io.swagger.annotations.Api", API_ANNOTATION_ARCHETYPE)

    val RESOURCE_DECLARATION_META = JamClassMeta(SwApiResourceDeclaration::class.java)
      .addAnnotation(API_ANNOTATION_META)

  }
}
