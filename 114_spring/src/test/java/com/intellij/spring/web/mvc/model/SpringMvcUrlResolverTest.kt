/*
 * Five scenarios around Spring MVC URL mappings. The first two build controllers from local
 * PsiClass objects whose annotations come from a map of names to values, and the first hands them
 * to the project through a registered element finder. The third writes a controller into a module
 * folder and resolves WebClient URI literals against it. The last two add spring-web's classes,
 * unpacked or as the jar, as a project library and list the mappings of a controller that uses
 * @GetMapping and @PostMapping, timing the lookup.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.jam.JamService
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.roots.ModuleRootModificationUtil
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiClass
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.psi.PsiElementFinder
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiPackage
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.web.mvc.jam.RequestMapping
import com.intellij.spring.web.mvc.navigation.requests.rest.SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider
import com.intellij.spring.web.mvc.navigation.requests.rest.getMappingUrl
import com.intellij.spring.web.mvc.request.SpringMergingMvcRequestMappingLineMarkerProvider
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.springframework.web.bind.annotation.GetMapping
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile
import kotlin.system.measureTimeMillis

/**
 * The registered Spring MVC URL resolver lists a controller's request mappings (its class mapping prefixing its
 * methods'), read through the registered semantic contributor's JAM elements, and resolves a request to the
 * mapping's URL; methods and classes that are no mappings or no controllers give none.
 */
class SpringMvcUrlResolverTest {
  @Test
  fun `controller request mappings are the resolver's URLs`() {
    val report = Launcher.load().single { it.part == "114_spring" }
    // The 114_spring part must have loaded with an empty failure list.
    assertEquals(emptyList<String>(), report.failed)
    val project = Registry.project()
    // A module with an empty folder; the controllers below reach the project only through the
    // element finder.
    ModuleManager.getInstance(project).newModule("shop", Files.createTempDirectory("shop"))
    // single() fails unless exactly one registered URL resolver factory is the Spring MVC one.
    val factory = Registry.extensions<UrlResolverFactory>("com.intellij.microservices.url.UrlResolverFactory")
      .filterIsInstance<SpringMvcUrlResolver.Factory>().single()

    // @Controller has no value. The class mapping "/owners" prefixes "/{id}" of show and "" of
    // list, while helper has no annotation and gives no URL.
    val owners = psiClass("shop.OwnerController", mapOf(CONTROLLER to null, REQUEST_MAPPING to "/owners"),
                          "show" to mapOf(REQUEST_MAPPING to "/{id}"), "list" to mapOf(REQUEST_MAPPING to ""),
                          "helper" to emptyMap())
    // Plain has a mapped method but no @Controller, so "/other" must not appear among the
    // variants.
    val plain = psiClass("shop.Plain", emptyMap(), "other" to mapOf(REQUEST_MAPPING to "/other"))
    // findClass answers nothing; only getClasses of the unnamed package (empty name) lists the two
    // classes, so they are found by walking packages.
    Registry.addExtension("com.intellij.java.elementFinder", object : PsiElementFinder() {
      override fun findClass(qualifiedName: String, scope: GlobalSearchScope): PsiClass? = null
      override fun findClasses(qualifiedName: String, scope: GlobalSearchScope): Array<PsiClass> = emptyArray()
      override fun getClasses(psiPackage: PsiPackage, scope: GlobalSearchScope): Array<PsiClass> =
        if (psiPackage.name == "") arrayOf(owners, plain) else emptyArray()
    })

    val resolver = factory.forProject(project)!!
    assertEquals(listOf("owners/*", "owners"), resolver.getVariants().map { it.path.toStringWithStars() })
    val targets = resolver.resolve(UrlResolveRequest(null, null, UrlPath.fromUrlMapping("owners/5"))).toList()
    // the finder answers for every module's scope, and other tests' modules may stay in the project
    assertEquals(listOf("/{id}"), targets.map { it.resolveToPsiElement()?.text }.distinct())
  }

  /** The registered HTTP-request line marker's request URL: the class's mapping, then the method's (a variable as `*`). */
  @Test
  fun `the line marker's request URL joins the class and method mappings`() {
    Launcher.load()
    // Exactly one provider registered under the extension point named after
    // SpringMergingMvcRequestMappingLineMarkerProvider is the HTTP request editor one.
    assertEquals(1, Registry.extensions<SpringMergingMvcRequestMappingLineMarkerProvider>(
      SpringMergingMvcRequestMappingLineMarkerProvider::class.java.name).filterIsInstance<SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider>().size)
    // Pets has one method, show, so single() picks it.
    val method = psiClass("shop.Pets", mapOf(CONTROLLER to null, REQUEST_MAPPING to "/pets"), "show" to mapOf(REQUEST_MAPPING to "/{id}")).methods.single()
    // The JAM request mapping of that method; !! fails if the JAM service gives none.
    val mapping = JamService.getJamService(Registry.project()).getJamElement(RequestMapping.METHOD_JAM_KEY, method)!!
    // "/pets" and "/{id}" join into "/pets/", and the {id} variable becomes the {{$placeholder}}
    // text; the backslash only escapes $ in the Kotlin string.
    assertEquals("/pets/{{\$placeholder}}", getMappingUrl(mapping))
  }

