/*
 * Builds a module in a temp directory with a Micronaut-package stub, an enum and configuration
 * metadata, then checks the references in application.yml. The port key resolves to its metadata
 * declaration. An unconvertible integer value stays unresolved with a type message. An enum value
 * resolves to its constant and offers every constant as a variant.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
import com.intellij.micronaut.config.MnConfigKeyDeclarationPsiElement
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import host.Launcher
import host.Registry
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * The registered YAML references of an application.yml in a Micronaut module: a key resolves to the key its module's
 * metadata declares, and a value gets the value hints of the key's type (an enum's constants, an integer).
 */
class MnYamlValueReferenceProviderTest {
  @Test
  fun `keys resolve to their metadata and values to the hints of their type`(@TempDir dir: Path) {
    Launcher.load()
    val modules = ModuleManager.getInstance(Registry.project())
    // The module is rooted at the temp directory and is disposed in the finally block, so a
    // failing assertion does not leave it in the shared project.
    val module = modules.newModule("mn-yaml-values", dir)
    try {
      Files.createDirectories(dir.resolve("io/micronaut/context/annotation"))
      // A stub of the Bean annotation in its real package puts a class of the Micronaut package
      // into the module's sources.
      Files.writeString(dir.resolve("io/micronaut/context/annotation/Bean.java"), "package io.micronaut.context.annotation;\npublic @interface Bean {}\n")
      Files.createDirectories(dir.resolve("demo"))
      Files.writeString(dir.resolve("demo/Mode.java"), "package demo;\npublic enum Mode { FAST, SLOW }\n")
      Files.createDirectories(dir.resolve("META-INF"))
      // The metadata gives app.port an Integer type and app.mode the demo.Mode enum written above.
      Files.writeString(dir.resolve("META-INF/spring-configuration-metadata.json"), """
        {"properties": [{"name": "app.port", "type": "java.lang.Integer"}, {"name": "app.mode", "type": "demo.Mode"}]}
      """.trimIndent())
      // abc cannot be converted to an Integer, while FAST is a constant of Mode.
      val yml = Files.writeString(dir.resolve("application.yml"), "app:\n  port: abc\n  mode: FAST\n")
      val file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(yml.toString())!!)!!

      val port = PsiTreeUtil.findChildrenOfType(file, YAMLKeyValue::class.java).single { it.keyText == "port" }
      assertEquals("app.port", (port.references.single().resolve() as MnConfigKeyDeclarationPsiElement).name)

      // Scalars are keyed by their text; getValue below fails if abc or FAST is missing.
      val values = PsiTreeUtil.findChildrenOfType(file, YAMLScalar::class.java).associateBy { it.text }
      val portValue = values.getValue("abc").references.single()
      assertNull(portValue.resolve())
      // The message pattern names the target type and leaves {0} for the offending value.
      assertEquals("Cannot convert {0} to java.lang.Integer", (portValue as EmptyResolveMessageProvider).unresolvedMessagePattern)
      val modeValue = values.getValue("FAST").references.single()
      assertEquals("FAST", (modeValue.resolve() as PsiEnumConstant).name)
      // The variants follow the enum's declaration order.
      assertEquals(listOf("FAST", "SLOW"), modeValue.variants.toList())
    }
    finally {
      modules.disposeModule(module)
    }
  }
}
