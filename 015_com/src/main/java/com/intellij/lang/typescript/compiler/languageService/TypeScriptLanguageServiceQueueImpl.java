/*
 * Extends the shared language service queue with a TypeScriptServerState made for each queue, so
 * the server's state lives and ends with this one queue.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceQueueImpl;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The queue of a TypeScript server run, with that run's state (disposed with it). */
public class TypeScriptLanguageServiceQueueImpl extends JSLanguageServiceQueueImpl {
  private final TypeScriptServerState myServerState;

  public TypeScriptLanguageServiceQueueImpl(@NotNull Project project, @NotNull JSLanguageServiceProtocol protocol,
                                            @Nullable ProcessConnector connector, @NotNull ServiceInfoReporter reporter,
                                            @NotNull JSLanguageServiceCacheData cacheData, @NotNull String tsServicePath) {
    super(project, protocol, connector, reporter, cacheData);
    myServerState = new TypeScriptServerState("TypeScript");
    // Registering the state as a child disposable means disposing the queue disposes the state,
    // which marks it invalid and disposes its compile queue.
    Disposer.register(this, myServerState);
  }

  public @NotNull TypeScriptServerState getServerState() {
    return myServerState;
  }
}
