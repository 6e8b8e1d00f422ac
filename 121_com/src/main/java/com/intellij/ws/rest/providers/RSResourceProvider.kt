/*
 * Maps the Jersey namespace URI to an XSD bundled as a resource loaded through this class, so that
 * schema can be found locally.
 */
package com.intellij.ws.rest.providers

import com.intellij.javaee.ResourceRegistrar
import com.intellij.javaee.StandardResourceProvider

class RSResourceProvider : StandardResourceProvider {
  override fun registerResources(registrar: ResourceRegistrar) {
    registrar.addStdResource("http://jersey.dev.java.net/", "/resources/schemas/jersey.xsd", javaClass)
  }
}
