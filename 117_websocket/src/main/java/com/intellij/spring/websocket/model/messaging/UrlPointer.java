/*
 * Pairs a URL string with the PSI element that declares it, so a messaging URL can be shown and
 * navigated to. The annotation-based constructor strips a leading slash, while create strips
 * trailing slashes from an XML attribute value and can split a comma-separated value into one
 * pointer per entry.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.xml.util.PsiElementPointer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlPointer implements PsiElementPointer {

  @Nullable private final PsiElement myElement;
  @NotNull private final String myUrl;

  public UrlPointer(@Nullable PsiElement element, @NotNull String url, boolean trimStart) {
    myElement = element;
    // A leading "/" is dropped when trimStart is set, so "/topic" becomes "topic"; otherwise the
    // URL is kept as given.
    myUrl = trimStart? StringUtil.trimStart(url, "/") : url;
  }

  public UrlPointer(@Nullable PsiElement element, @NotNull String url) {
    this(element, url, false);
  }

  public UrlPointer(JamStringAttributeElement<String> element) {
    // A missing annotation value becomes an empty URL, and the leading slash is always trimmed on
    // this path.
    this(element.getPsiElement(), element.getStringValue() == null? "" : element.getStringValue(), true);
  }

  @Nullable
  public PsiElement getPsiElement() {
    return myElement;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  @NotNull
  public static List<UrlPointer> create(@NotNull GenericAttributeValue<String> prefix, boolean split) {
    if (split) {
      // Pieces are not whitespace-trimmed, so "/a/, /b" yields "/a" and " /b"; a null value
      // becomes one empty entry.
      String[] prefixes = StringUtil.notNullize(prefix.getStringValue()).split(",");
      return ContainerUtil.map(prefixes, s -> new UrlPointer(prefix.getXmlAttributeValue(), StringUtil.trimEnd(s, "/")));
    }
    else {
      // Without splitting the result holds exactly one pointer, with an empty URL when the
      // attribute has no value.
      return new SmartList<>(new UrlPointer(prefix.getXmlAttributeValue(),
                                            prefix.getStringValue() == null? "" : StringUtil.trimEnd(prefix.getStringValue(), "/")));
    }
  }
}
