package com.intellij.ws.rest.constants;

import org.jetbrains.annotations.NonNls;

/** Constants of the REST support. */
public final class RSConstants {
  /** The MIME types that JAX-RS names in its media type constants. */
  @NonNls public static final String[] PREDEFINED_MIME_TYPES = {
    "*/*", "application/xml", "application/atom+xml", "application/xhtml+xml", "application/svg+xml", "application/json",
    "application/x-www-form-urlencoded", "multipart/form-data", "application/octet-stream", "text/plain", "text/xml",
    "text/html"};

  private RSConstants() {
  }
}
