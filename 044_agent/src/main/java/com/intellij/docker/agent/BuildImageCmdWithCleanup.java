/*
 * Turns a deployment's Dockerfile, build context, tags and build options into one client build
 * command, then runs it either blocking or asynchronously. forConfig builds the instance,
 * withTtySink optionally adds a sink that the blocking run tells the context folder to, and one of
 * the two exec methods starts the build. Both run paths close the command once the build ends,
 * fails or is closed.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.command.BuildImageCmd;
import com.github.dockerjava.api.model.BuildResponseItem;
import com.intellij.docker.agent.progress.ResponseItemCallbackTemplate;
import com.intellij.docker.agent.progress.TtySink;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * A build command made from a deployment's Dockerfile, context, tags and build options, closed
 * once the build is over.
 */
public final class BuildImageCmdWithCleanup {
  private final BuildImageCmd myCmd;
  private final File myContextFolder;
  private TtySink myTtySink;

  private BuildImageCmdWithCleanup(BuildImageCmd cmd, File contextFolder) {
    myCmd = cmd;
    myContextFolder = contextFolder;
  }

  public static BuildImageCmdWithCleanup forConfig(DockerClient client, DockerAgentDeploymentConfig config) throws ApiTaskException {
    final File dockerfile = config.getFile();
    // A missing Dockerfile fails here as an ApiTaskException, whose message reaches the user.
    if (dockerfile == null) throw new ApiTaskException("Dockerfile is not specified");
    // The context folder is worked out even for an archive build, where it is used only in the tty
    // line of the blocking run.
    final File contextFolder = config.getCustomContextFolder() != null ? config.getCustomContextFolder() : dockerfile.getParentFile();
    final BuildImageCmd cmd;
    if (config.isContextArchive()) {
      try {
        // In archive mode the file is the whole build context, handed to the client as a stream
        // rather than as a folder.
        cmd = client.buildImageCmd(new FileInputStream(dockerfile));
      }
      catch (FileNotFoundException e) {
        // Only the message of the missing-file error is kept.
        throw new ApiTaskException(e.getMessage());
      }
    }
    else {
      cmd = client.buildImageCmd().withBaseDirectory(contextFolder).withDockerfile(dockerfile);
    }
    final String[] tags = config.getImageTags();
    // LinkedHashSet drops repeated tags but keeps their order, e.g. app:1, app:1, app:latest gives
    // two tags, app:1 first; null or no tags leave the command's tags unset.
    if (tags != null && tags.length > 0) {
      cmd.withTags(new LinkedHashSet<>(Arrays.asList(tags)));
    }
    final String[] buildOptions = config.getCustomBuildOptions();
    if (buildOptions != null) {
      // The build options are parsed and applied onto the same command, after the tags are set.
      new DockerBuildCliParser().parse(cmd, buildOptions);
    }
    return new BuildImageCmdWithCleanup(cmd, contextFolder);
  }

  public BuildImageCmdWithCleanup withTtySink(TtySink ttySink) {
    myTtySink = ttySink;
    return this;
  }

  /**
   * Runs the build and waits for its end; the command is closed either way.
   */
  public void execBuildImage(ResponseItemCallbackTemplate<BuildResponseItem> callback) throws InterruptedException {
    try {
      if (myTtySink != null) {
        myTtySink.ttyPrintln("Build context: " + myContextFolder);
      }
      // Blocks until the callback reports the end; if the wait is interrupted, the exception still
      // passes the finally, so the command is closed.
      myCmd.exec(callback).awaitCompletion();
    }
    finally {
      myCmd.close();
    }
  }

  /**
   * Starts the build; the callback receives its items.
   */
  public void execBuildImageAsync(ResultCallback<BuildResponseItem> callback) {
    try {
      // Forwards each event to the caller's callback; after an error, completion or close, the
      // command is closed in a finally, so it closes even when the caller's callback throws.
      myCmd.exec(new ResultCallback<BuildResponseItem>() {
        @Override
        public void onStart(Closeable closeable) {
          callback.onStart(closeable);
        }

        @Override
        public void onNext(BuildResponseItem object) {
          callback.onNext(object);
        }

        @Override
        public void onError(Throwable throwable) {
          try {
            callback.onError(throwable);
          }
          finally {
            myCmd.close();
          }
        }

        @Override
        public void onComplete() {
          try {
            callback.onComplete();
          }
          finally {
            myCmd.close();
          }
        }

        @Override
        public void close() throws IOException {
          try {
            callback.close();
          }
          finally {
            myCmd.close();
          }
        }
      });
    }
    catch (RuntimeException e) {
      // If exec throws before any callback runs, no event will close the command, so it is closed
      // here before the exception is rethrown.
      myCmd.close();
      throw e;
    }
  }
}
