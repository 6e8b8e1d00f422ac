/*
 * Helpers shared across the Swagger support. They read JAX-RS path and HTTP-method annotations
 * through JAM, format method signatures, and wrap PSI elements in smart pointers that can later be
 * unwrapped with a type and validity check. They also join URL segments and give defaults for null
 * or empty values. The functions are independent and share no state, so they can be called in any
 * order.
 */
package com.intellij.swagger

import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.impl.PsiModificationTrackerImpl
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiFormatUtil
import com.intellij.psi.util.PsiFormatUtilBase
import com.intellij.swagger.model.api.SwNavigatableElement
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.ws.rest.model.jam.RSHttpMethod
import com.intellij.ws.rest.model.jam.RSJamPath

/**
 * Returns the string value of the path annotation's value attribute, as JAM resolves it on the
 * member.
 */
fun getJaxRsPath(psiMember: PsiMember): String? {
  val attribute = RSJamPath.PATH_ANNO_META.getAttribute(psiMember, RSJamPath.VALUE_META)
  return (attribute as JamStringAttributeElement).stringValue
}

/**
 * Returns the short name of the HTTP-method annotation JAM finds on the member, or null when the
 * member has none.
 */
fun getJaxRsHttpMethod(psiMember: PsiMember): String? {
  val jamService = JamService.getJamService(psiMember.project)
  val jamElement = jamService.getJamElement(RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, psiMember)
  return jamElement?.shortAnnoName
}

fun String?.orDefaultPath(): String {
  return this ?: "/"
}


//<editor-fold desc="External Library Utils">
fun hasAnnotationsLibrary(project: Project): Boolean {
  // Searches the whole scope, libraries included, for the Swagger Api annotation class; finding it
  // counts as having the annotations library.
  val scope = GlobalSearchScope.allScope(project)
  return JavaPsiFacade.getInstance(project).findClass("io.swagger.annotations.Api", scope) != null
}
//</editor-fold>


//<editor-fold desc="Java Utils">
fun PsiElement?.getSignature(): String {
  // Null and non-method elements give an empty string. Methods show their name with the return
  // type after it, and parameters by type only.
  if (this !is PsiMethod) return ""
  return PsiFormatUtil.formatMethod(this, PsiSubstitutor.EMPTY,
                                    PsiFormatUtilBase.SHOW_NAME or PsiFormatUtilBase.SHOW_TYPE or PsiFormatUtilBase.TYPE_AFTER,
                                    PsiFormatUtilBase.SHOW_TYPE)
}
//</editor-fold>


//<editor-fold desc="Pointer Utils">
fun PsiElement.createPointer(): SmartPsiElementPointer<PsiElement> {
  return SmartPointerManager.createPointer(this)
}

/**
 * Null pointers, collected elements, elements of another type and invalid elements all give null.
 */
inline fun <reified T : Any> SmartPsiElementPointer<*>?.castOrNull(): T? {
  val element = this?.element
  return if (element is T && element.isValid) element
  else null
}
//</editor-fold>


//<editor-fold desc="Json Utils">

fun buildUrlFromSegments(vararg segments: String): String? {
  // Drops one leading slash of a segment when the text built so far ends with a slash, so "api/" +
  // "/users" gives "api/users". Only one slash is dropped, so "a/" + "//b" gives "a//b". No slash
  // is inserted, so "a" + "b" gives "ab".
  val result = StringBuilder().apply {
    for (part in segments) {
      if(this.endsWith("/") && part.startsWith("/")) this.append(part.drop(1))
      else this.append(part)
    }
  }.toString()
  // With no segments, or only empty ones, the result is null rather than an empty string.
  return result.ifEmpty { null }
}

/**
 * A null element or a missing navigation element counts as not valid.
 */
fun SwNavigatableElement?.isElementValid() = this?.navigationElement?.isValid ?: false

//</editor-fold>

fun getYamlJsonModificationTracker(manager: PsiManager): ModificationTracker =
  (manager.modificationTracker as PsiModificationTrackerImpl).forLanguages(YamlJsonLanguagePredicate)

/**
 * Adds a slash only when one is missing: "users" becomes "/users".
 */
fun String.withLeadingSlash(): String = if (startsWith("/")) this else "/$this"

fun String.withEndingSlash(): String = if (endsWith("://")) this else "$this://"

fun SwSpecificationFile.isLocatedInScope(scope: GlobalSearchScope): Boolean {
  // A specification with no navigation element or no virtual file is treated as out of scope.
  val specVirtualFile = navigationElement?.virtualFile ?: return false

  return scope.contains(specVirtualFile)
}

/**
 * Null and empty lists both fall back to the given defaults.
 */
fun <T> List<T>?.orDefaultValues(vararg defaultValues: T): List<T> {
  return if (this.isNullOrEmpty()) defaultValues.asList() else this
}

fun <T> T?.or(other: T): T = this ?: other

/**
 * A null sequence gives an empty list.
 */
fun <T> Sequence<T>?.toListOrEmpty(): List<T> = this?.toList() ?: emptyList()
