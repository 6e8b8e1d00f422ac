/*
 * Connects Micronaut annotations on classes, methods, fields and parameters to JAM elements
 * through the SEM registrar, so the IDE can model beans, singletons, controllers, HTTP mappings,
 * WebSockets and management endpoints. registerSemProviders runs four groups, and most entries
 * pair one annotation-filtered PSI pattern with a JAM meta. Bean-like kinds (class beans, class
 * singletons, method beans, method singletons and controllers) go through registerMetaComponents
 * instead. It registers two providers on one place: one builds a JamMemberMeta via createFunction
 * by checking a module-dependent annotation list along the hierarchy, and the other fetches that
 * meta through SemService and asks it for the JAM element.
 */
package com.intellij.micronaut.provider

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jam.JamElement
import com.intellij.jam.reflect.JamMemberMeta
import com.intellij.micronaut.jam.beans.MnBean
import com.intellij.micronaut.jam.beans.MnConfigurationProperties
import com.intellij.micronaut.jam.beans.MnEventListener
import com.intellij.micronaut.jam.beans.MnFactory
import com.intellij.micronaut.jam.beans.MnInfrastructure
import com.intellij.micronaut.jam.beans.MnInject
import com.intellij.micronaut.jam.beans.MnMethodBean
import com.intellij.micronaut.jam.beans.MnMethodSingleton
import com.intellij.micronaut.jam.beans.MnPrototype
import com.intellij.micronaut.jam.beans.MnRefreshable
import com.intellij.micronaut.jam.beans.MnScheduled
import com.intellij.micronaut.jam.beans.MnSingleton
import com.intellij.micronaut.jam.beans.MnStereotypeElement
import com.intellij.micronaut.jam.beans.MnThreadLocal
import com.intellij.micronaut.jam.beans.MnValue
import com.intellij.micronaut.jam.http.MnClient
import com.intellij.micronaut.jam.http.MnConsumes
import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnFilter
import com.intellij.micronaut.jam.http.MnProduces
import com.intellij.micronaut.jam.http.binding.MnBody
import com.intellij.micronaut.jam.http.binding.MnCookieValue
import com.intellij.micronaut.jam.http.binding.MnHeader
import com.intellij.micronaut.jam.http.binding.MnPart
import com.intellij.micronaut.jam.http.binding.MnPathVariable
import com.intellij.micronaut.jam.http.binding.MnQueryValue
import com.intellij.micronaut.jam.http.binding.MnRequestAttribute
import com.intellij.micronaut.jam.http.mapping.MnClassUriMapping
import com.intellij.micronaut.jam.http.mapping.MnCustomHttpMethod
import com.intellij.micronaut.jam.http.mapping.MnDeleteMethod
import com.intellij.micronaut.jam.http.mapping.MnErrorMethod
import com.intellij.micronaut.jam.http.mapping.MnGetMethod
import com.intellij.micronaut.jam.http.mapping.MnHeadMethod
import com.intellij.micronaut.jam.http.mapping.MnMethodUriMapping
import com.intellij.micronaut.jam.http.mapping.MnOptionsMethod
import com.intellij.micronaut.jam.http.mapping.MnPatchMethod
import com.intellij.micronaut.jam.http.mapping.MnPostMethod
import com.intellij.micronaut.jam.http.mapping.MnPutMethod
import com.intellij.micronaut.jam.http.mapping.MnTraceMethod
import com.intellij.micronaut.jam.management.MnManagementDelete
import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.micronaut.jam.management.MnManagementRead
import com.intellij.micronaut.jam.management.MnManagementSelector
import com.intellij.micronaut.jam.management.MnManagementWrite
import com.intellij.micronaut.jam.websocket.MnClientWebSocket
import com.intellij.micronaut.jam.websocket.MnServerWebSocket
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PsiClassPattern
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.PsiJavaPatterns.psiField
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.PsiJavaPatterns.psiParameter
import com.intellij.patterns.PsiMethodPattern
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementRef
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiModifier
import com.intellij.semantic.SemContributor
import com.intellij.semantic.SemKey
import com.intellij.semantic.SemRegistrar
import com.intellij.semantic.SemService
import com.intellij.ultimate.PluginVerifier
import com.intellij.util.Function
import com.intellij.util.NullableFunction
import kotlin.reflect.KClass

/**
 * On construction the init block runs the plugin verifier, before the platform can call
 * registerSemProviders on this instance.
 */
@Suppress("UnstableApiUsage")
final class MnSemContributor : SemContributor() {

