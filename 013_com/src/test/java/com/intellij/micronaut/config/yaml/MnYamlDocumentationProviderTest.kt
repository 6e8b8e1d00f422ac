/*
 * Checks the YAML documentation provider and key-rename veto that the launcher registers, using
 * the same key text written to two files. The provider and the veto are picked from the registered
 * extensions by simple class name. The YML config-file contributor finds the key in
 * application.yml, while in other.yml the key is found by walking the PSI tree.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.lang.documentation.DocumentationProvider
import com.intellij.micronaut.config.MnConfigFileContributor
import com.intellij.openapi.util.Condition
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import host.Launcher
import host.Registry
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * The registered YAML documentation provider and rename veto: in application.yml a key's quick info is its quoted value
 * and its rename is vetoed; in another YAML file neither applies.
 */
class MnYamlDocumentationProviderTest {
  @Test
  fun `quick info and rename veto apply in application yml only`(@TempDir dir: Path) {
    val report = Launcher.load().single { it.part == "013_com" }
    // Loading must report no failed part for 013_com before any extension is looked up.
    assertEquals(emptyList<String>(), report.failed)
    // single fails if no registered provider, or more than one, has this simple name.
    val provider = Registry.extensions<Any>("com.intellij.lang.documentationProvider")
      .single { it.javaClass.simpleName == "MnYamlDocumentationProvider" } as DocumentationProvider
    val veto = Registry.extensions<Any>("com.intellij.openapi.util.Condition")
      .single { it.javaClass.simpleName == "MnYamlKeyRenameVetoCondition" } as Condition<PsiElement>
    val contributor = Registry.extensions<MnConfigFileContributor>("com.intellij.micronaut.configFileContributor")
      .single { it.fileType == YAMLFileType.YML }
    // The same three-level text goes into both files, so only the file name differs between the
    // two checks.
    val text = "micronaut:\n  server:\n    port: 8080\n"
    val port = contributor.findKey(psiFile(dir, "application.yml", text), "micronaut.server.port") as YAMLKeyValue
    // The quick info is the value 8080 wrapped in double quotes.
    assertEquals("\"8080\"", provider.getQuickNavigateInfo(port, null))
    assertTrue(veto.value(port))

    val other = psiFile(dir, "other.yml", text)
    val otherPort = PsiTreeUtil.findChildrenOfType(other, YAMLKeyValue::class.java).single { it.keyText == "port" }
    assertFalse(veto.value(otherPort))
    // The test asserts only that the quoted value is not returned; whatever else the provider
    // gives for other.yml is left open.
    assertFalse(provider.getQuickNavigateInfo(otherPort, null) == "\"8080\"")
  }

  private fun psiFile(dir: Path, name: String, text: String) =
    PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().refreshAndFindFileByPath(Files.writeString(dir.resolve(name), text).toString())!!)!!
}
