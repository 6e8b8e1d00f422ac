// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import com.intellij.execution.ExecutionException;

/** Gives the remote SDK's credentials, at once or to a consumer once they are known. */
public interface RemoteSdkCredentialsProducer<T extends RemoteSdkCredentials> {
  void produceRemoteSdkCredentials(Project project, boolean allowSynchronousInteraction, Consumer<T> remoteSdkCredentialsConsumer);

  default void produceRemoteSdkCredentials(boolean allowSynchronousInteraction, Consumer<T> remoteSdkCredentialsConsumer) {
    produceRemoteSdkCredentials(null, allowSynchronousInteraction, remoteSdkCredentialsConsumer);
  }

  default void produceRemoteSdkCredentials(Consumer<T> remoteSdkCredentialsConsumer) {
    produceRemoteSdkCredentials(null, true, remoteSdkCredentialsConsumer);
  }

  default T getRemoteSdkCredentials() throws InterruptedException, ExecutionException {
    return getRemoteSdkCredentials(null, true);
  }

  default T getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    return getRemoteSdkCredentials(null, allowSynchronousInteraction);
  }

  /**
   * Gives null here whatever the project or flag; the platform's producer returns the SDK's
   * credentials or throws.
   */
  default T getRemoteSdkCredentials(Project project, boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    return null;
  }

  default Object getRemoteSdkDataKey() {
    return null;
  }
}