  /**
   * SemService is looked up once per project and passed only to the groups that use
   * registerMetaComponents, whose second provider reads metas back through it; WebSocket and
   * management registrations only need the registrar.
   */
  override fun registerSemProviders(registrar: SemRegistrar, project: Project) {
    val semService = SemService.getSemService(project)

    registerBeans(registrar, semService)
    registerHttp(registrar, semService)
    registerWebSocket(registrar)
    registerManagement(registrar)
  }

  private fun registerBeans(registrar: SemRegistrar, semService: SemService) {
    // Base pattern for class-level registrations: annotation types and private classes never
    // match, and each withAnnotation call below refines it with one annotation name.
    val nonPrivatePublicClass =
      psiClass().nonAnnotationType()
        .withoutModifiers(PsiModifier.PRIVATE);

    // Factory and ConfigurationProperties also appear in getCustomSingletonAnnotations, so such a
    // class can match both this meta and the MnSingleton provider registered below.
    MnFactory.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.context.annotation.Factory"))
    MnPrototype.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.context.annotation.Prototype"))
    MnConfigurationProperties.META.register(registrar, nonPrivatePublicClass.withAnnotation(
      "io.micronaut.context.annotation.ConfigurationProperties"))

    // These method patterns carry no annotation filter, so every non-private method is a
    // candidate; createFunction does the filtering and yields null for methods lacking a listed
    // annotation.
    registerMethodSingletons(registrar, psiMethod().withoutModifiers(PsiModifier.PRIVATE), semService)
    registerMethodBeans(registrar, psiMethod().withoutModifiers(PsiModifier.PRIVATE), semService)

    // Refreshable, ThreadLocal, Infrastructure and Prototype are also listed in
    // getCustomBeanAnnotations, so matching classes can additionally resolve as MnBean.
    MnRefreshable.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.runtime.context.scope.Refreshable"))
    MnThreadLocal.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.runtime.context.scope.ThreadLocal"))
    MnInfrastructure.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.context.annotation.Infrastructure"))

    // These calls reach the three-argument overloads, which take the class pattern and go through
    // registerMetaComponents; the two-argument registerBeans is this group's entry point.
    registerSingletons(registrar, nonPrivatePublicClass, semService)
    registerBeans(registrar, nonPrivatePublicClass, semService)

    // Unlike the bean and HTTP method patterns, these carry no modifier filter, so private methods
    // with Scheduled or EventListener match as well.
    MnScheduled.META.register(registrar, psiMethod().withAnnotation("io.micronaut.scheduling.annotation.Scheduled"))
    MnEventListener.META.register(registrar, psiMethod().withAnnotation("io.micronaut.runtime.event.annotation.EventListener"))

    registerInject(registrar)
  }

  private fun registerInject(registrar: SemRegistrar) {
    // Inject and Value each use a separate meta for methods and for fields, so the same annotation
    // on the two member kinds yields distinct element types.
    MnInject.METHOD_META.register(registrar, psiMethod().withAnnotation("javax.inject.Inject"))
    MnInject.FIELD_META.register(registrar, psiField().withAnnotation("javax.inject.Inject"))

    MnValue.METHOD_META.register(registrar, psiMethod().withAnnotation("io.micronaut.context.annotation.Value"))
    MnValue.FIELD_META.register(registrar, psiField().withAnnotation("io.micronaut.context.annotation.Value"))
  }

  /**
   * Method beans take their annotation names from MnMethodBean.getMethodBeanAnnotations, and the
   * meta consumer makes each bean offer its psiTarget as its POM target instead of installing a
   * stereotype creator.
   */
  private fun registerMethodBeans(registrar: SemRegistrar,
                                  psiMethodPattern: PsiMethodPattern,
                                  semService: SemService) {

    registerMetaComponents(semService,
                           registrar,
                           psiMethodPattern,
                           MnMethodBean.META_KEY,
                           MnMethodBean.BEAN_JAM_KEY,
                           createFunction(MnMethodBean.BEAN_JAM_KEY, MnMethodBean::class,
                                          MnMethodBean.getMethodBeanAnnotations(),
                                          { MnMethodBean(it.first, it.second) },
                                          { meta -> meta.addPomTargetProducer { bean, consumer -> consumer.consume(bean.psiTarget) } }))
  }

