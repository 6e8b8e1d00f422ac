package com.intellij.docker.registry;

import com.intellij.docker.agent.DockerAuthConfig;
import com.intellij.docker.agent.DockerAuthConfigImpl;
import com.intellij.docker.agent.DockerRepoTag;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.CloudConfigurationBase;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerRegistry extends CloudConfigurationBase<DockerRegistry> {
  @Deprecated
  public static final String DOCKER_HUB_ADDRESS = "registry.hub.docker.com";
  public static final String[] PROVIDER_ADDRESSES = new String[]{
    "quay.io"
    // Other well-known registries can be added here.
  };
  @Nls private String myName;
  @NlsSafe private String myAddress;
  @NlsSafe private String myUsername;

  @Nls
  public String getName() {
    return myName;
  }

  public void setName(@Nls String name) {
    myName = name;
  }

  public DockerRegistry withName(@Nls String name) {
    setName(name);
    return this;
  }

  @NlsSafe
  public String getAddress() {
    return myAddress;
  }

  public void setAddress(String address) {
    myAddress = address;
  }

  @NlsSafe
  public String getUsername() {
    return myUsername;
  }

  public void setUsername(String username) {
    myUsername = username;
  }

  /**
   * Builds a fresh auth config on every call from the current fields, with the password taken
   * through getPasswordSafe().
   */
  public DockerAuthConfig getAuthConfig() {
    DockerAuthConfigImpl result = new DockerAuthConfigImpl();
    result.setServerAddress(myAddress);
    result.setUsername(myUsername);
    result.setPassword(getPasswordSafe());
    result.setEmail(getEmail());
    return result;
  }

  public boolean isDockerHub() {
    // Exact, case-sensitive match on the stored address, so a null address is never Docker Hub.
    return StringUtil.equals(myAddress, DOCKER_HUB_ADDRESS);
  }

  /**
   * Returns {@code true} if the credential has username set.
   */
  public boolean hasUserData() {
    return StringUtil.isNotEmpty(getUsername());
  }

  @Override
  @Nullable
  protected String getServiceName() {
    String name = getName();
    // An empty or null name yields null rather than a service name with a blank suffix; the name
    // "prod" gives "IntelliJ Platform Docker Registry - prod".
    return StringUtil.isEmpty(name) ? null : "IntelliJ Platform Docker Registry - " + name;
  }

  @Override
  protected String getCredentialUser() {
    return getUsername();
  }

  /**
   * If {@code tag} may belong to this registry by its account.
   * <p>
   * Note that {@code false} does not necessarily mean that the tag definitely does not belong to this registry.
   */
  public boolean mayContainTag(@NotNull DockerRepoTag tag) {
    // Ownership is judged only by this registry's address and username.
    return tag.isOwnedBy(getAddress(), getUsername());
  }
}
