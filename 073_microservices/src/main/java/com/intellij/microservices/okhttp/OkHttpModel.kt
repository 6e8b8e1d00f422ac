/*
 * Finds OkHttp client code in a project and the URL endpoints built through it. hasUsages and
 * getHolders read values cached through the query, putting library results ahead of source results
 * when showFromLibraries is set. getEndpoints picks a library or a source provider depending on
 * where the holder's file lives. findHolders narrows the search to files that reference the API
 * classes, findEndpoints walks a holder's UAST, and findUrl with findHttpMethod turns each
 * matching call into an OkHttpUrl. Searches skip blacklisted packages and run under the current
 * progress indicator or a new empty one.
 */
package com.intellij.microservices.okhttp

import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PackageScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.search.searches.MethodReferencesSearch
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.InheritanceUtil
import gnu.trove.THashSet
import org.jetbrains.uast.UAnnotated
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UFile
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.expressions.UStringConcatenationsFacade
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.visitor.AbstractUastVisitor

object OkHttpModel {
  /**
   * Library usages are checked first and short-circuit, so source usages are computed only when
   * libraries are off or report none.
   */
  fun hasUsages(query: OkHttpQuery, showFromLibraries: Boolean): Boolean {
    if (showFromLibraries) {
      val hasUsagesInLibraries = query.getCachedValue(OkHttpHasLibraryUsagesProvider(query))
      if (hasUsagesInLibraries) return true
    }

    return query.getCachedValue(OkHttpHasSourceUsagesProvider(query))
  }

  /**
   * Library holders come first in the list, then source holders; the two lists are concatenated
   * without removing duplicates.
   */
  fun getHolders(query: OkHttpQuery, showFromLibraries: Boolean): List<OkHttpHolder> {
    val result = ArrayList<OkHttpHolder>()

    if (showFromLibraries) {
      val librariesHolders = query.getCachedValue(OkHttpLibraryHoldersProvider(query))
      result.addAll(librariesHolders)
    }

    val holders = query.getCachedValue(OkHttpSourceHoldersProvider(query))
    result.addAll(holders)

    return result
  }

  fun getEndpoints(group: OkHttpHolder): List<OkHttpUrl> {
    val psiElement = group.psiElement
    val project = psiElement.project
    val containingFile = psiElement.containingFile
    val virtualFile = containingFile.virtualFile
    val service = CachedValuesManager.getManager(project)

    // The holder's file being in the libraries scope decides the provider, and the value is cached
    // on the holder element itself.
    return if (ProjectScope.getLibrariesScope(project).contains(virtualFile)) {
      service.getCachedValue(psiElement, OkHttpLibraryEndpointsProvider(psiElement, project))
    }
    else {
      service.getCachedValue(psiElement, OkHttpSourceEndpointsProvider(psiElement))
    }
  }

  internal fun hasApiClassUsages(query: OkHttpQuery, scope: GlobalSearchScope): Boolean {
    val apiClasses = OkHttpUtils.getApiClasses(query)
    // No API classes means no search is run at all.
    if (apiClasses.isEmpty()) return false

    val newScope = excludePackages(query.project, scope)

    return ProgressManager.getInstance().runProcess(OkHttpApiClassUsageSearch(apiClasses, newScope),
                                                    getProgressIndicator())
  }

  internal fun findEndpoints(holderPsi: PsiElement): List<OkHttpUrl> {
    // The query is module-wide when the holder belongs to a module and project-wide otherwise, and
    // the result is empty when the holder has no UAST form or no URL API methods exist.
    val element = holderPsi.toUElement() ?: return emptyList()

    val module = ModuleUtilCore.findModuleForPsiElement(holderPsi)
    val query = if (module != null) OkHttpModuleQuery(module)
    else OkHttpProjectQuery(holderPsi.project)

    val apiMethods = OkHttpUtils.getUrlApiMethods(query)
    if (apiMethods.isEmpty()) return emptyList()

    val urls = ArrayList<OkHttpUrl>()

    element.accept(object : AbstractUastVisitor() {
      override fun visitCallExpression(node: UCallExpression): Boolean {
        if (node.kind == UastCallKind.METHOD_CALL) {
          findUrl(apiMethods, node, urls)
        }

        // Calling super keeps the traversal going, so calls nested inside arguments or lambdas are
        // checked as well.
        return super.visitCallExpression(node)
      }
    })

    return urls
  }

  internal fun findUrl(apiMethods: List<PsiMethod>, node: UCallExpression, urlCollector: MutableList<OkHttpUrl>) {
    val methodName = node.methodIdentifier?.name ?: return
    // Only calls with a listed receiver name and exactly one argument can describe a URL.
    if (methodName !in OkHttpConstants.URL_RECEIVER_NAMES) return
    if (node.valueArgumentCount != 1) return
    val firstArgument = node.getArgumentForParameter(0) ?: return
    val sourcePsi = firstArgument.sourcePsi ?: return

    val callExprMethod = node.resolve() ?: return
    val callTargetClass: PsiClass = callExprMethod.containingClass ?: return

    val apiClass = apiMethods.asSequence().mapNotNull(OkHttpMethodContainingClass)
      .firstOrNull {
        // The deep check lets a call on any subclass of an API method's class match, not just the
        // class itself.
        InheritanceUtil.isInheritorOrSelf(callTargetClass, it, true)
      } ?: return

    val calculatedUri = getArgumentValue(firstArgument)
    if (calculatedUri != null) {
      // A URL is kept only if its argument can be rendered; with no verb found in the chain, it
      // defaults to "GET".
      val httpMethod = findHttpMethod(node) ?: "GET"

      urlCollector.add(OkHttpUrl(sourcePsi, calculatedUri, httpMethod))
    }
  }

