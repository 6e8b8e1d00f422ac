/*
 * A URL mapping whose path contains Ant-style wildcards: it keeps the original URL for display and
 * a pattern form for matching, and resolves a URL by Ant path matching against that pattern.
 */
package com.intellij.spring.web.mvc.model.mappings;

import com.intellij.spring.model.utils.AntPathMatcher;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.xml.util.PsiElementPointer;

import org.jetbrains.annotations.NotNull;

public class PatternUrlMappingElement extends UrlMappingPsiBasedElement {

  private final String myPatternUrl;

  public PatternUrlMappingElement(@NotNull String originalUrl,
                                  @NotNull String patternUrl,
                                  @NotNull PsiElementPointer definition, String presentation, RequestMethod[] method) {
    super(originalUrl, definition, presentation, method);
    myPatternUrl = patternUrl;
  }

  // Part of the pattern before the first wildcard
  public String getFormattedUrl() {
    final String patternUrl = getPatternUrl();
    final int wildcardIndex = patternUrl.indexOf('*');
    if (wildcardIndex < 0) {
      return patternUrl;
    }

    return patternUrl.substring(0, wildcardIndex);
  }

  public String getPatternUrl() {
    return myPatternUrl;
  }

  @Override
  public boolean canResolve(@NotNull final String url) {
    // Matches against the pattern, not the original URL, so a mapping the factory built from
    // "users/{id}" matches "users/42".
    return AntPathMatcher.match(myPatternUrl, url);
  }
}
