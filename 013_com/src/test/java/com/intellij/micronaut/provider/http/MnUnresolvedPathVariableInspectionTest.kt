/*
 * Checks the unresolved path variable inspection on a class written against stub Micronaut HTTP
 * annotations. The controller template supplies shop, and the method template supplies id in its
 * {/id} form. isbn appears in neither template, so only its annotation argument is reported.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInspection.InspectionManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * The registered unresolved path variable inspection: a @PathVariable naming a variable of the URI templates around it,
 * a "{/name}" one included, is not reported; one naming none is.
 */
class MnUnresolvedPathVariableInspectionTest {
  @Test
  fun `only names of no template variable are reported`(@TempDir dir: Path) {
    Launcher.load()
    val modules = ModuleManager.getInstance(Registry.project())
    val module = modules.newModule("mn-path-variables", dir)
    try {
      Files.createDirectories(dir.resolve("io/micronaut/http/annotation"))
      // Each stub declares value and uri members with empty defaults, so the single-argument uses
      // below bind to value.
      for (annotation in listOf("Controller", "Get", "PathVariable")) {
        Files.writeString(dir.resolve("io/micronaut/http/annotation/$annotation.java"),
                          "package io.micronaut.http.annotation;\npublic @interface $annotation { String value() default \"\"; String uri() default \"\"; }\n")
      }
      val source = Files.writeString(dir.resolve("Books.java"), """
        package api;
        import io.micronaut.http.annotation.*;
        @Controller("/shops/{shop}")
        public class Books {
          @Get("/books{/id}")
          public String find(@PathVariable("shop") String shop, @PathVariable("id") String id, @PathVariable("isbn") String isbn) {
            return id;
          }
        }
        """.trimIndent())
      val file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
      // Exactly one registered local inspection must be of this class, or single fails.
      val inspection = Registry.extensions<Any>("com.intellij.localInspection").filterIsInstance<MnUnresolvedPathVariableInspection>().single()

      // The reported element is the annotation's string literal, so its text keeps the quotes; the
      // expected list holds only the isbn literal.
      assertEquals(listOf("\"isbn\""), inspection.processFile(file, InspectionManager.getInstance(Registry.project())).map { it.psiElement.text })
    }
    finally {
      // The module is disposed even on failure, so it does not remain in the shared project.
      modules.disposeModule(module)
    }
  }
}
