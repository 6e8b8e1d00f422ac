/*
 * Holds one reference-provider registration: a provider id, optional user data, and a tag pattern
 * built once at construction from comma-separated local names and namespaces. Callers test XML
 * tags against the pattern and read the id and data.
 */
package com.intellij.jsf.references.libraries.beans;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.patterns.XmlTagPattern;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReferenceProviderBeanInfo {
  private final String myReferenceProviderId;

  @Nullable
  private final String myUserData;

  public final ElementPattern<XmlTag> tagPattern;

  protected ReferenceProviderBeanInfo(String namespace, String tagName, String referenceProviderId, @Nullable String userData) {
    myReferenceProviderId = referenceProviderId;
    myUserData = userData;
    // A tag matches only when its local name is among the listed names and its namespace among the
    // listed namespaces.
    tagPattern =
        XmlPatterns.xmlTag().withLocalName(splitDelimitedStrings(tagName)).withNamespace(splitDelimitedStrings(namespace));
  }

  @NotNull
  public String getReferenceProviderId() { return myReferenceProviderId; }

  @Nullable
  public String getUserData() {
    return myUserData;
  }

  /**
   * Splits on commas, trims each piece and drops blank ones, so "a, ,b " gives ["a", "b"], and an
   * empty string gives an empty array.
   */
  protected static String[] splitDelimitedStrings(@NotNull String s) {
    final List<String> collect = ContainerUtil.mapNotNull(
        StringUtil.split(s, ","),
        s1 -> {
          final String trimmed = s1.trim();
          return StringUtil.isEmpty(trimmed) ? null : trimmed;
        }
    );

    return ArrayUtil.toStringArray(collect);
  }
}
