/*
 * Collects the non-empty constant strings passed as one String parameter of configured methods or
 * constructors, each paired with the argument's source element. getMethods turns the ArgumentPlace
 * descriptors into MethodArgInfo entries, cached on the project under the collector's key until
 * project roots change. findCallSites searches references to each method in the given scope and
 * climbs from each reference to its enclosing call. It then evaluates the argument at the stored
 * index. The collector class supplies the cache key and the search scope.
 */
package com.intellij.microservices.uast.callsites

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Key
import com.intellij.psi.CommonClassNames
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.MethodReferencesSearch
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.getUastParentOfType

internal fun findCallSites(
  project: Project,
  scope: GlobalSearchScope,
  places: List<ArgumentPlace>,
  methodsCacheKey: Key<CachedValue<List<MethodArgInfo>>>
): List<ArgumentCallSite> {
  return getMethods(project, places, methodsCacheKey)
    .asSequence()
    .flatMap { methodInfo ->
      ProgressManager.checkCanceled()
      MethodReferencesSearch.search(methodInfo.method, scope, false)
        .asSequence()
        .mapNotNull { usage ->
          usage.element.getUastParentOfType<UCallExpression>(false)
            ?.getArgumentForParameter(methodInfo.argIndex)
            ?.let { arg ->
              val psi: PsiElement? = arg.sourcePsi
              if (psi == null) {
                return@let null
              }
              else {
                // An argument that does not evaluate to a string becomes empty, so it is dropped
                // along with literal empty strings.
                val value = arg.evaluateString() ?: ""
                if (value.isNotEmpty()) {
                  ArgumentCallSite(value, psi)
                }
                else null
              }
            }
        }
    }
    .toList()
}

private fun getMethods(
  project: Project,
  places: List<ArgumentPlace>,
  cacheKey: Key<CachedValue<List<MethodArgInfo>>>
): List<MethodArgInfo> {
  return CachedValuesManager.getManager(project).getCachedValue(project, cacheKey, object : CachedValueProvider<List<MethodArgInfo>> {
    override fun compute(): CachedValueProvider.Result<List<MethodArgInfo>> {
      val javaPsi = JavaPsiFacade.getInstance(project)
      // The method lookup uses the whole project scope, not the search scope, so one cached list
      // serves every scope.
      val scope = GlobalSearchScope.allScope(project)
      val methods = places
        .asSequence()
        .flatMap { descriptor ->
          javaPsi
            .findClasses(descriptor.className, scope)
            .asSequence()
            .flatMap { psiClass ->
              val methodsSeq = when (descriptor) {
                is MethodArgument -> {
                  descriptor.methodNames.asSequence()
                    .flatMap { methodName -> psiClass.findMethodsByName(methodName, true).asSequence() }
                }
                is ConstructorArgument -> {
                  psiClass.constructors.asSequence()
                }
              }
              methodsSeq.filter { method ->
                if (descriptor.argumentCount > 0 && method.parameterList.parametersCount != descriptor.argumentCount) return@filter false
                descriptor.psiPattern?.let { pattern -> if (!pattern.accepts(method)) return@filter false }

                // An out-of-range index gives a null parameter and fails the test, as does any
                // type other than exactly java.lang.String.
                method.parameterList.getParameter(descriptor.argumentIndex)?.type?.equalsToText(CommonClassNames.JAVA_LANG_STRING) == true
              }.map { method ->
                MethodArgInfo(method, descriptor.argumentIndex)
              }
            }
        }
        .distinct()
        .toList()

      return CachedValueProvider.Result.create<List<MethodArgInfo>>(methods, ProjectRootManager.getInstance(project))
    }
  }, false)
}

/**
 * Collects the constant string arguments passed at the given places. The id names the cache of the
 * matching methods; the scope provider gives where call sites are searched, and a null scope means
 * there is nothing to search.
 */
class ArgumentCallSiteCollector(id: String,
                                private val places: List<ArgumentPlace>,
                                private val scopeProvider: (Project) -> GlobalSearchScope? = { GlobalSearchScope.projectScope(it) }) {
  constructor(id: String, className: String, argumentIndex: Int) : this(id, listOf(ConstructorArgument(className, argumentIndex)))

  constructor(id: String, className: String, methodNames: List<String>, argumentIndex: Int) :
    this(id, listOf(MethodArgument(className, methodNames, argumentIndex)))

  // Collectors built with the same id share one cache entry, even if their places differ.
  private val methodsCacheKey: Key<CachedValue<List<MethodArgInfo>>> = Key.create("ArgumentCallSiteCollector.$id")

  fun getCallSitesSequence(project: Project): Sequence<ArgumentCallSite> {
    val scope = scopeProvider(project) ?: return emptySequence()
    // The whole list is built before the sequence is returned, so the search is not lazy.
    return findCallSites(project, scope, places, methodsCacheKey).asSequence()
  }
}
