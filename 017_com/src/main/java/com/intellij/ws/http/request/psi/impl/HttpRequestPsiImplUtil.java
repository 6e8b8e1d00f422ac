/*
 * Static helpers behind the request elements, with no state beyond one constant. Each helper takes
 * an element and, where the text may hold variables, a substitutor passed on each call. substitute
 * is the core: it rebuilds an element's text from its children and replaces variables along the
 * way. getHttpUrl, getHttpHost and getHttpPath all go through it, while the option and multipart
 * helpers read header text and children directly.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpMethod;
import com.intellij.ws.http.request.psi.HttpMultipartField;
import com.intellij.ws.http.request.psi.HttpPathAbsolute;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the request elements compute from their text: method, URL, host, path and header options, with
 * variables replaced through a substitutor.
 */
public final class HttpRequestPsiImplUtil {
  private static final String DEFAULT_METHOD = "GET";

  private HttpRequestPsiImplUtil() {
  }

  /**
   * The request's method in upper case; a request without one is a GET.
   */
  @NotNull
  public static String getHttpMethod(@NotNull HttpRequest request) {
    HttpMethod method = request.getMethod();
    // Text " post " becomes "POST"; Locale.ROOT keeps the upper-casing the same under any default
    // locale, such as Turkish, where "i" maps differently.
    return method == null ? DEFAULT_METHOD : method.getText().trim().toUpperCase(Locale.ROOT);
  }

  /**
   * Null without a target; otherwise the target's full text with variables replaced, so every part
   * of the URL is covered.
   */
  @Nullable
  public static String getHttpUrl(@NotNull HttpRequest request, @NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpRequestTarget target = request.getRequestTarget();
    return target == null ? null : substitute(target, substitutor);
  }

  @Nullable
  public static String getHttpHost(@NotNull HttpRequest request, @NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpRequestTarget target = request.getRequestTarget();
    // Only direct HttpHost children of the target count, and only the first of them is used; with
    // none, the result is null.
    List<HttpHost> hosts = target == null ? Collections.emptyList() : PsiTreeUtil.getChildrenOfTypeAsList(target, HttpHost.class);
    return hosts.isEmpty() ? null : substitute(hosts.get(0), substitutor);
  }

  @NotNull
  public static String getHttpPath(@NotNull HttpPathAbsolute path, @NotNull HttpRequestVariableSubstitutor substitutor) {
    return substitute(path, substitutor);
  }

  /**
   * The value of option "name" in a header value such as 'form-data; name="file"', unquoted; null when the
   * value has no such option.
   */
  @Nullable
  public static String getHeaderFieldOption(@NotNull HttpHeaderFieldValue value, @NotNull String optionName) {
    // Parts after the first ';' are options, and part 0, the main value, is skipped. For
    // 'form-data; name="a"; filename="b.txt"' and optionName "filename", part 1 has key "name" and
    // is passed over, while part 2 matches and yields b.txt. Keys match ignoring case.
    String[] parts = value.getText().split(";");
    for (int i = 1; i < parts.length; i++) {
      String part = parts[i].trim();
      int eq = part.indexOf('=');
      // eq > 0 skips parts without '=' and parts whose key would be empty.
      if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(optionName)) {
        String optionValue = part.substring(eq + 1).trim();
        // The length check keeps a lone quote, which both starts and ends with '"', from being cut
        // to an invalid range.
        if (optionValue.length() >= 2 && optionValue.startsWith("\"") && optionValue.endsWith("\"")) {
          optionValue = optionValue.substring(1, optionValue.length() - 1);
        }
        return optionValue;
      }
    }
    return null;
  }

  /**
   * The Content-Disposition value of a multipart field, which names the field.
   */
  @Nullable
  public static HttpHeaderFieldValue getMultipartFieldDescription(@NotNull HttpMultipartField field) {
    // Null when the field has no Content-Disposition header, or when that header has no value
    // element.
    HttpHeaderField header = field.getHeaderField("Content-Disposition");
    return header == null ? null : header.getHeaderFieldValue();
  }

  @NotNull
  public static List<HttpRequestMessage> getRequestMessages(@NotNull HttpMultipartField field) {
    // A field without a messages group gives an empty list rather than null.
    HttpRequestMessagesGroup group = field.getRequestMessagesGroup();
    return group == null ? Collections.emptyList() : group.getRequestMessageList();
  }

  /**
   * The element's text with each variable replaced by its value, and each dynamic variable by a new value; a variable
   * without a value keeps its text.
   */
  @NotNull
  public static String substitute(@NotNull PsiElement element, @NotNull HttpRequestVariableSubstitutor substitutor) {
    if (element instanceof HttpVariable) {
      String text = element.getText();
      // Text "{{ host }}" gives the name "host". With host mapped to "srv" the result is "srv";
      // with no value, "{{ host }}" stays as written.
      String name = text.replace("{{", "").replace("}}", "").trim();
      String value = substitutor.getValue(name);
      return value == null ? text : value;
    }
    if (element instanceof HttpDynamicVariable) {
      PsiElement name = ((HttpDynamicVariable)element).getNameIdentifier();
      // A missing name, or a null from HttpClientDynamicVariables, leaves the element's text
      // unchanged.
      String value = name == null ? null : HttpClientDynamicVariables.getValue(name.getText());
      return value == null ? element.getText() : value;
    }
    PsiElement child = element.getFirstChild();
    // Leaves such as tokens and whitespace contribute their text as it is.
    if (child == null) {
      return element.getText();
    }
    StringBuilder result = new StringBuilder();
    // Children are visited in order and concatenated, so whitespace and punctuation survive, and
    // the recursion reaches variables at any depth. For example, "{{host}}/api" with host mapped
    // to "srv" gives "srv/api".
    for (; child != null; child = child.getNextSibling()) {
      result.append(substitute(child, substitutor));
    }
    return result.toString();
  }
}
