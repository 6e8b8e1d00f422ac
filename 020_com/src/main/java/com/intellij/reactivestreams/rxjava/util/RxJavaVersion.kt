/*
 * Describes the two RxJava major versions, each holding a package infix, annotation and scheduler
 * names, a parallel type and optional Kotlin extension classes. The inner Classes object formats
 * the shared name templates with that infix. The isRx checks compare a class's qualified name
 * against its sets, and their PsiType overloads first strip wildcards and resolve the type to a
 * class. hasRxJavaLibraryInProject searches for the version's Flowable class in all project scope
 * and caches the answer per project.
 */
package com.intellij.reactivestreams.rxjava.util

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Key
import com.intellij.psi.GenericsUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

/**
 * packageInfix is placed right after "io.reactivex." in every template. extensions defaults to
 * empty, so only a version that lists classes can match isInRxExtension.
 */
enum class RxJavaVersion(
        private val packageInfix: String,
        private val checkReturnValueAnnotation: String,
        private val schedulerSupportAnnotation: String,
        private val schedulerPackage: String,
        private val schedulersClass: String,
        private val parallelFlowable: String,
        private val extensions: Set<String> = emptySet(),
        val frameworkName: String
) {
    /**
     * The empty infix keeps the core types directly in io.reactivex, for example
     * io.reactivex.Single.
     */
    RX_JAVA_2("",
            "io.reactivex.annotations.CheckReturnValue",
            "io.reactivex.annotations.SchedulerSupport",
            "io.reactivex",
            "io.reactivex.schedulers.Schedulers",
            "io.reactivex.parallel.ParallelFlowable",
            setOf("io.reactivex.rxkotlin.Flowables",
                    "io.reactivex.rxkotlin.Observables",
                    "io.reactivex.rxkotlin.Maybes",
                    "io.reactivex.rxkotlin.Singles",
                    "io.reactivex.rxkotlin.CompletableKt",
                    "io.reactivex.rxkotlin.FlowableKt",
                    "io.reactivex.rxkotlin.MaybeKt",
                    "io.reactivex.rxkotlin.ObservableKt",
                    "io.reactivex.rxkotlin.SingleKt"),
            frameworkName = "RxJava2"
    ),
    /**
     * No extensions are passed here, so isInRxExtension is always false for this version.
     */
    RX_JAVA_3("rxjava3.core.",
            "io.reactivex.rxjava3.annotations.CheckReturnValue",
            "io.reactivex.rxjava3.annotations.SchedulerSupport",
            "io.reactivex.rxjava3.core",
            "io.reactivex.rxjava3.schedulers.Schedulers",
            "io.reactivex.rxjava3.parallel.ParallelFlowable",
            frameworkName = "RxJava3"
    );

    /**
     * It is an inner class so that its initializers can read the enclosing constant's private
     * constructor values.
     */
    inner class Classes {
        val FLOWABLE = String.format(RxJavaClassesPatterns.FLOWABLE, packageInfix)
        val OBSERABLE = String.format(RxJavaClassesPatterns.OBSERABLE, packageInfix)
        val SINGLE = String.format(RxJavaClassesPatterns.SINGLE, packageInfix)
        val COMPLETABLE = String.format(RxJavaClassesPatterns.COMPLETABLE, packageInfix)
        val MAYBE = String.format(RxJavaClassesPatterns.MAYBE, packageInfix)
        val PARALLEL_FLOWABLE = parallelFlowable
        val OBSERVABLE_SOURCE = String.format(RxJavaClassesPatterns.OBSERVABLE_SOURCE, packageInfix)
        val SINGLE_SOURCE = String.format(RxJavaClassesPatterns.SINGLE_SOURCE, packageInfix)
        val COMPLETABLE_SOURCE = String.format(RxJavaClassesPatterns.COMPLETABLE_SOURCE, packageInfix)
        val MAYBE_SOURCE = String.format(RxJavaClassesPatterns.MAYBE_SOURCE, packageInfix)
        val EMITTER = String.format(RxJavaClassesPatterns.EMITTER, packageInfix)

        val CHECK_RETURN_VALUE = checkReturnValueAnnotation
        val SCHEDULER_SUPPORT = schedulerSupportAnnotation
        val SCHEDULERS = schedulersClass
        val SCHEDULER = "$schedulerPackage.Scheduler"

        /**
         * PARALLEL_FLOWABLE is in both sets, so it counts both as a root type and as a publisher
         * implementation.
         */
        val PUBLISHERS_INTERFACES = setOf(OBSERVABLE_SOURCE, SINGLE_SOURCE, COMPLETABLE_SOURCE, MAYBE_SOURCE, PARALLEL_FLOWABLE)
        val PUBLISHERS_IMPLEMENTATIONS = setOf(FLOWABLE, OBSERABLE, SINGLE, COMPLETABLE, MAYBE, PARALLEL_FLOWABLE)

        /**
         * This is a set union, so PARALLEL_FLOWABLE, which is in both operands, appears once.
         */
        val ALL_RX_TYPES = PUBLISHERS_INTERFACES + PUBLISHERS_IMPLEMENTATIONS
    }

    val classes: Classes = Classes()

    /**
     * The key name embeds the constant's name, for example has.rxjava.of.version.RX_JAVA_3, so the
     * two versions cache their answers separately.
     */
    private val key = Key.create<CachedValue<Boolean>>("has.rxjava.of.version.$this")

    fun hasRxJavaLibraryInProject(project: Project): Boolean {
        return CachedValuesManager.getManager(project).getCachedValue(project, key, object : CachedValueProvider<Boolean> {
            override fun compute(): CachedValueProvider.Result<Boolean> {
                val dumbService = DumbService.getInstance(project)
                // Class lookup can't run while indexing, so the provider reports false. The
                // dumb-mode modification tracker invalidates that answer, and it is computed again
                // after indexing.
                if (dumbService.isDumb) {
                    return CachedValueProvider.Result.create(false, dumbService.modificationTracker)
                }
                val className = String.format(RxJavaClassesPatterns.FLOWABLE, packageInfix)
                val hasFlowableInProject = JavaPsiFacade.getInstance(project).findClass(className, ProjectScope.getAllScope(project)) != null
                // Depending on ProjectRootManager drops the cached answer when project roots
                // change, for example when a library is added.
                return CachedValueProvider.Result.create(hasFlowableInProject, ProjectRootManager.getInstance(project))
            }
        }, false)
    }

    /**
     * A null class gives a null qualified name, which is never in the set, so the result is false.
     */
    fun isRxType(psiClass: PsiClass?): Boolean {
        return psiClass?.qualifiedName in classes.ALL_RX_TYPES
    }

    fun isRxType(psiType: PsiType?): Boolean {
        // A null type, or one that does not resolve to a class, returns false.
        return typeToClass(psiType)?.let { isRxType(it) } ?: false
    }

    fun isRxRootType(psiClass: PsiClass?): Boolean {
        return psiClass?.qualifiedName in classes.PUBLISHERS_INTERFACES
    }

    fun isRxRootType(psiType: PsiType?): Boolean {
        return typeToClass(psiType)?.let { isRxRootType(it) } ?: false
    }

    fun isRxPublisherImplementation(psiClass: PsiClass?): Boolean {
        return psiClass?.qualifiedName in classes.PUBLISHERS_IMPLEMENTATIONS
    }

    fun isRxPublisherImplementation(psiType: PsiType?): Boolean {
        return typeToClass(psiType)?.let { isRxPublisherImplementation(it) } ?: false
    }

    fun isInRxExtension(className: String?): Boolean {
        return className in extensions
    }

    private fun typeToClass(psiType: PsiType?): PsiClass? {
        // Wildcards are removed before the cast, then the class type is resolved. A non-class type
        // or an unresolvable reference yields null.
        return GenericsUtil.eliminateWildcards(psiType)?.let { (it as? PsiClassType)?.resolve() }
    }
}
