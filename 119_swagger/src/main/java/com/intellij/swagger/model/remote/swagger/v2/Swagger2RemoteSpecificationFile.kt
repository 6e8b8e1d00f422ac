/*
 * Maps a remotely fetched Swagger 2 JSON document onto the specification model through Jackson,
 * which ignores unknown keys. Jackson fills the private nullable fields, and each overriding
 * property turns one of them into a list. An absent key therefore gives an empty list, and a
 * single host or basePath gives a one-element list.
 */
package com.intellij.swagger.model.remote.swagger.v2

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.remote.RemoteSpecificationFile
import com.intellij.swagger.model.specification.light.SwLightSpecificationUrl
import com.intellij.swagger.model.specification.swagger.v2.Swagger2SpecificationFile

@JsonIgnoreProperties(ignoreUnknown = true)
class Swagger2RemoteSpecificationFile : Swagger2SpecificationFile(null), RemoteSpecificationFile {
  @JsonProperty("schemes")
  private var _schemes: List<SwSchema>? = null

  override val schemes: List<SwSchema>
    get() = _schemes ?: emptyList()

  /**
   * Host can be not actually specified: [SwAuthority]
   */
  @JsonProperty("host")
  private var _host: SwAuthority? = null

  override val authorities: List<SwAuthority>
    get() = listOfNotNull(_host)

  @JsonProperty("basePath")
  private var _basePath: SwUrl? = null

  override val basePaths: List<SwUrl>
    get() = listOfNotNull(_basePath)

  /**
   * Paths: [SwUrl]
   */
  @JsonProperty("paths")
  private var _paths: Map<String, Void>? = null

  /**
   * Only the keys of the paths object are used, and each key becomes a URL whose supplier returns
   * null. The values are typed as Void and never read.
   */
  override val rawUrls: List<SwUrl>
    get() = _paths?.map { SwLightSpecificationUrl(it.key) { null } }.orEmpty()

  /**
   * This is not read from JSON, so it stays null until a caller assigns it.
   */
  override var virtualFile: VirtualFile? = null
}