  /** The registered WebClient URL reference, in Java read from text, resolves to the mapping of a controller in a module's folder. */
  @Test
  fun `a WebClient uri resolves to the controller mapping`() {
    Launcher.load()
    val dir = Files.createTempDirectory("client")
    Files.createDirectories(dir.resolve("shop"))
    // A real source file with @Controller, and with @RequestMapping on both the class and the
    // method, placed in the folder that becomes the module next.
    Files.writeString(dir.resolve("shop/Pets.java"), """
      package shop;
      @org.springframework.stereotype.Controller
      @org.springframework.web.bind.annotation.RequestMapping("/pets")
      public class Pets { @org.springframework.web.bind.annotation.RequestMapping("/{id}") public String show() { return "pet"; } }""")
    ModuleManager.getInstance(Registry.project()).newModule("client", dir)
    val factory = PsiFileFactory.getInstance(Registry.project())
    // WebClient is given as an in-memory file: get() returns a UriSpec whose uri(String,
    // Object...) is the call that takes the literals below.
    factory.createFileFromText("WebClient.java", JavaFileType.INSTANCE, "package org.springframework.web.reactive.function.client; " +
      "public interface WebClient { UriSpec get(); interface UriSpec { UriSpec uri(String uri, Object... vars); } }")
    // Two calls: "/pets/12" fits "/pets" + "/{id}", and "/cats/12" fits no mapping.
    val client = factory.createFileFromText("Client.java", JavaFileType.INSTANCE, """
      class Client { void call(org.springframework.web.reactive.function.client.WebClient client) { client.get().uri("/pets/12"); client.get().uri("/cats/12"); } }""")
    // Each string literal must carry exactly one reference; the list holds its target's text, or
    // null where it resolves to nothing.
    val targets = PsiTreeUtil.findChildrenOfType(client, PsiLiteralExpression::class.java).map { literal -> literal.references.single().resolve()?.text }
    // The target is the method mapping's literal as written in source, so the quotes are part of
    // its text.
    assertEquals(listOf("\"/{id}\"", null), targets)
  }

  /**
   * With spring-web's class files in a class folder of a module library, @GetMapping and @PostMapping (meta-annotated
   * @RequestMapping in the library) make mappings too.
   */
  @Test
  fun `mappings of a library's meta-annotated annotations are the resolver's URLs`(@TempDir dir: Path) {
    // Copies the jar's files under classes with their paths kept, skipping directory entries, so
    // the folder can serve as a class folder library root.
    val classes = dir.resolve("classes")
    ZipFile(springWebJar().toFile()).use { zip ->
      for (entry in zip.entries().asSequence().filter { !it.isDirectory }) {
        // Creates each entry's parent folders, then writes the bytes under the last segment of the
        // entry's name.
        Files.write(Files.createDirectories(classes.resolve(entry.name).parent).resolve(entry.name.substringAfterLast('/')),
                    zip.getInputStream(entry).readBytes())
      }
    }
    // pathToUrl turns the folder path into the file URL used as the library root.
    assertGateMappings(dir, VfsUtilCore.pathToUrl(classes.toString()))
  }

  /** As above with spring-web's jar itself: its entry names are read once, not at each lookup, so the mappings are listed at once. */
  @Test
  fun `mappings of a library jar's annotations are listed at once`(@TempDir dir: Path) {
    val millis = assertGateMappings(dir, "jar://${springWebJar()}!/")
    // The bound covers only the listing and resolving; the library setup is outside the timing.
    assertTrue(millis < 8000, "$millis ms")
  }

  /**
   * The jar or folder from which GetMapping was loaded, found through its code source.
   */
  private fun springWebJar(): Path = Path.of(GetMapping::class.java.protectionDomain.codeSource.location.toURI())

