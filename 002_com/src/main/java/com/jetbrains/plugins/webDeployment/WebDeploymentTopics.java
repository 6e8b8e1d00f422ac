package com.jetbrains.plugins.webDeployment;

import com.intellij.util.messages.Topic;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * The deployment's message-bus topics: changes of the servers' settings, and refreshes of the server browser.
 */
public final class WebDeploymentTopics {
  public static final Topic<DeploymentConfigChangeListener> DEPLOYMENT_CONFIG =
    Topic.create("Deployment config changed", DeploymentConfigChangeListener.class);

  public static final Topic<ServerTreeListener> SERVER_TREE = Topic.create("Server tree refresh", ServerTreeListener.class);

  private WebDeploymentTopics() {
  }

  /** Told which remote folders of a server changed, and what to select once they are shown again. */
  public interface ServerTreeListener {
    void refreshSubtree(@NotNull Deployable server,
                        @NotNull Collection<WebServerConfig.RemotePath> roots,
                        boolean keepExpanded,
                        boolean refreshFiles,
                        @Nullable WebServerConfig.RemotePath toSelect,
                        @Nullable Object sender);
  }
}
