/*
 * Produces remote SDK credentials from a connection wrapper by dispatching on its credentials
 * type. Plain SSH credentials go straight to the transformer. The Vagrant, web deployment and SSH
 * config types are first resolved into RemoteCredentials. The transformed result is delivered to a
 * consumer callback. The blocking getters run the same path with a latch-based consumer and wait
 * for its value. Static helpers look up credentials by SFTP server id or by SSH config name.
 */
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Function;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.remote.ext.CredentialsCase;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebDeploymentCredentialHelper;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteSdkCredentialsProducerImpl<T extends RemoteSdkCredentials> implements RemoteSdkCredentialsProducer<T> {
  /**
   * Turns resolved RemoteCredentials into the SDK-specific type T. Each case of the dispatch
   * applies it once before calling the consumer.
   */
  @NotNull
  private final Function<? super RemoteCredentials, ? extends T> myTransformer;
  /**
   * Holds the connection's type and credentials. Its connection key also serves as the SDK data
   * key returned by getRemoteSdkDataKey.
   */
  @NotNull
  private final RemoteConnectionCredentialsWrapper myWrapper;

  public RemoteSdkCredentialsProducerImpl(@NotNull Function<? super RemoteCredentials, ? extends T> transformer,
                                          @NotNull RemoteConnectionCredentialsWrapper wrapper) {
    this(transformer, wrapper, false);
  }

  public RemoteSdkCredentialsProducerImpl(@NotNull Function<? super RemoteCredentials, ? extends T> transformer,
                                          @NotNull RemoteConnectionCredentialsWrapper wrapper,
                                          boolean useCache) {
    myTransformer = transformer;
    myWrapper = wrapper;
  }

  @Override
  public void produceRemoteSdkCredentials(@Nullable Project project, boolean allowSynchronousInteraction,
                                          @NotNull Consumer<T> remoteSdkCredentialsConsumer) {

    myWrapper.switchType(
      CredentialsCase.create(SshCredentialsType.getInstance(),
                             credentials -> remoteSdkCredentialsConsumer.consume(myTransformer.apply(credentials))),
      CredentialsCase.create(VagrantCredentialsType.getInstance(), credentials -> {
        // The Vagrant case is the only one that passes allowSynchronousInteraction on; the other
        // cases ignore it.
        RemoteCredentials remoteCredentials =
          VagrantCredentialsUtil.getAndCheckVagrantRemoteCredentials(credentials, allowSynchronousInteraction);
        remoteSdkCredentialsConsumer.consume(myTransformer.apply(remoteCredentials));
      }),
      CredentialsCase.create(WebDeploymentCredentialsType.getInstance(),
                             credentials -> {
                               RemoteCredentials remoteCredentials =
                                 WebDeploymentCredentialsType.createRemoteCredentials(project, credentials);
                               remoteSdkCredentialsConsumer.consume(myTransformer.apply(remoteCredentials));
                             }),
      CredentialsCase.create(SshConfigCredentialsType.getInstance(), credentials -> {
        RemoteCredentials remoteCredentials = SshConfigCredentialsType.createRemoteCredentials(project, credentials);
        remoteSdkCredentialsConsumer.consume(myTransformer.apply(remoteCredentials));
      })
    );
  }

  @Override
  public void produceRemoteSdkCredentials(boolean allowSynchronousInteraction, @NotNull Consumer<T> remoteSdkCredentialsConsumer) {
    // Delegates with a null project, keeping the caller's interaction flag.
    produceRemoteSdkCredentials(null, allowSynchronousInteraction, remoteSdkCredentialsConsumer);
  }

  @Override
  public void produceRemoteSdkCredentials(@NotNull Consumer<T> remoteSdkCredentialsConsumer) {
    // Delegates with a null project and allows synchronous interaction.
    produceRemoteSdkCredentials(null, true, remoteSdkCredentialsConsumer);
  }

  @Override
  @Deprecated
  public T getRemoteSdkCredentials() throws InterruptedException, ExecutionException {
    return getRemoteSdkCredentials(null, true);
  }

  @Override
  public T getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    return getRemoteSdkCredentials(null, allowSynchronousInteraction);
  }

  @Override
  public T getRemoteSdkCredentials(@Nullable Project project, boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    // A RuntimeException thrown during dispatch is rethrown as an ExecutionException with the same
    // message. Otherwise the method blocks until the consumer counts down the latch, then returns
    // the stored value. If consume already ran during dispatch, the latch is at zero and await
    // returns at once.
    RemoteSdkCredentialsProducerImpl<T>.MyRemoteCredentialsConsumer c = this.new MyRemoteCredentialsConsumer();
    try {
      produceRemoteSdkCredentials(project, allowSynchronousInteraction, c);
    }
    catch (RuntimeException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    c.await();
    return c.myRemoteSdkCredentials;
  }

  @Override
  public Object getRemoteSdkDataKey() {
    return myWrapper.getConnectionKey();
  }

  /**
   * One-shot consumer: the latch starts at 1, so the first consume releases the waiter. A later
   * call would overwrite the value while the latch stays at zero.
   */
  private class MyRemoteCredentialsConsumer implements Consumer<T> {
    private final CountDownLatch myLatch;
    /**
     * Written before countDown, so a thread returning from await is guaranteed by CountDownLatch
     * to see the value.
     */
    private T myRemoteSdkCredentials;

    private MyRemoteCredentialsConsumer() {
      myLatch = new CountDownLatch(1);
    }

    @Override
    public void consume(T data) {
      myRemoteSdkCredentials = data;
      myLatch.countDown();
    }

    public void await() throws InterruptedException {
      myLatch.await();
    }
  }

  @Nullable
  public static RemoteCredentials getCredentialsBySftpServerId(@Nullable Project project, @Nullable String id) {
    WebServerConfig server = GroupedServersConfigManager.getInstance(project).findServer(id, true);
    if (server != null && server.getFileTransferConfig().getAccessType() == AccessType.SFTP) {
      return WebDeploymentCredentialHelper.getRemoteCredentials(server, project);
    }
    return null;
  }

  @Nullable
  public static RemoteCredentials getCredentialsBySshConfigName(@Nullable Project project, @Nullable String name) {
    SshUiData sshUiData = SshConfigManager.getInstance(project).findCurrentDataByName(name);
    if (sshUiData == null) return null;
    return sshUiData.copyToCredentials();
  }
}
