package com.intellij.swagger.traverser

import com.intellij.json.JsonFileType
import com.intellij.openapi.fileTypes.FileType
import com.intellij.swagger.traverser.impl.JsonSpecificationTraverser
import com.intellij.swagger.traverser.impl.YamlSpecificationTraverser
import org.jetbrains.yaml.YAMLFileType

/**
 * Provides [SpecificationTraverser]s for the supported specification formats.
 * Uses one of [YamlSpecificationTraverser] (for YAML files),
 * [JsonSpecificationTraverser] (for JSON files) depending on the given file type.
 */
object SpecificationTraverserFactory {
  /**
   * One shared instance per format is returned for every call, so traversers must hold no per-file
   * state.
   */
  private val myYamlTraverser = YamlSpecificationTraverser()
  private val myJsonTraverser = JsonSpecificationTraverser()

  /**
   * Returns a specification traverser for the given file type;
   * for not supported types null is returned.
   */
  fun getTraverserFor(fileType: FileType): SpecificationTraverser? =
    when (fileType) {
      is YAMLFileType -> myYamlTraverser
      is JsonFileType -> myJsonTraverser
      else -> null
    }
}
