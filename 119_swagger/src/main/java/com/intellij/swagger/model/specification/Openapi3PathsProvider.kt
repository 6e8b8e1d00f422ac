/*
 * Gives SwPathsProvider the OpenAPI 3 key names: servers for authorities, schemas under components
 * for definitions.
 */
package com.intellij.swagger.model.specification

class Openapi3PathsProvider : SwPathsProvider() {
  override val SCHEMES: String = "<NoSuchPathPresent>"
  override val AUTHORITIES: String = "servers"
  override val OBJECT_DEFINITIONS: String = "schemas"
  override val COMPONENTS: String = "components"
}
