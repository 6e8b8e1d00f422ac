/*
 * Finds, for a module, where Micronaut application events are published and which methods receive
 * them, and matches the two by type. Publish points are the single arguments of calls to the
 * publisher interface's publishEvent methods. Listeners are methods known to the MnEventListener
 * JAM metadata, plus onApplicationEvent methods of bean classes implementing the listener
 * interface. Both lists are built once per module through CachedValuesManager, so the public type
 * filters run over cached lists.
 */
package com.intellij.micronaut.events

import com.intellij.jam.JamService
import com.intellij.lang.jvm.JvmClassKind
import com.intellij.lang.jvm.JvmModifier
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.beans.MnEventListener
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameterList
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ClassInheritorsSearch
import com.intellij.psi.search.searches.MethodReferencesSearch
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.SmartList
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getUastParentOfType

object MnEventUtils {

  /**
   * Keeps points whose published type can be assigned to eventType, so a listener for class A sees
   * publishes of A or of any subclass B; points of unknown type are dropped.
   */
  fun getPublishPoints(module: Module, eventType: PsiType): Collection<PublishEventPoint> {
    return getPublishPoints(module).filter { p ->
      val pointType = p.eventType
      pointType != null && eventType.isAssignableFrom(pointType)
    }
  }

  /**
   * This is the reverse check: a publish of B reaches listeners whose parameter is B or a
   * supertype such as A.
   */
  fun getEventListeners(module: Module, eventType: PsiType): Collection<EventSubscription> {
    return getEventListeners(module).filter { l ->
      val handlerType = l.eventType
      handlerType != null && handlerType.isAssignableFrom(eventType)
    }
  }

  /**
   * Matches by name first, then resolves; a call that does not resolve, or whose method has no
   * containing class, is not a publish.
   */
  fun isPublishEventExpression(uMethodCall: UCallExpression): Boolean {
    if (uMethodCall.methodName != "publishEvent") return false

    val psiMethod = uMethodCall.resolve() ?: return false
    val targetClass = psiMethod.containingClass ?: return false

    return InheritanceUtil.isInheritor(targetClass, "io.micronaut.context.event.ApplicationEventPublisher")
  }

  fun isEventListenerMethod(psiMethod: PsiMethod): Boolean {
    val parameterList: PsiParameterList = psiMethod.parameterList
    if (parameterList.parametersCount != 1) return false

    val parameter = psiMethod.parameterList.parameters[0]
    // Primitive and array parameters are refused here.
    if (!(parameter.type is PsiClassType)) return false

    // Annotated methods count unless private; otherwise only onApplicationEvent qualifies, and
    // only in a class inheriting the listener interface.
    return if (MnEventListener.META.getJamElement(psiMethod) != null && !psiMethod.hasModifier(JvmModifier.PRIVATE))
      true
    else if (psiMethod.name == "onApplicationEvent") {
      val containingClass = psiMethod.containingClass ?: return false
      hasSuperClassEventListener(containingClass)
    } else false
  }

  fun isEventClass(psiClass: PsiClass): Boolean {
    // Only plain, non-abstract classes pass, and the strict inheritance check leaves out the base
    // event class itself.
    return psiClass.classKind == JvmClassKind.CLASS &&
           !psiClass.hasModifier(JvmModifier.ABSTRACT) &&
           InheritanceUtil.isInheritor(psiClass, true, "io.micronaut.context.event.ApplicationEvent")
  }

  private fun hasSuperClassEventListener(psiClass: PsiClass): Boolean {
    // Classes with no qualified name fail here before the inheritance check.
    return psiClass.qualifiedName != null &&
           InheritanceUtil.isInheritor(psiClass, "io.micronaut.context.event.ApplicationEventListener")
  }

