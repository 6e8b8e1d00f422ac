// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.mime;

import java.util.regex.Pattern;

public class MimeTypes {
  /** A MIME type: type/subtype, without control characters or spaces. */
  public static final Pattern MIME_PATTERN = Pattern.compile("[^\\p{Cc}^\\s]+/[^\\p{Cc}^\\s]+");

  /** The usual MIME types, offered where one is written. */
  public static final String[] PREDEFINED_MIME_VARIANTS = {
    "application/json", "application/xml", "application/x-www-form-urlencoded", "application/octet-stream",
    "application/pdf", "multipart/form-data", "text/plain", "text/html", "text/xml", "text/event-stream",
    "image/png", "image/jpeg", "image/gif"
  };
}
