/*
 * Wraps one HTTP request as the unit to execute. Its context is the request's containing file, and
 * its request list holds just that request. getIndex finds the request's 1-based position among
 * the file's request blocks. That position feeds both the action description and the run
 * configuration producer, so both identify the request the same way.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs one request of a file.
 */
public class HttpSingleRequestExecutionConfig implements HttpRequestExecutionConfig {
  private final HttpRequest myRequest;
  private final boolean myShowInformationAboutRequest;

  public HttpSingleRequestExecutionConfig(@NotNull HttpRequest request) {
    // Request information is shown by default.
    this(request, true);
  }

  public HttpSingleRequestExecutionConfig(@NotNull HttpRequest request, boolean showInformationAboutRequest) {
    myRequest = request;
    myShowInformationAboutRequest = showInformationAboutRequest;
  }

  @NotNull
  @Override
  public PsiFile getContext() {
    return myRequest.getContainingFile();
  }

  @NotNull
  @Override
  public List<HttpRequest> getRequests() {
    // Returns an immutable list with one element.
    return List.of(myRequest);
  }

  /**
   * The request's URL with its variables substituted.
   */
  @NotNull
  @Override
  public String getName(@NotNull HttpRequestVariableSubstitutor substitutor) {
    // Returns an empty string when the URL cannot be built, since the result must not be null.
    return StringUtil.notNullize(myRequest.getHttpUrl(substitutor));
  }

  /**
   * Names the request as the run configuration does: the file's name without extension, '#', its 1-based index.
   */
  @NotNull
  @Override
  public String getActionDescription(@NotNull String actionName, @Nullable String environment) {
    // Example: the third request of orders.http gives orders#3. The message that includes the
    // environment is chosen only when the environment is neither null nor empty.
    String name = FileUtilRt.getNameWithoutExtension(StringUtil.notNullize(getContext().getName())) + "#" + getIndex();
    return StringUtil.isEmpty(environment)
           ? RestClientBundle.message("http.request.run.action.text", actionName, name)
           : RestClientBundle.message("http.request.run.action.text.with.environment", actionName, name, environment);
  }

  @NotNull
  @Override
  public HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer() {
    // The index is computed at each call, so it follows the request's current position in the
    // file.
    return new HttpRequestRuntimeConfigurationProducer(getContext(), HttpRequestRunType.SINGLE_REQUEST, getIndex(),
                                                       myShowInformationAboutRequest);
  }

  private int getIndex() {
    HttpRequestBlock[] blocks = HttpRequestPsiUtils.getRequestBlocks(getContext());
    for (int i = 0; i < blocks.length; i++) {
      // Compares by identity, so only the block holding this very request object counts, and
      // positions are 1-based. When no block holds the request, the index falls back to 1.
      if (blocks[i].getRequest() == myRequest) return i + 1;
    }
    return 1;
  }
}
