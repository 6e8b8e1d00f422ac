// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** Who signs on to a resource: the application or the container. */
public enum ResAuth {
  APPLICATION, CONTAINER
}