  private fun findHttpMethod(urlNode: UCallExpression): String? {
    // Searches the whole qualified chain around the url call: in builder.url(u).put(b), the
    // visitor reaches put and, if that name is in HTTP_METHOD_NAMES, records "PUT".
    val parent = UastUtils.getOutermostQualified(urlNode) ?: return null
    val ref = Ref<String>()

    parent.accept(object : AbstractUastVisitor() {
      override fun visitCallExpression(node: UCallExpression): Boolean {
        if (node != urlNode && node.kind == UastCallKind.METHOD_CALL) {
          val methodName = node.methodIdentifier?.name
          if (methodName != null) {
            if (methodName in OkHttpConstants.HTTP_METHOD_NAMES) {
              ref.set(methodName.uppercase())
              // Returning true skips this call's children, but traversal continues elsewhere and a
              // later matching call overwrites ref.
              return true
            }
            else if (methodName == "method") {
              // This may set null when the custom name can't be evaluated, which leads findUrl to
              // fall back to "GET".
              ref.set(getCustomHttpMethodName(node))
              return true
            }
          }
        }
        return false
      }
    })

    return ref.get()
  }

  internal fun getCustomHttpMethodName(node: UCallExpression): String? {
    // Requires at least two arguments, as in method("patch", body), which yields "PATCH" only when
    // the first argument evaluates to a constant string.
    if (node.valueArgumentCount <= 1) return null

    val firstArgument = node.getArgumentForParameter(0) ?: return null

    val evaluatedMethod = UastUtils.evaluateString(firstArgument) ?: return null

    return evaluatedMethod.uppercase()
  }

  private fun getArgumentValue(argument: UExpression): String? {
    val exactValue = UastUtils.evaluateString(argument)
    if (exactValue != null) return exactValue

    val partiallyKnownStringVisitor = UStringConcatenationsFacade(argument)
    // A concatenation with no operands gives nothing to render, so null is returned.
    if (!partiallyKnownStringVisitor.uastOperands.any()) return null

    // Unknown parts of the concatenation are rendered by getUrlPresentation instead of dropping
    // the URL.
    return EndpointsViewUtils.getUrlPresentation(partiallyKnownStringVisitor.asPartiallyKnownString())
  }

  internal fun findHolders(query: OkHttpQuery, scope: GlobalSearchScope): List<OkHttpHolder> {
    val apiMethods = OkHttpUtils.getUrlApiMethods(query)
    if (apiMethods.isEmpty()) return emptyList()

    val newScope = excludePackages(query.project, scope)

    val files = OkHttpUtils.getApiClasses(query).flatMap {
      // Files referencing the API classes form a smaller scope for the costlier method-reference
      // search below.
      ReferencesSearch.search(it, newScope).mapNotNull { it.element.containingFile.virtualFile }
    }

    val holdersScope = GlobalSearchScope.filesScope(query.project, files)
    if (holdersScope == GlobalSearchScope.EMPTY_SCOPE) return emptyList()

    // A set keeps one holder per class or file even when it has many references.
    val holders: MutableSet<PsiElement> = THashSet()

    for (method in apiMethods) {
      for (usage in MethodReferencesSearch.search(method, holdersScope, true)) {
        val element = usage.element.toUElement() ?: continue
        // The strict lookup takes the nearest enclosing class or file, not the referencing element
        // itself.
        val parent: UAnnotated = UastUtils.getParentOfType(element, true, UClass::class.java, UFile::class.java) ?: continue

        val javaParent = parent.javaPsi
        if (javaParent != null) {
          holders.add(javaParent)
        }
        else {
          // When the enclosing UAST node has no Java PSI, the containing file stands in as the
          // holder.
          usage.element.containingFile?.let { file ->
            holders.add(file)
          }
        }
      }
    }

    return holders.map {
      OkHttpHolder(it)
    }
  }

  private fun unionScope(scopes: List<GlobalSearchScope>): GlobalSearchScope {
    // An empty list maps to EMPTY_SCOPE rather than being passed to union.
    return if (scopes.isEmpty()) GlobalSearchScope.EMPTY_SCOPE
    else GlobalSearchScope.union(scopes)
  }

  private fun excludePackages(project: Project, scope: GlobalSearchScope): GlobalSearchScope {
    val javaPsiFacade = JavaPsiFacade.getInstance(project)
    val excludedPackages: List<GlobalSearchScope> = OkHttpConstants.PACKAGE_SEARCH_BLACK_LIST.mapNotNull {
      // Packages that don't exist in the project are skipped, and each scope excludes subpackages
      // because includeSubpackages is false.
      javaPsiFacade.findPackage(it)?.let { PackageScope.packageScope(it, false) }
    }
    val excludedPackagesScope: GlobalSearchScope = unionScope(excludedPackages)

    // Intersecting with the complement removes the blacklisted packages while keeping every other
    // limit of the given scope.
    return scope.intersectWith(GlobalSearchScope.notScope(excludedPackagesScope))
  }

  internal fun getProgressIndicator(): ProgressIndicator {
    val progressManager = ProgressManager.getInstance()
    val progressIndicator = progressManager.progressIndicator
    // Reusing a running indicator lets searches respond to the caller's cancellation; otherwise
    // they run under a new EmptyProgressIndicator.
    return if (progressIndicator != null && progressIndicator.isRunning) {
      progressIndicator
    }
    else {
      EmptyProgressIndicator()
    }
  }

  internal fun <T> withProgress(function: () -> T): T {
    // Wraps function in OkHttpFunctionComputable and runs it under the indicator chosen by
    // getProgressIndicator, returning its result.
    return ProgressManager.getInstance().runProcess(OkHttpFunctionComputable(function), getProgressIndicator())
  }
}
