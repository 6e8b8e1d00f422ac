/*
 * Prepares one parsed HTTP request, sends it through the REST client base class and routes the
 * results to a response console. create() changes the request before sending: it loads stored
 * cookies when cookie saving is on, then turns any Cookie headers into cookie objects scoped to
 * the request URL. It also wraps the caller's finish callback so the console learns the request
 * ended first. execute() either reports the request as ignored or sends it with a listener that
 * writes responses and errors to the console and stores received cookies. The addToHistory
 * override records the exchange and, when a response handler exists, runs it in a background task
 * before the finish callback. A nonzero exit code on the process handler stops further console
 * updates.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.cookies.CookieStorageInvalidFileException;
import com.intellij.ws.http.request.cookies.HttpRequestCookiesStorage;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.run.console.HttpResponseConsole;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.http.request.run.console.HttpResponsePresentation;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientControllerImpl;
import com.intellij.ws.rest.client.RestClientFileUtil;
import com.intellij.ws.rest.client.RestClientRequest;
import com.intellij.ws.rest.client.RestClientResponse;
import com.intellij.ws.rest.client.RestClientResponseListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientExecutionController extends RestClientControllerImpl {

  private static final Logger LOG = Logger.getInstance(HttpClientExecutionController.class);

  private static final int MAX_INPLACE_SIZE = 1048576;
  /**
   * Prefix of a URISyntaxException message; when it matches, getVariableFromException searches
   * forward from the reported index for the next '{' instead of using the index as is.
   */
  private static final String AUTHORITY_ERROR_MESSAGE = "Illegal character in authority";

  private final Project myProject;
  private final String myRequestId;
  private final RestClientRequest myRequest;

  @NotNull
  private final SmartPsiElementPointer<? extends HttpRequest> myRequestPointer;
  private final HttpResponseConsole myConsole;
  private final HttpClientRequestProcessHandler myProcessHandler;
  private final HttpClientResponseHandler myResponseHandler;
  private final HttpRequestPostProcessor myRequestPostProcessor;
  /**
   * Completion callback, run when the request is ignored, when addToHistory finds no response or
   * no handler, or in the finally block of the handler task.
   */
  private final Runnable myOnRequestFinished;
  private final boolean myForceShowResponseInplace;

  /**
   * When non-null, execute reports the request as ignored with this text and sends nothing.
   */
  @Nullable
  private final String myIgnoreMessage;

  public HttpClientExecutionController(@NotNull Project project,
                                       @NotNull RestClientRequest request,
                                       @NotNull String requestId,
                                       @NotNull SmartPsiElementPointer<? extends HttpRequest> requestPointer,
                                       @NotNull HttpClientRequestProcessHandler processHandler,
                                       @NotNull HttpResponseConsole console,
                                       @Nullable HttpClientResponseHandler responseHandler,
                                       @NotNull HttpRequestPostProcessor requestPostProcessor,
                                       boolean forceShowResponseInplace,
                                       @NotNull Runnable onRequestFinished,
                                       @Nullable String ignoreMessage) {
    super(project);
    myProject = project;
    myRequest = request;
    myRequestId = requestId;
    myRequestPointer = requestPointer;
    myConsole = console;
    myProcessHandler = processHandler;
    myResponseHandler = responseHandler;
    myRequestPostProcessor = requestPostProcessor;
    myOnRequestFinished = onRequestFinished;
    myForceShowResponseInplace = forceShowResponseInplace;
    myIgnoreMessage = ignoreMessage;
  }

  /**
   * The request is changed in place before any controller exists: stored cookies are loaded first,
   * then Cookie headers are converted, so both end up as cookie objects on the request.
   */
  @NotNull
  public static HttpClientExecutionController create(@NotNull Project project,
                                                     @NotNull HttpRunRequestInfo info,
                                                     @NotNull HttpClientRequestProcessHandler processHandler,
                                                     @NotNull HttpResponseConsole console,
                                                     @NotNull Runnable onRequestFinished,
                                                     boolean showResponseInplace)
    throws HttpRequestValidationException {
    RestClientRequest request = info.getRequest();
    loadCookiesFromJar(project, request);

    convertCookieHeadersToBiscuits(request);

    String id = toRequestId(request);
    if (LOG.isTraceEnabled()) {
      LOG.trace("Executing: " + id);
    }
    HttpClientResponseHandler handler = info.getResponseHandler();

    // Wraps the caller's callback so the console is told the request ended before the caller's own
    // completion runs.
    Runnable onFinished = () -> {
      console.onRequestEnd(id);
      onRequestFinished.run();
    };
    return new HttpClientExecutionController(project, request, id, info.getRequestPointer(), processHandler, console, handler,
                                             info.getPostProcessor(), showResponseInplace, onFinished, info.getIgnoreMessage());
  }

  /**
   * Stored cookies are read only when the request config asks for cookie saving; a broken storage
   * file is logged as a warning and the request goes ahead without them.
   */
  private static void loadCookiesFromJar(@NotNull Project project, @NotNull RestClientRequest request) {
    try {
      if (request.config.isSaveCookies()) {
        HttpRequestCookiesStorage.getInstance(project).saveToRequest(request);
      }
    }
    catch (CookieStorageInvalidFileException e) {
      LOG.warn("Failed loading cookies, " + e.getMessage());
    }
  }

  /**
   * The URL serves as the console id, so two requests to the same URL get equal id strings.
   */
  @NotNull
  private static String toRequestId(@NotNull RestClientRequest request) {
    return request.getURL();
  }

  /**
   * Splits each Cookie header on ';' and each part at its first '=' only, so 'a=b=c' gives name
   * 'a' and value 'b=c'; a part with no '=' becomes a cookie with a null value. Each cookie takes
   * the host and path of urlBase when it parses, and afterwards the Cookie headers are deleted
   * from the request.
   */
  public static void convertCookieHeadersToBiscuits(@NotNull RestClientRequest request) {
    List<String> cookieHeaders = request.getHeadersValue("Cookie");

    // With no Cookie header, the headers stay untouched and urlBase is not parsed.
    if ((cookieHeaders == null) || cookieHeaders.isEmpty()) return;
    URI url = getUrlForCookieDomain(request.urlBase);
    for (String cookieHeader : cookieHeaders) {
      for (String cookie : StringUtil.split(cookieHeader.trim(), ";")) {
        // Splitting 'a=1; b=2' leaves ' b=2', so leading whitespace is removed here; trailing
        // whitespace of the last part was already cut by the trim above.
        cookie = StringUtil.trimLeading(cookie);
        BasicClientCookie newCookie;
        int valuePos = cookie.indexOf('=');

        if (valuePos == -1) {
          newCookie = new BasicClientCookie(cookie, null);
        }
        else {
          String name = cookie.substring(0, valuePos);
          String value = cookie.substring(valuePos + 1);

          newCookie = new BasicClientCookie(name, value);
        }
        // When urlBase is missing or does not parse, the cookie is added with no domain or path.
        if (url != null) {
          newCookie.setDomain(url.getHost());
          newCookie.setPath(url.getPath());
        }
        request.addBiscuit(newCookie);
      }
    }
    request.deleteHeader("Cookie");
  }

  /**
   * Returns null for null, empty or unparseable input; a parse failure only logs a warning.
   */
  @Nullable
  private static URI getUrlForCookieDomain(@Nullable String url) {
    try {
      if (StringUtil.isNotEmpty(url)) {
        return new URI(url);
      }
    }
    catch (URISyntaxException e) {
      LOG.warn("Cannot detect request url to set domain to cookies: " + e);
    }
    return null;
  }

  public void execute() {
    if (myIgnoreMessage != null) {
      myConsole.onRequestIgnored(myRequestId, myIgnoreMessage);
      myOnRequestFinished.run();
      return;
    }

    // The count given to the console becomes 2 only when a response handler will run after the
    // response.
    int size = (myResponseHandler != null) ? 2 : 1;
    myConsole.onRequestStart(myRequestId, size);

    // Read once before sending, so every response shown by this listener uses the same flag value.
    final boolean saveCookies = myRequest.config.isSaveCookies();

    RestClientResponseListener listener = new RestClientResponseListener() {
      @Override
      public void onResponse(@Nullable String header, @NotNull String response, @Nullable String mimeType, @NotNull String status) {
        // Once the process handler has a nonzero exit code, late results are dropped instead of
        // written to the console.
        if (isInterrupted(myProcessHandler)) return;

        FileType fileType = RestClientFileUtil.findFileType(mimeType);
        // Inline display needs either the caller's flag or a body under MAX_INPLACE_SIZE characters
        // (1048576); only a larger body without the flag shows the response out of place.
        final boolean inplace = response.length() < MAX_INPLACE_SIZE || myForceShowResponseInplace;
        myConsole.setResponse(myRequestId, HttpResponsePresentation.createResponse(header, response, status, inplace, saveCookies), fileType);
      }

      @Override
      public void onErrorResponse(String response) {
        if (isInterrupted(myProcessHandler)) return;

        myConsole.setErrorResponse(myRequestId, HttpResponsePresentation.createErrorResponse(StringUtil.notNullize(response)));
      }

      @Override
      public void onErrorResponse(@Nullable Throwable e) {
        // A URISyntaxException cause is traced back to a {{variable}} in the request target. When
        // the variable, its position and its file are all found, the message names it with
        // file:line:column, 1-based and hence the +1, and lists three suggested fixes. Otherwise
        // the exception's own text is shown.
        if (e != null && e.getCause() instanceof URISyntaxException) {
          HttpVariable variable = getVariableFromException(myRequestPointer, (URISyntaxException)e.getCause());
          if (variable == null) {
            onErrorResponse(e.toString());
            return;
          }
          final String variableName = variable.getName();
          final LogicalPosition position = findVariablePosition(variable);
          final VirtualFile file = variable.getContainingFile().getOriginalFile().getVirtualFile();
          if (position != null && file != null) {
            String description = RestClientBundle.message("http.client.request.error.message.description", variableName);
            String text = RestClientBundle.message("http.client.request.error.message.begin", description, String.format("%s:%d:%d", file.getPresentableUrl(), position.line + 1, position.column + 1));
            text += "\n" + RestClientBundle.message("http.client.request.error.message.quickfixes.title");
            text += "\n1. " + RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix");
            text += "\n2. " + RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix");
            text += "\n3. " + RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix");

            onErrorResponse(text);
          }
          else {
            onErrorResponse(e.toString());
          }
        }
        else {
          // A null exception becomes a null string, which the string overload turns into an empty
          // message; the interruption check also happens in that overload.
          onErrorResponse(e != null ? e.toString() : null);
        }
      }

      // Received cookies go to storage whatever the saveCookies flag and whether or not the run
      // was interrupted.
      @Override
      public void onSetCookies(Collection<Cookie> cookies) {
        saveCookiesToJar(myProject, cookies);
      }

    };

    onGoButtonClick(myRequest, false, listener);
  }

  /**
   * Converts the variable's text offset into a 0-based line and column through its file's
   * document; for example, offset 25 on a line starting at offset 20 gives column 5. Returns null
   * when the file has no document.
   */
  @Nullable
  private static LogicalPosition findVariablePosition(@NotNull HttpVariable variable) {
    final Document document = PsiDocumentManager.getInstance(variable.getProject()).getDocument(variable.getContainingFile().getOriginalFile());
    if (document == null) return null;

    int offset = variable.getTextOffset();
    int lineNumber = document.getLineNumber(offset);
    int columnNumber = offset - document.getLineStartOffset(lineNumber);

    return new LogicalPosition(lineNumber, columnNumber);
  }

  @Nullable
  private static HttpVariable getVariableFromException(@NotNull SmartPsiElementPointer<? extends HttpRequest> requestPointer,
                                                       @NotNull URISyntaxException e) {
    HttpRequestTarget request = ObjectUtils.doIfNotNull(requestPointer.getElement(), HttpRequest::getRequestTarget);
    if (request == null) return null;

    Collection<HttpVariable> variables = PsiTreeUtil.findChildrenOfType(request, HttpVariable.class);
    if (variables.isEmpty()) return null;

    int index = e.getMessage().startsWith(AUTHORITY_ERROR_MESSAGE) ? e.getInput().indexOf('{', e.getIndex()) : e.getIndex();
    String variableName = getVariableNameByIndex(e.getInput(), index);

    if (variableName == null) return null;

    return ContainerUtil.find(variables, variable -> variableName.equals(variable.getName()));
  }

  @Nullable
  private static String getVariableNameByIndex(@NotNull String url, int index) {
    if (index < 0) return null;
    if (url.charAt(index) == '{' && isNextSymbolIs(url, index, '{')) {
      final int end = url.indexOf('}', index);

      if (end != -1 && isNextSymbolIs(url, end, '}')) {
        // add 2 skips opening braces
        return url.substring(index + 2, end);
      }
      // there is no closing braces
      return null;
    }
    // there is no opening braces
    return null;
  }

  /**
   * Bounds-checked look at the character after index; false when index is the last position.
   */
  private static boolean isNextSymbolIs(@NotNull String url, int index, char symbol) {
    return index + 1 < url.length() && url.charAt(index + 1) == symbol;
  }

  /**
   * Storage write failures are logged, not thrown, so the listener callback completes normally.
   */
  private static void saveCookiesToJar(@NotNull Project project, Collection<Cookie> cookies) {
    try {
      HttpRequestCookiesStorage.getInstance(project).setCookies(cookies);
    }
    catch (CookieStorageInvalidFileException e) {
      LOG.warn("Failed saving cookies, " + e.getMessage());
    }
  }

  /**
   * When interrupted, nothing is recorded and the finish callback is not run here. Otherwise the
   * exchange goes to history with a post-processor that also reports to the console. With a
   * response and a handler, the handler runs in a background task whose indicator is registered on
   * the process handler first, and the finish callback runs in its finally block whatever the
   * outcome.
   */
  @Override
  protected void addToHistory(@NotNull Project project, 
                              @NotNull RestClientRequest request, 
                              @Nullable RestClientResponse response) {
    if (isInterrupted(myProcessHandler)) return;

    HttpRequestPostProcessor postProcessor = createProcessor(myRequestId, myConsole, myRequestPostProcessor);
    HttpRequestHistoryManager.getInstance(project).addToHistory(request, response, postProcessor);

    if (response == null || myResponseHandler == null) {
      myOnRequestFinished.run();
      return;
    }

    ProgressIndicator progressIndicator = new EmptyProgressIndicator();
    myProcessHandler.setPostProcessorIndicator(progressIndicator);

    Task.Backgroundable task = new Task.Backgroundable(project, RestClientBundle.message("rest.client.request.response.handler.execution"), false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          HttpResponseOutputAdapter output = myConsole.getResponseHandlerPrinter();
          HttpResponseOutputAdapter testOutput = myConsole.getResponseHandlerTestPrinter();

          // The last argument tells the handler whether its output goes to a single-response
          // console.
          myResponseHandler.handle(project, response, output, testOutput, myConsole instanceof HttpSingleResponseConsole);
        } catch (ExecutionException e) {
          String title = RestClientBundle.message("rest.client.cannot.execute.response.handler.failed.title");
          HttpRequestNotifications.showWarningBalloon(myProject, title, e.getMessage());
        } finally {
          myOnRequestFinished.run();
        }
      }
    };
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, progressIndicator);
  }

  /**
   * Chains the caller's post-processor with one that reports to this request's console entry.
   */
  @NotNull
  private static HttpRequestPostProcessor createProcessor(@NotNull String requestId,
                                                          @NotNull HttpResponseConsole console,
                                                          @NotNull HttpRequestPostProcessor requestPostProcessor) {
    return new HttpRequestCompositePostProcessor(requestPostProcessor, new HttpRequestConsolePostProcessor(requestId, console));
  }
  
  /**
   * A null exit code, meaning still running, or 0 counts as not interrupted; any other code stops
   * console updates.
   */
  private static boolean isInterrupted(@NotNull ProcessHandler handler) {
    Integer code = handler.getExitCode();
    return code != null && code != 0;
  }
}
