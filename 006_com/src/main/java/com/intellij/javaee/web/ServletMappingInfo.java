package com.intellij.javaee.web;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The servlet mapping that a path resolves to, with the URL pattern that took it. */
public class ServletMappingInfo {
  private final CommonServletMapping<CommonServlet> myMapping;
  private final String myPattern;
  private final ServletMappingType myType;

  public ServletMappingInfo(@NotNull CommonServletMapping<CommonServlet> mapping, @NotNull String pattern, @NotNull ServletMappingType type) {
    myMapping = mapping;
    myPattern = pattern;
    myType = type;
  }

  public @NotNull CommonServletMapping<CommonServlet> getServletMapping() {
    return myMapping;
  }

  public @NotNull String getPattern() {
    return myPattern;
  }

  public @NotNull ServletMappingType getType() {
    return myType;
  }

  /**
   * The part of the path (as written, with or without its leading slash) that the pattern matched: all of it for an
   * exact pattern, the prefix for a path pattern, the extension for an extension pattern; null for the default servlet.
   */
  public @Nullable TextRange getMappingRange(@NotNull String path) {
    switch (myType) {
      case EXACT:
        return new TextRange(0, path.length());
      case PATH: {
        String prefix = myPattern.substring(0, myPattern.length() - "/*".length());
        int length = path.startsWith("/") ? prefix.length() : Math.max(0, prefix.length() - 1);
        return new TextRange(0, Math.min(length, path.length()));
      }
      case EXTENSION: {
        int length = myPattern.length() - 1;
        return new TextRange(Math.max(0, path.length() - length), path.length());
      }
      default:
        return null;
    }
  }
}
