/*
 * Adds nothing of its own. The constructor passes the project, protocol, optional process
 * connector, status reporter and cache data straight to the generic language-service queue.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceQueueImpl;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The queue of Flow's CLI commands over the standard-output protocol. */
class FlowJSLanguageServiceQueueImpl extends JSLanguageServiceQueueImpl {
  /**
   * The connector may be null; whatever the base queue does without one applies here unchanged.
   */
  FlowJSLanguageServiceQueueImpl(@NotNull Project project, @NotNull JSLanguageServiceProtocol protocol,
                                 @Nullable JSLanguageServiceQueue.ProcessConnector connector,
                                 @NotNull JSLanguageServiceQueue.ServiceInfoReporter reporter, @NotNull JSLanguageServiceCacheData cacheData) {
    super(project, protocol, connector, reporter, cacheData);
  }
}
