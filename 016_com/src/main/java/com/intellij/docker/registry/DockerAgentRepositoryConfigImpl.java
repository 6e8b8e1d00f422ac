package com.intellij.docker.registry;

import com.intellij.docker.agent.DockerAgentRepositoryConfig;
import com.intellij.docker.agent.DockerAuthConfig;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A push or pull target for the agent: the repository qualified by its registry's address (none for Docker Hub), the
 * tag ("latest" where none is given) and the registry's credentials.
 */
public class DockerAgentRepositoryConfigImpl implements DockerAgentRepositoryConfig {
  private static final String DEFAULT_TAG = "latest";
  private final DockerRepositoryModel myModel;

  public DockerAgentRepositoryConfigImpl(@NotNull DockerRepositoryModel model) {
    myModel = model;
  }

  @Override
  public String getQualifiedRepository() {
    DockerRegistry registry = myModel.getRegistry();
    String address = registry == null || registry.isDockerHub() ? null : StringUtil.trimEnd(registry.getAddress(), "/");
    return StringUtil.isEmpty(address) ? myModel.getRepository() : address + "/" + myModel.getRepository();
  }

  @Override
  public String getTag() {
    return StringUtil.isEmpty(myModel.getTag()) ? DEFAULT_TAG : myModel.getTag();
  }

  @Override
  public String getQualifiedTag() {
    return getQualifiedRepository() + ":" + getTag();
  }

  @Override
  public DockerAuthConfig getAuthConfig() {
    DockerRegistry registry = myModel.getRegistry();
    return registry == null ? null : registry.getAuthConfig();
  }
}
