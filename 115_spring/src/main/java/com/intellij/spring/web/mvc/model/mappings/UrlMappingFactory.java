/*
 * Builds a URL mapping from a declared path. It first turns path variables into wildcards, then
 * picks the wildcard-matching kind when the result is an Ant pattern and the plain kind otherwise.
 */
package com.intellij.spring.web.mvc.model.mappings;

import com.intellij.microservices.utils.PlaceholderReplaceUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.model.utils.AntPathMatcher;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.xml.util.PsiElementPointer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class UrlMappingFactory {

  public static UrlMappingPsiBasedElement create(@NotNull String url, @NotNull PsiElementPointer pointer, RequestMethod... method) {
    if (StringUtil.startsWithChar(url, '/')) {
      url = url.substring(1);
    }

    final String originalUrl = url;
    url = substitutePathVariables(url);

    if (AntPathMatcher.isPattern(url)) {
      return new PatternUrlMappingElement(originalUrl, url, pointer, originalUrl, method);
    }
    else {
      return new UrlMappingPsiBasedElement(url, pointer, url, method);
    }
  }

  // Replaces {variable} placeholders with '*' wildcards
  @ApiStatus.Internal
  public static String substitutePathVariables(String url) {
    return PlaceholderReplaceUtils.substituteUrlVariables(url, "{", "}", "*");
  }
}
