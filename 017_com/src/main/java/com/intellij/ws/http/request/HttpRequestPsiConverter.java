/*
 * Converts between requests parsed from a file and the client's request model. toRestClientRequest
 * reads the URL, headers and body of a request element, with each value passed through a variable
 * substitutor. It stops with a validation exception on a blank URL or an unusable header.
 * appendMessages collects body text and attached files, both for plain bodies and for each
 * multipart field. toPsiHttpRequest does the reverse, writing a client request back as
 * request-file text, for example as a history entry.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.util.Pair;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpInputFile;
import com.intellij.ws.http.request.psi.HttpMessageBody;
import com.intellij.ws.http.request.psi.HttpMultipartField;
import com.intellij.ws.http.request.psi.HttpMultipartMessage;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBody;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.psi.impl.HttpRequestPsiImplUtil;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns a request of a file into the request that the client sends, with the environment's variables put in.
 */
public final class HttpRequestPsiConverter {
  private HttpRequestPsiConverter() {
  }

  @NotNull
  public static RestClientRequest toRestClientRequest(@NotNull HttpRequest request, @NotNull HttpRequestVariableSubstitutor substitutor)
    throws HttpRequestValidationException {
    // The URL comes back with variables already filled in. A null URL, or one that is only white
    // space, stops the conversion before any request object is built.
    String url = request.getHttpUrl(substitutor);
    if (url == null || url.isBlank()) {
      throw new HttpRequestValidationException(RestClientBundle.message("http.request.validation.empty.url"));
    }
    RestClientRequest result = new RestClientRequest();
    result.httpMethod = request.getHttpMethod();
    result.urlBase = url.trim();
    // Headers keep their order. A header with no name, or whose value cannot be produced, makes
    // the whole request invalid, and the error quotes the header's trimmed source text.
    for (HttpHeaderField header : request.getHeaderFieldList()) {
      String name = header.getName();
      String value = header.getValue(substitutor);
      if (name == null || name.isEmpty() || value == null) {
        throw new HttpRequestValidationException(RestClientBundle.message("http.request.validation.incorrect.header", header.getText().trim()));
      }
      result.addHeader(name, value);
    }
    // Any other kind of body, or no body at all, leaves textToSend empty.
    HttpRequestBody body = request.getRequestBody();
    StringBuilder text = new StringBuilder();
    if (body instanceof HttpRequestMessagesGroup group) {
      appendMessages(group.getRequestMessageList(), substitutor, text, result);
    }
    else if (body instanceof HttpMultipartMessage multipart) {
      // Each field writes its boundary, its headers with variables filled in, then a blank line,
      // then its messages. For example, field "--abc" with header "Content-Type: text/plain" and
      // body "hi" gives "--abc\nContent-Type: text/plain\n\nhi".
      for (HttpMultipartField field : multipart.getMultipartFieldList()) {
        // The boundary line is the text of the field's first child element.
        String boundary = field.getFirstChild().getText();
        text.append(text.length() > 0 ? "\n" : "").append(boundary);
        for (HttpHeaderField header : field.getHeaderFieldList()) {
          text.append('\n').append(HttpRequestPsiImplUtil.substitute(header, substitutor));
        }
        // A closing boundary such as "--abc--" gets no blank line after it.
        if (!boundary.endsWith("--")) text.append('\n');
        appendMessages(field.getRequestMessages(), substitutor, text, result);
      }
    }
    result.textToSend = text.toString();
    return result;
  }

  private static void appendMessages(@NotNull List<HttpRequestMessage> messages,
                                     @NotNull HttpRequestVariableSubstitutor substitutor,
                                     @NotNull StringBuilder text,
                                     @NotNull RestClientRequest result) {
    for (HttpRequestMessage message : messages) {
      // Body pieces are joined by single newlines. A piece gets no leading newline only when
      // nothing has been written yet, which also separates a multipart field's body from its
      // headers.
      if (message instanceof HttpMessageBody) {
        if (text.length() > 0) text.append('\n');
        text.append(HttpRequestPsiImplUtil.substitute(message, substitutor));
      }
      else if (message instanceof HttpInputFile input && input.getFilePath() != null) {
        HttpFilePath path = input.getFilePath();
        result.filesToSend.add(path.getPresentablePath());
      }
    }
  }

  /**
   * The request as a history entry: request line, headers, the body and the files sent, then "<> file"
   * naming the saved response, ending with a separator, so that entries stack newest first.
   */
  @NotNull
  public static String toPsiHttpRequest(@NotNull RestClientRequest request, @Nullable String responseFileName) {
    StringBuilder text = new StringBuilder();
    // The request line: the method, one space, then the full URL from getURL.
    text.append(request.httpMethod).append(' ').append(request.getURL()).append('\n');
    for (Pair<String, String> header : request.getHeaders()) {
      text.append(header.first).append(": ").append(header.second).append('\n');
    }
    // The body section is a blank line, then the text, then one "< path" line for each file. It is
    // left out when there is neither text nor a file.
    if (!request.textToSend.isEmpty() || !request.filesToSend.isEmpty()) {
      text.append('\n');
      if (!request.textToSend.isEmpty()) text.append(request.textToSend).append('\n');
      for (String file : request.filesToSend) {
        text.append("< ").append(file).append('\n');
      }
    }
    if (responseFileName != null && !responseFileName.isEmpty()) {
      text.append('\n').append("<> ").append(responseFileName).append('\n');
    }
    // The "###" line separates this request from the next one.
    return text.append("\n###\n\n").toString();
  }
}
