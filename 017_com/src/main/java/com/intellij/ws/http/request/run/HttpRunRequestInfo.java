/*
 * Bundles what is needed to run one parsed HTTP request: a deferred conversion into a
 * RestClientRequest, an optional response-handler script, a post-processor, a pointer to the
 * source element and an optional message. create builds every part from the PSI request.
 * getRequest performs the conversion on first use and caches the result. The post-processor
 * depends on whether the containing file is a scratch file. The message is set only when the
 * request contains a placeholder.
 */
package com.intellij.ws.http.request.run;

import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpResponseHandler;
import com.intellij.ws.http.request.psi.HttpResponseScript;
import com.intellij.ws.http.request.psi.HttpScriptBody;
import com.intellij.ws.rest.client.RestClientRequest;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ws.rest.client.RestClientBundle.message;

public final class HttpRunRequestInfo {
  /**
   * Deferred conversion, so validation errors surface from getRequest rather than from create.
   */
  private final ThrowableComputable<RestClientRequest, HttpRequestValidationException> myRequestComputable;
  private final HttpClientResponseHandler myResponseHandler;
  private final HttpRequestPostProcessor myPostProcessor;
  private final SmartPsiElementPointer<HttpRequest> myRequestPointer;
  private final @Nullable @Nls String myIgnoreMessage;

  /**
   * Stays null until a conversion succeeds, so a call that throws leaves it null and the next
   * getRequest tries again.
   */
  private RestClientRequest myCachedRequest;

  private HttpRunRequestInfo(@NotNull ThrowableComputable<RestClientRequest, HttpRequestValidationException> requestComputable,
                             @NotNull HttpRequestPostProcessor postProcessor,
                             @NotNull SmartPsiElementPointer<HttpRequest> pointer,
                             @Nullable HttpClientResponseHandler responseHandler,
                             @Nullable @Nls String message) {
    myRequestComputable = requestComputable;
    myResponseHandler = responseHandler;
    myPostProcessor = postProcessor;
    myRequestPointer = pointer;
    myIgnoreMessage = message;
  }

  public static HttpRunRequestInfo create(@NotNull HttpRequest psiRequest,
                                          @NotNull SmartPsiElementPointer<HttpRequest> pointerToOriginalElement,
                                          @NotNull HttpRequestVariableSubstitutor substitutor) {
    // The lambda captures psiRequest and substitutor; no conversion happens until getRequest runs
    // it.
    ThrowableComputable<RestClientRequest, HttpRequestValidationException> request =
      () -> HttpRequestPsiConverter.toRestClientRequest(psiRequest, substitutor);

    HttpClientResponseHandler responseHandler = createHandler(psiRequest.getResponseHandler());

    PsiFile file = psiRequest.getContainingFile();
    // The check uses the original file's virtual file, so a request taken from a copy of a scratch
    // file still gets the scratch post-processor. A null containing file falls back to
    // EMPTY_PROCESSOR.
    HttpRequestPostProcessor processor = file != null && ScratchUtil.isScratch(file.getOriginalFile().getVirtualFile())
                                         ? new HttpScratchRequestPostProcessor(pointerToOriginalElement)
                                         : HttpRequestPostProcessor.EMPTY_PROCESSOR;

    // The URL is rendered with an empty substitutor, so variables in it appear unresolved in the
    // message.
    @Nls String message = HttpRequestPlaceholderUtil.containsPlaceholder(psiRequest)
                          ? message("http.request.placeholder.run.ignore", psiRequest.getHttpUrl(HttpRequestVariableSubstitutor.empty()))
                          : null;
    return new HttpRunRequestInfo(request, processor, pointerToOriginalElement, responseHandler, message);
  }

  @Nullable
  public static HttpClientResponseHandler createHandler(@Nullable HttpResponseHandler handler) {
    if (handler != null) {
      PsiElement scriptHolder = handler.getResponseScriptHolder();
      if (scriptHolder instanceof HttpResponseScript) {
        HttpScriptBody body = ((HttpResponseScript)scriptHolder).getScriptBody();
        String text = body != null ? body.getText() : null;
        if (StringUtil.isNotEmpty(text)) {
          return new HttpClientResponseHandler(text);
        }
      }
      else if (scriptHolder instanceof HttpFilePath) {
        // An unresolved path shows a warning balloon naming the path, then falls through to return
        // null.
        PsiFile file = FileReferenceUtil.findFile(scriptHolder);
        if (file != null) {
          return new HttpClientResponseHandler(file.getText());
        }
        else {
          Project project = handler.getProject();
          String title = message("rest.client.cannot.execute.response.handler.failed.title");
          String content = message("rest.client.request.cannot.find.response.handler", ((HttpFilePath)scriptHolder).getPresentablePath());
          HttpRequestNotifications.showWarningBalloon(project, title, content);
        }
      }
    }
    return null;
  }

  public @NotNull RestClientRequest getRequest() throws HttpRequestValidationException {
    // Caches only a successful result, so the conversion runs again only while no request has been
    // stored.
    if (myCachedRequest == null) {
      myCachedRequest = myRequestComputable.compute();
    }
    return myCachedRequest;
  }

  public @NotNull HttpRequestPostProcessor getPostProcessor() {
    return myPostProcessor;
  }

  public @Nullable HttpClientResponseHandler getResponseHandler() {
    return myResponseHandler;
  }

  public @NotNull SmartPsiElementPointer<HttpRequest> getRequestPointer() {
    return myRequestPointer;
  }

  public @Nls @Nullable String getIgnoreMessage() {
    return myIgnoreMessage;
  }
}
