package com.intellij.micronaut.config

import com.intellij.json.psi.JsonFile
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * The configuration metadata of a library, read as the key manager reads each metadata file it finds: the keys of the
 * metadata's properties, in order, with their descriptions and defaults; an entry without a name gives no key.
 */
class MnConfigurationMetadataParserTest {
  @Test
  fun `each named property is a key and the nameless entry is skipped`(@TempDir dir: Path) {
    val report = Launcher.load().single { it.part == "013_com" }
    assertEquals(emptyList<String>(), report.failed)
    val project = Registry.project()
    val module = ModuleManager.getInstance(project).newModule("service", dir)
    val json = dir.resolve("META-INF/spring-configuration-metadata.json")
    Files.createDirectories(json.parent)
    Files.writeString(json, """
      {"groups": [{"name": "app"}],
       "properties": [
         {"name": "app.port", "type": "java.lang.Integer", "description": "The port to listen on.", "defaultValue": 8080},
         {"type": "java.lang.String", "description": "An entry without a name."},
         {"name": "app.hosts", "type": "java.util.List<java.lang.String>", "defaultValue": ["a.example", "b.example"]},
         {"name": "app.mode"}
       ]}
    """.trimIndent())
    val metadata = metadataFile(LocalFileSystem.getInstance().findFileByIoFile(json.toFile())!!, project)

    val keys = ArrayList<MetaConfigKey>()
    assertTrue(MnConfigurationMetadataParser(metadata).processKeys(module) { keys.add(it) })

    assertEquals(listOf("app.port", "app.hosts", "app.mode"), keys.map { it.name })
    assertEquals(listOf("8080", "a.example, b.example", null), keys.map { it.defaultValue })
    assertEquals("The port to listen on.", keys[0].descriptionText.text)
    assertEquals("", keys[2].descriptionText.text)
    // Without a source type the metadata file is the declaration.
    assertTrue(keys.all { it.declarationResolveResult == MetaConfigKey.DeclarationResolveResult.JSON })
    assertEquals("app.port", (keys[0].getDeclaration() as MnConfigKeyDeclarationPsiElement).name)
    assertEquals(metadata, keys[0].getDeclaration().parent)

    // A processor that says stop ends the reading at the first key.
    val first = ArrayList<String>()
    assertEquals(false, MnConfigurationMetadataParser(metadata).processKeys(module) { first.add(it.name); false })
    assertEquals(listOf("app.port"), first)
  }

  /** The metadata file's view, as the JSON support gives it for a found file. */
  private fun metadataFile(file: VirtualFile, project: Project): JsonFile = object : JsonFile {
    override fun getVirtualFile(): VirtualFile = file
    override fun getProject(): Project = project
    override fun getName(): String = file.name
  }
}
