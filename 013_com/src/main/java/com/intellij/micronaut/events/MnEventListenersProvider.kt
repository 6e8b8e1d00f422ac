/*
 * Collects the Micronaut event listeners visible from one module, its dependencies and its
 * libraries. compute() gathers them in one pass: first the methods that JAM finds with the
 * EventListener annotation, then the onApplicationEvent methods of bean classes that inherit
 * ApplicationEventListener. The list is returned as a cached result that is invalidated when the
 * PSI modification count changes or when project roots change.
 */
package com.intellij.micronaut.events

import com.intellij.jam.JamService
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.jam.beans.MnEventListener
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClassType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ClassInheritorsSearch
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.SmartList

internal class MnEventListenersProvider<T>(private val module: Module) : CachedValueProvider<SmartList<EventSubscription>> {
    override fun compute(): CachedValueProvider.Result<SmartList<EventSubscription>> {
        // The JAM lookup and the inheritor search both use this same scope, so listeners declared
        // in libraries are included.
        val scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
        val jamService = JamService.getJamService(module.project)
        val listenerElements = jamService.getJamMethodElements(MnEventListener.META, MnBeansConstants.EVENT_LISTENER, scope)
        val listeners = SmartList<EventSubscription>()
        for (element in listenerElements) {
                listeners.add(EventSubscription(element.psiElement))
        }
        val javaPsiFacade = JavaPsiFacade.getInstance(module.project)
        // If ApplicationEventListener cannot be resolved in the scope, this block is skipped and
        // only the annotated methods are returned.
        javaPsiFacade.findClass(MnBeansConstants.APPLICATION_EVENT_LISTENER_CLASS, scope)?.let {
            // bean classes implementing ApplicationEventListener with a single class-typed onApplicationEvent parameter
            for (entry in ClassInheritorsSearch.search(it, scope, true, true, false)) {
                if (MicronautUtils.isBeanMappedClass(entry)) {
                    // Passing false limits the lookup to methods declared in the class itself, not
                    // inherited ones.
                    entry.findMethodsByName(MnBeansConstants.ON_APPLICATION_EVENT_METHOD, false).forEach {
                        // onApplicationEvent(MyEvent) qualifies. A method with two parameters, or
                        // with a primitive or array parameter, is skipped.
                        if (it.parameterList.parametersCount == 1 && it.parameters[0].type is PsiClassType)
                            listeners.add(EventSubscription(it))
                    }
                }
            }}
        // Both dependencies are needed: PSI edits and classpath changes can each alter the set of
        // listeners.
        return CachedValueProvider.Result.create(listeners, PsiModificationTracker.MODIFICATION_COUNT, ProjectRootManager.getInstance(module.project))
    }
}
