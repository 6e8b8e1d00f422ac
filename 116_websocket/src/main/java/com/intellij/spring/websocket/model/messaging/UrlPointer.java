/*
 * Pairs a URL string with the PSI element it came from, which may be null. The JAM-attribute
 * constructor maps a null value to "" and strips a leading slash. create builds pointers from an
 * XML attribute value, optionally split on commas, trimming a trailing slash from each part.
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

  @Nullable
  private final PsiElement myElement;

  @NotNull
  private final String myUrl;

  public UrlPointer(@Nullable PsiElement element, @NotNull String url, boolean trimStart) {
    myElement = element;
    // trimStart removes one leading "/", so "/chat" becomes "chat" and "//chat" becomes "/chat".
    myUrl = trimStart ? StringUtil.trimStart(url, "/") : url;
  }

  public UrlPointer(@Nullable PsiElement element, @NotNull String url) {
    this(element, url, false);
  }

  public UrlPointer(JamStringAttributeElement<String> element) {
    this(element.getPsiElement(), element.getStringValue() == null ? "" : element.getStringValue(), true);
  }

  @Nullable
  @Override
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
      final String value = prefix.getStringValue() == null ? "" : prefix.getStringValue();
      // "/app,/queue/" yields "/app" and "/queue", both pointing at the same attribute element;
      // leading slashes and spaces stay, and an empty value yields one pointer with an empty URL.
      return ContainerUtil.map(value.split(","), stringValue -> new UrlPointer(prefix.getXmlAttributeValue(), StringUtil.trimEnd(stringValue, "/")));
    }
    else {
      // Without splitting, the whole value becomes a single pointer, and a null value becomes "".
      return new SmartList<>(new UrlPointer(prefix.getXmlAttributeValue(), prefix.getStringValue() == null ? "" : StringUtil.trimEnd(prefix.getStringValue(), "/")));
    }
  }
}
