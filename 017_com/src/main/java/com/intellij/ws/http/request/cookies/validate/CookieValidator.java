package com.intellij.ws.http.request.cookies.validate;

import com.intellij.ws.http.request.cookies.MalformedCookieException;

import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.NotNull;

/**
 * Checks a cookie read from the cookies file: it needs a name without separators or white space, a
 * domain, and a path from the root.
 */
public class CookieValidator {
  public void validate(@NotNull Cookie cookie) throws MalformedCookieException {
    String name = cookie.getName();
    if (name == null || name.isEmpty()) {
      throw new MalformedCookieException("Cookie name is empty");
    }
    for (char c : name.toCharArray()) {
      if (Character.isWhitespace(c) || c == ';' || c == '=' || c == ',') {
        throw new MalformedCookieException("Cookie name contains an illegal character: " + name);
      }
    }
    if (cookie.getDomain() == null || cookie.getDomain().isEmpty()) {
      throw new MalformedCookieException("Cookie domain is empty: " + name);
    }
    if (cookie.getPath() == null || !cookie.getPath().startsWith("/")) {
      throw new MalformedCookieException("Cookie path must start with '/': " + cookie.getPath());
    }
  }
}
