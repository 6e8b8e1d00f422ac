package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnConfigFileContributor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import host.Launcher
import host.Registry
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * A two-document application.yml seen through the YAML config-file contributor the launcher registers: a key is found
 * in the first document that holds it, by its dotted name; completion offers the dotted names of value keys only.
 */
class MnYamlConfigFileContributorTest {
  @Test
  fun `keys of every document are found by their dotted names`(@TempDir dir: Path) {
    val report = Launcher.load().single { it.part == "013_com" }
    assertEquals(emptyList<String>(), report.failed)
    val contributor = Registry.extensions<MnConfigFileContributor>("com.intellij.micronaut.configFileContributor")
      .single { it.fileType == YAMLFileType.YML }
    val yml = Files.writeString(dir.resolve("application.yml"), """
      micronaut:
        application:
          name: demo
        server:
          port: 8080
          cors:
            enabled: true
      ---
      datasources:
        default:
          url: jdbc:h2:mem:devDb
      micronaut:
        server:
          port: 9090
      hosts:
        - a.example
        - b.example
    """.trimIndent())
    val file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(yml.toString())!!)!!

    // the first document that holds the key gives it
    val port = contributor.findKey(file, "micronaut.server.port") as YAMLKeyValue
    assertEquals("8080", port.value!!.text)
    assertEquals("jdbc:h2:mem:devDb", (contributor.findKey(file, "datasources.default.url") as YAMLKeyValue).value!!.text)
    assertNull(contributor.findKey(file, "micronaut.server.host"))

    // a key whose value is a mapping is no variant; the port is offered once per document
    assertEquals(listOf("micronaut.application.name", "micronaut.server.port", "micronaut.server.cors.enabled",
                        "datasources.default.url", "micronaut.server.port", "hosts"),
                 contributor.getKeyVariants(file).map { it.lookupString })
  }
}
