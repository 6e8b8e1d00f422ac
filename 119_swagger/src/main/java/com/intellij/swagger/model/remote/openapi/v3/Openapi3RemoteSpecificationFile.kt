/*
 * Jackson-bound OpenAPI 3 document that reads only its servers and the keys of its paths, exposing
 * them through the regular specification model. It also carries the virtual file it was loaded
 * from, which the remote-file substitution uses.
 */
package com.intellij.swagger.model.remote.openapi.v3

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.remote.RemoteSpecificationFile
import com.intellij.swagger.model.specification.light.SwLightSpecificationUrl
import com.intellij.swagger.model.specification.openapi.v3.Openapi3Server
import com.intellij.swagger.model.specification.openapi.v3.Openapi3SpecificationFile

@JsonIgnoreProperties(ignoreUnknown = true)
class Openapi3RemoteSpecificationFile : Openapi3SpecificationFile(null), RemoteSpecificationFile {

  @JsonProperty("servers")
  private var _servers: List<Openapi3RemoteServer>? = null

  @JsonProperty("paths")
  private var _paths: Map<String, Void>? = null

  override var virtualFile: VirtualFile? = null

  override val servers: List<Openapi3Server>
    get() = _servers ?: emptyList()

  /**
   * Each path key becomes a light URL whose navigation supplier returns null. For example, paths
   * "/pets" and "/users" give two URLs, and a missing paths section gives an empty list.
   */
  override val rawUrls: List<SwUrl>
    get() = _paths?.map { pathAsKey ->
      SwLightSpecificationUrl(
        pathAsKey.key,
        { null }
      )
    } ?: emptyList()

  /**
   * Both supertypes supply substitute, so the remote-file variant is chosen explicitly.
   */
  override fun substitute(project: Project): SwModelBase {
    return super<RemoteSpecificationFile>.substitute(project)
  }
}
