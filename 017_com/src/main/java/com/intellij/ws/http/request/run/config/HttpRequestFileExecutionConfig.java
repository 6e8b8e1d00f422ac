/*
 * Execution config for a whole request file. Requests are collected from the file's request blocks
 * each time they are asked for, in the order getRequestBlocks returns them. The run and its action
 * are named after the file. The action text depends on whether an environment was chosen.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs every request of a file, in order.
 */
public class HttpRequestFileExecutionConfig implements HttpRequestExecutionConfig {
  private final HttpRequestPsiFile myFile;
  /**
   * Passed on to the configuration producer and used nowhere else here.
   */
  private final boolean myShowInformationAboutRequest;

  public HttpRequestFileExecutionConfig(@NotNull HttpRequestPsiFile file) {
    // Information about each request is shown by default.
    this(file, true);
  }

  public HttpRequestFileExecutionConfig(@NotNull HttpRequestPsiFile file, boolean showInformationAboutRequest) {
    myFile = file;
    myShowInformationAboutRequest = showInformationAboutRequest;
  }

  @NotNull
  @Override
  public PsiFile getContext() {
    return myFile;
  }

  @NotNull
  @Override
  public List<HttpRequest> getRequests() {
    // A fresh list on each call, reflecting the file's blocks at that moment. A file with no
    // blocks gives an empty list.
    List<HttpRequest> requests = new ArrayList<>();
    for (HttpRequestBlock block : HttpRequestPsiUtils.getRequestBlocks(myFile)) {
      requests.add(block.getRequest());
    }
    return requests;
  }

  @NotNull
  @Override
  public String getName(@NotNull HttpRequestVariableSubstitutor substitutor) {
    // The substitutor is not used. The name is the file name, or empty where that is null.
    return StringUtil.notNullize(myFile.getName());
  }

  @NotNull
  @Override
  public String getActionDescription(@NotNull String actionName, @Nullable String environment) {
    // A null or empty environment picks the message without one. Action Run, file api.http and
    // environment dev pick the with-environment message, with those three as its arguments.
    return StringUtil.isEmpty(environment)
           ? RestClientBundle.message("http.request.run.action.text", actionName, getName(HttpRequestVariableSubstitutor.empty()))
           : RestClientBundle.message("http.request.run.action.text.with.environment", actionName,
                                      getName(HttpRequestVariableSubstitutor.empty()), environment);
  }

  @NotNull
  @Override
  public HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer() {
    // A new producer is built on each call for the whole file, carrying the information flag given
    // at construction.
    return new HttpRequestRuntimeConfigurationProducer(myFile, HttpRequestRunType.ALL_IN_FILE, 1, myShowInformationAboutRequest);
  }
}