  /**
   * Same scheme as registerMethodBeans, with MnMethodSingleton's keys, its own annotation list and
   * its psiTarget offered as the POM target.
   */
  private fun registerMethodSingletons(registrar: SemRegistrar,
                                       psiMethodPattern: PsiMethodPattern,
                                       semService: SemService) {

    registerMetaComponents(semService,
                           registrar,
                           psiMethodPattern,
                           MnMethodSingleton.META_KEY,
                           MnMethodSingleton.SINGLETON_JAM_KEY,
                           createFunction(MnMethodSingleton.SINGLETON_JAM_KEY, MnMethodSingleton::class,
                                          MnMethodSingleton.getMethodSingletonAnnotations(),
                                          { MnMethodSingleton(it.first, it.second) },
                                          { meta -> meta.addPomTargetProducer { singleton, consumer -> consumer.consume(singleton.psiTarget) } }))
  }

  /**
   * Class-level singletons use the fixed list from getCustomSingletonAnnotations and get an
   * MnStereotypeCreator on their meta.
   */
  private fun registerSingletons(registrar: SemRegistrar, psiClassPattern: PsiClassPattern, semService: SemService) {

    registerMetaComponents(semService,
                           registrar,
                           psiClassPattern,
                           MnSingleton.META_KEY,
                           MnSingleton.SINGLETON_JAM_KEY,
                           createFunction(MnSingleton.SINGLETON_JAM_KEY,
                                          MnSingleton::class,
                                          getCustomSingletonAnnotations(),
                                          { MnSingleton(it.first, it.second) },
                                          createStereotypeConsumer()))

  }

  /**
   * The returned function ignores its module argument and always yields the same six names. For
   * example, a class annotated only with Client still matches here and becomes an MnSingleton.
   */
  private fun getCustomSingletonAnnotations(): Function<in Module, Collection<String>> {
    val knownSingletons = setOf(
      "javax.inject.Singleton",
      "io.micronaut.context.annotation.Factory",
      "io.micronaut.context.annotation.ConfigurationProperties",
      "io.micronaut.http.client.annotation.Client",
      "io.micronaut.http.annotation.Filter",
      "io.micronaut.management.endpoint.annotation.Endpoint")
    // The set is built once per call to this method and then shared by every invocation of the
    // returned function.
    return Function<Module, Collection<String>> { knownSingletons }
  }

  private fun registerBeans(registrar: SemRegistrar, psiClassPattern: PsiClassPattern, semService: SemService) {
    registerMetaComponents(semService,
                           registrar,
                           psiClassPattern,
                           MnBean.META_KEY,
                           MnBean.BEAN_JAM_KEY,
                           createFunction(MnBean.BEAN_JAM_KEY,
                                          MnBean::class,
                                          getCustomBeanAnnotations(),
                                          { MnBean(it.first, it.second) },
                                          createStereotypeConsumer()))
  }

  /**
   * Unlike the singleton list, this one depends on the module: seven fixed names plus whatever the
   * controller annotation getter returns for that module.
   */
  private fun getCustomBeanAnnotations(): Function<in Module, Collection<String>> {
    val knownBeans = setOf(
      "io.micronaut.context.annotation.Prototype",
      "io.micronaut.context.annotation.Infrastructure",
      "io.micronaut.runtime.context.scope.Refreshable",
      "io.micronaut.runtime.context.scope.ThreadLocal",
      "io.micronaut.http.annotation.Controller",
      "io.micronaut.websocket.annotation.ServerWebSocket",
      "io.micronaut.websocket.annotation.ClientWebSocket")
    val knownCustomBeans = MnController.getControllerAnnotations()
    // Set plus a collection gives a Set, so duplicate names collapse, and iteration keeps the
    // fixed names first. Because createFunction stops at the first match, a class carrying both
    // Prototype and a controller annotation reports Prototype to the producer. The backticks are
    // needed because fun is a Kotlin keyword.
    return Function<Module, Collection<String>> { module -> knownBeans + knownCustomBeans.`fun`(module) }
  }

  /**
   * Controllers are registered twice: MnController.META matches the Controller annotation itself,
   * while registerControllers adds the hierarchy-aware META_KEY and JAM_KEY pair.
   */
  private fun registerHttp(registrar: SemRegistrar, semService: SemService) {
    val nonPrivatePublicClass: PsiClassPattern =
      psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE)

    MnController.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.http.annotation.Controller"))

    // The controller annotation getter also feeds getCustomBeanAnnotations, so a controller class
    // can resolve both as MnController and as MnBean.
    registerControllers(registrar, nonPrivatePublicClass, semService)

    MnFilter.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.http.annotation.Filter"))
    MnClient.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.http.client.annotation.Client"))