  /**
   * A controller's mappings by @GetMapping, @PostMapping and @RequestMapping, with spring-web's classes at the library root:
   * the milliseconds that listing and resolving them took.
   */
  private fun assertGateMappings(dir: Path, libraryRoot: String): Long {
    Launcher.load()
    // A @RestController with class mapping "gates" (no leading slash) and three handlers, one for
    // each mapping annotation.
    Files.writeString(Files.createDirectories(dir.resolve("app/gates")).resolve("GateController.java"), """
      package gates;
      import org.springframework.web.bind.annotation.*;
      @RestController @RequestMapping("gates") public class GateController {
        @GetMapping("{gate}/doors/{door}") String door(@PathVariable String gate, @PathVariable int door) { return ""; }
        @PostMapping("{gate}/close") String close(@PathVariable String gate) { return ""; }
        @RequestMapping("{gate}/queue") String queue(@PathVariable String gate) { return ""; }
      }""")
    val modules = ModuleManager.getInstance(Registry.project())
    // The names carry the temporary folder's name, so the two library scenarios make distinct
    // modules and libraries.
    val module = modules.newModule("gates-" + dir.fileName, dir.resolve("app"))
    try {
      // The library is created in the project table's modifiable model; its own model is committed
      // before the table's.
      val table = LibraryTablesRegistrar.getInstance().getLibraryTable(Registry.project()).modifiableModel
      val library = table.createLibrary("spring-web-" + dir.fileName)
      library.modifiableModel.apply { addRoot(libraryRoot, OrderRootType.CLASSES) }.commit()
      table.commit()
      // The module depends on the library, so the annotations used in GateController resolve to
      // spring-web's classes.
      ModuleRootModificationUtil.addDependency(module, library)
      val resolver = Registry.extensions<UrlResolverFactory>("com.intellij.microservices.url.UrlResolverFactory")
        .filterIsInstance<SpringMvcUrlResolver.Factory>().single().forProject(Registry.project())!!
      return measureTimeMillis {
        // other tests' modules may stay in the project
        assertEquals(listOf("gates/*/doors/*", "gates/*/close", "gates/*/queue"),
                     resolver.getVariants().map { it.path.toStringWithStars() }.filter { it.startsWith("gates") })
        assertEquals(listOf("\"{gate}/close\""), resolver.resolve(UrlResolveRequest(null, null, UrlPath.fromUrlMapping("gates/7/close")))
          .map { it.resolveToPsiElement()?.text }.distinct())
      }
    }
    finally {
      // Removes the module even when an assertion fails; the library stays in the project table.
      modules.disposeModule(module)
    }
  }

  /**
   * A PsiClass built from a qualified name, the class's annotations and named methods with their
   * own annotations.
   */
  private fun psiClass(name: String, annotations: Map<String, String?>, vararg methods: Pair<String, Map<String, String?>>): PsiClass =
    object : PsiClass {
      // Built once per class object, so getMethods returns the same method objects on every call,
      // and each method's containing class is this class object.
      val psiMethods = methods.map { (methodName, methodAnnotations) ->
        val owner = this
        object : PsiMethod {
          override fun getName(): String = methodName
          override fun getContainingClass(): PsiClass = owner
          override fun isValid(): Boolean = true
          override fun getModifierList(): PsiModifierList = modifiers(methodAnnotations)
        }
      }.toTypedArray<PsiMethod>()

      override fun getQualifiedName(): String = name
      override fun getName(): String = name.substringAfterLast('.')
      override fun isValid(): Boolean = true
      override fun getMethods(): Array<PsiMethod> = psiMethods
      override fun getModifierList(): PsiModifierList = modifiers(annotations)
    }

  /** Annotations by name, each with its value attribute's string (none where null). */
  private fun modifiers(annotations: Map<String, String?>): PsiModifierList = object : PsiModifierList {
    // Null for names not in the map; otherwise a new annotation object on each call.
    override fun findAnnotation(qualifiedName: String): PsiAnnotation? {
      if (qualifiedName !in annotations) return null
      val value = annotations[qualifiedName]
      return object : PsiAnnotation {
        override fun getQualifiedName(): String = qualifiedName
        /**
         * Only the value attribute is answered, and only where the map holds a string for that
         * annotation.
         */
        override fun findDeclaredAttributeValue(attributeName: String?): PsiAnnotationMemberValue? =
          if (attributeName == "value" && value != null) literal(value) else null
      }
    }
    override fun getAnnotations(): Array<PsiAnnotation> = annotations.keys.mapNotNull { findAnnotation(it) }.toTypedArray()
  }

  /**
   * Both a literal and an annotation member value, so an annotation can return it as its value;
   * its value and its text are both the raw string, without quotes.
   */
  private fun literal(value: String) = object : PsiLiteralExpression, PsiAnnotationMemberValue {
    override fun getValue(): Any = value
    override fun getText(): String = value
    override fun isValid(): Boolean = true
  }

  private companion object {
    const val CONTROLLER = "org.springframework.stereotype.Controller"
    const val REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping"
  }
}