  private fun getPublishPoints(module: Module): Collection<PublishEventPoint> {
    val cacheManager = CachedValuesManager.getManager(module.project)

    return cacheManager.getCachedValue(module, object : CachedValueProvider<SmartList<PublishEventPoint>> {
      override fun compute(): CachedValueProvider.Result<SmartList<PublishEventPoint>> {
        val scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)

        val points = SmartList<PublishEventPoint>()
        for (publishMethod in getPublishMethods(module, scope)) {
          fillPublishPoints(publishMethod, scope, points)
        }

        // Invalidated by any PSI modification in the project.
        return CachedValueProvider.Result.create(points, PsiModificationTracker.MODIFICATION_COUNT)
      }
    })
  }

  @JvmSynthetic
  internal fun getPublishMethods(module: Module, scope: GlobalSearchScope) : Array<PsiMethod> {
    val javaPsiFacade = JavaPsiFacade.getInstance(module.project)
    val publisherClass = javaPsiFacade.findClass("io.micronaut.context.event.ApplicationEventPublisher", scope)
    // Only overloads declared on the publisher itself are taken; when the class is not in scope
    // the result is empty and no points are found.
    return publisherClass?.findMethodsByName("publishEvent", false)
           ?: PsiMethod.EMPTY_ARRAY;
  }

  @JvmSynthetic
  internal fun fillPublishPoints(publishMethod: PsiMethod, scope: GlobalSearchScope, collector: MutableList<PublishEventPoint>) {
    // Each reference is one call site; the enclosing UAST call supplies the argument, and calls
    // with other than one argument are skipped.
    val entries = MethodReferencesSearch.search(publishMethod, scope, true)
    for (reference in entries) {
      val element: PsiElement = reference.element

      val expression = element.getUastParentOfType<UCallExpression>() ?: continue
      if (expression.valueArgumentCount != 1) continue

      val arg: UExpression = expression.valueArguments[0]
      collector.add(PublishEventPoint(arg))
    }
  }

  private fun getEventListeners(module: Module): Collection<EventSubscription> {
    val cacheManager = CachedValuesManager.getManager(module.project)

    return cacheManager.getCachedValue(module, object : CachedValueProvider<SmartList<EventSubscription>> {
      override fun compute(): CachedValueProvider.Result<SmartList<EventSubscription>> {
        val scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)

        val jamService: JamService = JamService.getJamService(module.project)
        // The first source is the methods the JAM service links to the EventListener annotation in
        // scope.
        val elements = jamService.getJamMethodElements(
          MnEventListener.META, "io.micronaut.runtime.event.annotation.EventListener", scope)

        val listeners = SmartList<EventSubscription>()

        for (element in elements) {
          val psiElement = element.psiElement
          listeners.add(EventSubscription(psiElement))
        }

        val javaPsiFacade = JavaPsiFacade.getInstance(module.project)
        val listenerInterface = javaPsiFacade.findClass("io.micronaut.context.event.ApplicationEventListener", scope)
        if (listenerInterface != null) {
          // The second source is deep inheritors of the listener interface, with anonymous classes
          // excluded, kept only when they are bean-mapped.
          val entries = ClassInheritorsSearch.search(listenerInterface, scope, true, true, false)
          for (entry in entries) {
            if (!MicronautUtils.isBeanMappedClass(entry)) continue
            // Only methods declared in the class itself are read; one-parameter, class-typed ones
            // become subscriptions, the same parameter rule as isEventListenerMethod.
            val onEventMethods = entry.findMethodsByName("onApplicationEvent", false)
            for (method in onEventMethods) {
              val parameterList: PsiParameterList = method.parameterList
              if (parameterList.parametersCount != 1) continue

              val parameter = method.parameters[0]
              if (!(parameter.type is PsiClassType)) continue

              listeners.add(EventSubscription(method))
            }
          }
        }

        // Also invalidated by project root changes, unlike the publish-point cache.
        return CachedValueProvider.Result.create(
          listeners, PsiModificationTracker.MODIFICATION_COUNT, ProjectRootManager.getInstance(module.project))
      }
    })
  }
}
