/*
 * Maps a URL to an XML schema bundled under /resources/schemas/, which is loaded relative to this
 * class, so the IDE can use the local copy for that URL.
 */
package com.intellij.ws.rest.providers;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

import org.jetbrains.annotations.NonNls;

public class RSResourceProvider implements StandardResourceProvider{

  public void registerResources(ResourceRegistrar r) {
    register("http://jersey.dev.java.net/", "jersey.xsd", r);
  }

  private void register(@NonNls String url, @NonNls final String filePath, ResourceRegistrar r) {
    r.addStdResource(url, "/resources/schemas/" + filePath, this.getClass());
  }

}
