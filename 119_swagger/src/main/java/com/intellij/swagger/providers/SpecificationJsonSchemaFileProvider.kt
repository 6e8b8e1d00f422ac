/*
 * Supplies an embedded JSON schema for files that the given predicate accepts, loading the schema
 * from a classpath resource and naming a remote URL as its source.
 */
package com.intellij.swagger.providers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.SchemaType

class SpecificationJsonSchemaFileProvider(
  private val schemaFilePath: String,
  private val remoteSchemaUrl: String,
  private val visibleName: String,
  private val fileChecker: (VirtualFile) -> Boolean
) : JsonSchemaFileProvider {

  override fun isAvailable(file: VirtualFile): Boolean {
    // The predicate is always evaluated inside a read action, whichever thread calls this.
    return ApplicationManager.getApplication().runReadAction(Computable { fileChecker(file) })
  }

  override fun getName(): String = visibleName

  /**
   * A relative path is resolved against this class's package; a path starting with a slash is
   * resolved from the classpath root.
   */
  override fun getSchemaFile(): VirtualFile? = VfsUtil.findFileByURL(javaClass.getResource(schemaFilePath))

  override fun getSchemaType(): SchemaType = SchemaType.embeddedSchema

  override fun getRemoteSource(): String? = remoteSchemaUrl
}
