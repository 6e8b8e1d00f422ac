/*
 * Takes the calls that Flow's language server makes on the client. Published diagnostics go to the
 * highlighting cache, which replaces the file's earlier list with them. Telemetry and log messages
 * are written at debug level, and shown messages and message requests at info level.
 */
package com.intellij.lang.javascript.flow.lsp;

import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import org.eclipse.lsp4j.MessageActionItem;
import org.eclipse.lsp4j.MessageParams;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.eclipse.lsp4j.ShowMessageRequestParams;
import org.eclipse.lsp4j.services.LanguageClient;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CompletableFuture;

/** What Flow's language server calls: its problems go to the highlighting cache, its messages to the log. */
public class FlowJSLanguageClient implements LanguageClient {
  private final FlowJSHighlightingCache myHighlightingCache;

  public FlowJSLanguageClient(@NotNull FlowJSHighlightingCache highlightingCache) {
    myHighlightingCache = highlightingCache;
  }

  @Override
  public void publishDiagnostics(PublishDiagnosticsParams diagnostics) {
    // Each publish replaces, in the cache, the problems published before for the same URI.
    myHighlightingCache.diagnosticsPublished(diagnostics);
  }

  @Override
  public void telemetryEvent(Object object) {
    JSLanguageServiceQueue.LOGGER.debug("Flow telemetry: " + object);
  }

  @Override
  public void showMessage(MessageParams messageParams) {
    JSLanguageServiceQueue.LOGGER.info("Flow: " + messageParams.getMessage());
  }

  /** No action is chosen. */
  @Override
  public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams requestParams) {
    JSLanguageServiceQueue.LOGGER.info("Flow: " + requestParams.getMessage());
    // An already completed future holding null answers the request at once, with no action chosen.
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public void logMessage(MessageParams message) {
    JSLanguageServiceQueue.LOGGER.debug("Flow: " + message.getMessage());
  }
}
