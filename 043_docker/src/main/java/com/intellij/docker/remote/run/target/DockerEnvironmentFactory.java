/*
 * Prepares a Docker run target on demand. It saves open documents, then finds the configured image
 * or builds or pulls it, waiting on that work while streaming its output to the progress
 * indicator. Local ports in the request are resolved against the Docker host address, and the
 * request's volumes, remote ports and run options go to DockerEnvironment.create. Image mode, tag
 * and platform come from a values object read once in the constructor. Requests must come from
 * createRequest, since prepareRemoteEnvironment casts them to DockerRemoteRequest.
 */
package com.intellij.docker.remote.run.target;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.engine.DockerNetworkUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.docker.remote.run.target.prepare.BuildImageOperation;
import com.intellij.docker.remote.run.target.prepare.PrepareImageOperation;
import com.intellij.docker.remote.run.target.prepare.PullImageOperation;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.target.LanguageRuntimeConfiguration;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerEnvironmentFactory implements TargetEnvironmentFactory {
  private final RemoteDockerRuntime myDocker;
  /**
   * Image mode, tag and platform are read from this values object, while the complete
   * configuration beside it is what getTargetConfiguration returns and what new requests are built
   * with.
   */
  private final DockerTargetEnvironmentConfiguration.MyState myTargetConfiguration;
  private final DockerTargetEnvironmentConfiguration myCompleteTargetConfiguration;

  public DockerEnvironmentFactory(RemoteDockerRuntime docker,
                                  DockerTargetEnvironmentConfiguration targetConfiguration) {
    this.myDocker = docker;
    this.myCompleteTargetConfiguration = targetConfiguration;

    this.myTargetConfiguration = targetConfiguration.getValues();
  }

  public RemoteDockerRuntime getDocker() {
    return myDocker;
  }

  @Override
  public @NotNull TargetEnvironment prepareRemoteEnvironment(@NotNull TargetEnvironmentRequest request,
                                                            @NotNull TargetEnvironmentAwareRunProfileState.TargetProgressIndicator targetProgressIndicator) {
    // With assertions disabled, a request not made by createRequest instead fails at the cast
    // further down with a ClassCastException.
    assert request instanceof DockerRemoteRequest;
    targetProgressIndicator.addSystemLine(DockerBundle.message("DockerEnvironmentFactory.progress.text.preparing.docker.target"));

    // Ensure all documents are committed and saved to disk.
    WriteAction.runAndWait(() -> {
      // A null project skips the PSI commit but still saves every open document, and runAndWait
      // blocks until both are done, so image preparation only starts afterwards.
      final Project project = myDocker.getProject();
      if (project != null) PsiDocumentManager.getInstance(project).commitAllDocuments();
      FileDocumentManager.getInstance().saveAllDocuments();
    });

    final RemoteDockerApplicationRuntime imageRuntime;
    try {
      imageRuntime = prepareImageRuntime(targetProgressIndicator);
    }
    catch(ServerRuntimeException ex) {
      // The overridden method declares no checked exceptions, so failures from image preparation
      // are rethrown unchecked.
      throw new RuntimeException(ex);
    }
    DockerRemoteRequest requestImpl = (DockerRemoteRequest)request;
    List<DockerRemoteRequest.LocalPortTargetValue> localPorts = requestImpl.getLocalPortsToAccess();
    // Local ports are resolved only after the image runtime exists, because the host address is
    // taken from that runtime's Docker account; with no local ports the address lookup is skipped
    // entirely.
    if (!localPorts.isEmpty()) {
      final DockerCloudConfiguration dockerCloudConfiguration = imageRuntime.getDockerRuntime().getAccount();
      final String hostAddress = DockerNetworkUtil.getHostAddress(dockerCloudConfiguration);

      localPorts.forEach(targetValue -> targetValue.resolve(hostAddress));
    }

    final DockerEnvironment environment;
    try {
      // Run options are read from the request's own configuration rather than from this factory's
      // values object.
      String runCliOptions = requestImpl.getTargetConfiguration().getValues().getContainerConfig().getRunCliOptions();
      List<DockerVolumeBinding> bindings = requestImpl.prepareAgentVolumes(targetProgressIndicator);
      List<DockerRemoteRequest.BoundPortValue> boundPortValues = requestImpl.getRemotePortsToBind();
      environment = DockerEnvironment.create(
        this, imageRuntime,
        requestImpl, runCliOptions, bindings, boundPortValues
      );
    }
    catch(IOException e) {
      throw new RuntimeException(e);
    }

    return environment;
  }

  private @NotNull RemoteDockerApplicationRuntime prepareImageRuntime(@NotNull TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
    throws ServerRuntimeException {

    // The lookup tag depends on mode: in build mode it is the tag the build assigns, in pull mode
    // the tag that would be pulled.
    String imageTagOrId = myTargetConfiguration.getBuildNotPull()
                          ? myTargetConfiguration.getBuildImageConfig().getBuiltImageTag()
                          : myTargetConfiguration.getPullImageConfig().getTagToPull();

    final DockerAgentApplication agentApp = myDocker.findImageByNameOrId(imageTagOrId);
    final RemoteDockerApplicationRuntime result;

    // Example: build mode with the rebuild flag set recreates the image even when the lookup found
    // it, while pull mode with a found image reuses it and runs no pull at all.
    if (agentApp == null || shouldRebuildEveryTime()) {
      // Image is missing or has to be rebuilt on every run: build or pull it now.
      result = forceRecreateImage(indicator);
    }
    else {
      result = RemoteDockerApplicationRuntime.create(myDocker, agentApp);
    }

    // A null result can only come from forceRecreateImage, when its wait loop ends with no image.
    if (result == null) {
      throw new RuntimeException(DockerBundle.message("DockerEnvironmentFactory.error.cant.find.image", imageTagOrId));
    }

    return result;
  }

  @Override
  public @NotNull TargetEnvironmentConfiguration getTargetConfiguration() {
    return myCompleteTargetConfiguration;
  }

  @Override
  public @NotNull TargetPlatform getTargetPlatform() {
    return myTargetConfiguration.getTargetPlatform();
  }

  @Override
  public @NotNull TargetEnvironmentRequest createRequest() {
    // Requests built here carry the complete configuration and this factory's platform, matching
    // the assertion in prepareRemoteEnvironment.
    return new DockerRemoteRequest(this.myCompleteTargetConfiguration, this.getTargetPlatform());
  }

  private boolean shouldRebuildEveryTime() {
    // The rebuild flag counts only in build mode; pull mode ignores it.
    return myTargetConfiguration.getBuildNotPull() &&
           myTargetConfiguration.getBuildImageConfig().getRebuildEveryTime();
  }

  private @Nullable RemoteDockerApplicationRuntime forceRecreateImage(@NotNull TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator) throws ServerRuntimeException {
    // Forwards build or pull output to the indicator and records whether any arrived since the
    // last reset; the wait loop below treats that as the sign the operation is still alive.
    class PrintToIndicator implements Consumer<@NlsSafe String> {
      /**
       * Starts true, so the first timed-out wait always gets one more try even with no output yet;
       * volatile because accept may run on a different thread than the waiting loop.
       */
      private volatile boolean myHadRecentOutput = true;

      @Override
      public void accept(@NlsSafe String text) {
        // One trailing newline is removed before the text is added to the indicator as stdout.
        text = StringUtil.trimEnd(text, '\n');
        indicator.addText(text, ProcessOutputType.STDOUT);
        myHadRecentOutput = true;
      }

      public void reset() {
        myHadRecentOutput = false;
      }

      public boolean hasRecentOutput() {
        return myHadRecentOutput;
      }
    }

    final PrintToIndicator printToIndicator = new PrintToIndicator();
    final TtySink ttySink = TtySink.wrapNonTty(printToIndicator);

    // Both operations share the same sink, so build and pull output both reach the indicator.
    final PrepareImageOperation preparation = myTargetConfiguration.getBuildNotPull()
                                        ? new BuildImageOperation(getProject(), myCompleteTargetConfiguration, myDocker, ttySink)
                                        : new PullImageOperation(myDocker, myTargetConfiguration.getPullImageConfig().getTagToPull(), ttySink);

    // Only the first resolved language runtime configuration is passed on; the result is null when
    // there is none.
    LanguageRuntimeConfiguration cfg = ContainerUtil.getFirstItem(myCompleteTargetConfiguration.getRuntimes().resolvedConfigs());
    final CompletableFuture<DockerAgentApplication> imagePromise = preparation.perform(cfg);
    DockerAgentApplication image = null;
    // Each wait lasts up to 5_000 seconds. If it times out or is interrupted after output was
    // seen, the flag is cleared and the wait repeats; without output it falls through to break
    // with image still null, so null is returned and prepareImageRuntime throws. A failed future
    // becomes a ServerRuntimeException.
    while (true) { //waiting for the image to be created
      try {
        image = imagePromise.get(5_000, TimeUnit.SECONDS);
      }
      catch(InterruptedException | TimeoutException ignored) {
        if (printToIndicator.hasRecentOutput()) {
          printToIndicator.reset();
          continue;
        }
      }
      catch(ExecutionException e) {
        throw new ServerRuntimeException(e);
      }
      break;
    }

    return image == null ? null : RemoteDockerApplicationRuntime.create(myDocker, image);
  }

  private @NotNull Project getProject() {
    final Project result = myDocker.getProject();
    // Only the build operation asks for the project, and it requires one.
    assert result != null;
    return result;
  }
}