    registerHttpMappings(registrar, nonPrivatePublicClass)
    registerHttpMethods(registrar)
  }

  private fun registerHttpMappings(registrar: SemRegistrar, nonPrivatePublicClass: PsiClassPattern) {
    // The class UriMapping pattern starts from psiClass() without nonAnnotationType or a modifier
    // filter, so annotation types and private classes carrying UriMapping match too.
    MnClassUriMapping.META.register(registrar, psiClass().withAnnotation("io.micronaut.http.annotation.UriMapping"))
    MnMethodUriMapping.META.register(registrar, psiMethod().withAnnotation("io.micronaut.http.annotation.UriMapping"))

    // Produces and Consumes get separate method and class metas; the class variants reuse the
    // non-private, non-annotation class pattern.
    MnProduces.METHOD_META.register(registrar, psiMethod().withAnnotation("io.micronaut.http.annotation.Produces"))
    MnProduces.CLASS_META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.http.annotation.Produces"))

    MnConsumes.METHOD_META.register(registrar, psiMethod().withAnnotation("io.micronaut.http.annotation.Consumes"))
    MnConsumes.CLASS_META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.http.annotation.Consumes"))

    // Each request-binding annotation maps a method parameter to its own meta; a parameter
    // carrying several of them matches several registrations.
    MnBody.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.Body"))
    MnPart.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.Part"))
    MnCookieValue.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.CookieValue"))
    MnHeader.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.Header"))
    MnQueryValue.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.QueryValue"))
    MnPathVariable.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.PathVariable"))
    MnRequestAttribute.META.register(registrar, psiParameter().withAnnotation("io.micronaut.http.annotation.RequestAttribute"))
  }

  private fun registerHttpMethods(registrar: SemRegistrar) {
    // All verb annotations share this non-private method base, so a method annotated with, say,
    // both Get and Head matches two metas.
    val httpMethod = psiMethod().withoutModifiers(PsiModifier.PRIVATE)

    MnGetMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Get"))
    MnPostMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Post"))
    MnPutMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Put"))
    MnPatchMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Patch"))
    MnDeleteMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Delete"))
    MnHeadMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Head"))
    MnOptionsMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Options"))
    MnTraceMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Trace"))
    MnErrorMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.Error"))
    MnCustomHttpMethod.META.register(registrar, httpMethod.withAnnotation("io.micronaut.http.annotation.CustomHttpMethod"))
  }

  /**
   * Controllers use the module-dependent controller annotation list and the stereotype creator,
   * the same as class beans and singletons.
   */
  private fun registerControllers(registrar: SemRegistrar, psiClassPattern: PsiClassPattern, semService: SemService) {
    registerMetaComponents(semService,
                           registrar,
                           psiClassPattern,
                           MnController.META_KEY,
                           MnController.JAM_KEY,
                           createFunction(MnController.JAM_KEY,
                                          MnController::class,
                                          MnController.getControllerAnnotations(),
                                          { MnController(it.first, it.second) },
                                          createStereotypeConsumer()))
  }

  /**
   * Server and client WebSocket classes use the same non-private, non-annotation class base as the
   * other class registrations.
   */
  private fun registerWebSocket(registrar: SemRegistrar) {
    val nonPrivatePublicClass: PsiClassPattern = psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE)

    MnServerWebSocket.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.websocket.annotation.ServerWebSocket"))
    MnClientWebSocket.META.register(registrar, nonPrivatePublicClass.withAnnotation("io.micronaut.websocket.annotation.ClientWebSocket"))
  }

  private fun registerManagement(registrar: SemRegistrar) {
    // Endpoint is also in the singleton list, so an endpoint class can match both
    // MnManagementEndpoint and MnSingleton.
    MnManagementEndpoint.META.register(registrar, psiClass().nonAnnotationType()
      .withoutModifiers(PsiModifier.PRIVATE)
      .withAnnotation("io.micronaut.management.endpoint.annotation.Endpoint"))

    // Read, Write and Delete operations are limited to non-private methods; Selector is matched on
    // parameters with no modifier filter.
    val method = psiMethod().withoutModifiers(PsiModifier.PRIVATE)
    MnManagementRead.META.register(registrar, method.withAnnotation("io.micronaut.management.endpoint.annotation.Read"))
    MnManagementWrite.META.register(registrar, method.withAnnotation("io.micronaut.management.endpoint.annotation.Write"))
    MnManagementDelete.META.register(registrar, method.withAnnotation("io.micronaut.management.endpoint.annotation.Delete"))
    MnManagementSelector.META.register(registrar, psiParameter().withAnnotation("io.micronaut.management.endpoint.annotation.Selector"))
  }

  private fun <T : JamElement, Psi : PsiMember> registerMetaComponents(
    semService: SemService,
    registrar: SemRegistrar,
    place: ElementPattern<out Psi>,
    metaKey: SemKey<JamMemberMeta<Psi, T>>,
    semKey: SemKey<T>,
    metaFunction: NullableFunction<in Psi, out JamMemberMeta<Psi, T>>) {

    // The meta provider must be registered for metaKey on this place, because the JAM provider
    // below fetches that meta through semService. Whenever metaFunction returns null for an
    // element, the lookup below gets null and no JAM element is produced.
    registrar.registerSemElementProvider(metaKey, place, metaFunction)
    // The JAM element is resolved through the meta registered for the same place
    registrar.registerSemElementProvider(semKey, place) { psi: Psi ->
      semService.getSemElement(metaKey, psi)?.getJamElement(psi)
    }
  }

  /**
   * The lambda installs a new MnStereotypeCreator on the meta it receives. The MnStereotypeElement
   * bound limits it to stereotype element types, which is why only the class-level bean, singleton
   * and controller registrations use it.
   */
  private fun <T : MnStereotypeElement, Psi : PsiMember> createStereotypeConsumer(): (JamMemberMeta<Psi, T>) -> Unit =
    { it.setCreator(MnStereotypeCreator()) }

  /**
   * Builds the meta provider used by registerMetaComponents: it rejects unusable elements, then
   * walks the annotation names in getter order and creates a meta for the first one found.
   */
  @Suppress("UnstableApiUsage")
  private fun <T : JamElement, Psi : PsiMember> createFunction(
    semKey: SemKey<T>,
    jamClass: KClass<T>,
    annotationsGetter: Function<in Module, out Collection<String>>,
    producer: (Pair<String, Psi>) -> T,
    metaConsumer: ((JamMemberMeta<Psi, T>) -> Unit)?): NullableFunction<Psi, JamMemberMeta<Psi, T>> = NullableFunction {
    // During indexing the hierarchy annotation check cannot be done reliably, so no meta is
    // produced until the IDE leaves dumb mode.
    if (DumbService.isDumb(it.project)) return@NullableFunction null

    // This guards every element kind, including method patterns, which carry no annotation-type
    // filter of their own.
    if (it is PsiClass && it.isAnnotationType) return@NullableFunction null

    // The module may be null for elements outside any module; it is passed to the getter
    // unchanged.
    val mod = ModuleUtilCore.findModuleForPsiElement(it)

    // The order of the names decides which annotation is reported. For a class with both
    // javax.inject.Singleton and Client, the insertion-ordered set checks Singleton first, so the
    // producer receives that name.
    for (anno in annotationsGetter.`fun`(mod)) {
      // CHECK_HIERARCHY also looks at superclasses and overridden methods, so an annotation
      // inherited from a supertype counts as a match.
      if (AnnotationUtil.isAnnotated(it, anno, AnnotationUtil.CHECK_HIERARCHY)) {
        return@NullableFunction getMeta(semKey, jamClass, producer, metaConsumer, anno)
      }
    }
    // No listed annotation was found, so this element gets no meta and therefore no JAM element
    // under the paired key.
    null
  }

  /**
   * Each match creates a fresh meta with no parent, tied to semKey and jamClass, and the matched
   * annotation name is captured for every element it later creates.
   */
  private fun <T : JamElement, Psi : PsiMember> getMeta(semKey: SemKey<T>,
                                                        jamClass: KClass<out T>,
                                                        producer: (Pair<String, Psi>) -> T,
                                                        metaConsumer: ((JamMemberMeta<Psi, T>) -> Unit)?,
                                                        anno: String): JamMemberMeta<Psi, T> {
    val meta = object : JamMemberMeta<Psi, T>(null, jamClass.java, semKey) {
      override fun createJamElement(ref: PsiElementRef<Psi>): T? {
        // The reference can lose its PSI element, for example after the element is invalidated;
        // then no JAM element is created.
        val psi = ref.psiElement ?: return null
        // The producer receives the matched annotation name paired with the element and builds the
        // concrete JAM type.
        return producer(Pair(anno, psi))
      }
    }
    // The optional consumer customises the meta (stereotype creator or POM target producer) before
    // it is returned; a null consumer leaves it unchanged.
    metaConsumer?.invoke(meta)
    return meta
  }

  init {
    PluginVerifier.verifyUltimatePlugin()
  }
}
