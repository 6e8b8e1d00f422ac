/*
 * Gives SwPathsProvider the Swagger 2 key names, such as "host" and "definitions".
 */
package com.intellij.swagger.model.specification

class Swagger2PathsProvider : SwPathsProvider() {

  override val SCHEMES = "schemes"

  override val AUTHORITIES = "host"

  override val OBJECT_DEFINITIONS = "definitions"

  override val COMPONENTS = "<NoSuchPathPresent>"
}
