package com.intellij.docker.agent;

/**
 * An image reference [registry/]repository[:tag]; without a tag it means "latest".
 */
public final class DockerRepoTag {
  private static final String DEFAULT_TAG = "latest";
  private final String myRepository;
  private final String myTag;

  private DockerRepoTag(String repository, String tag) {
    myRepository = repository;
    myTag = tag;
  }

  public static DockerRepoTag fromString(String reference) {
    final int slash = reference.lastIndexOf('/');
    final int colon = reference.lastIndexOf(':');
    if (colon > slash) {
      return new DockerRepoTag(reference.substring(0, colon), reference.substring(colon + 1));
    }
    return new DockerRepoTag(reference, DEFAULT_TAG);
  }

  public String getFullyQualifiedReference() {
    return myRepository + ":" + myTag;
  }

  /** The repository's own name, without its registry and user: "docker.io/user/app" gives "app". */
  public String getSimpleRepositoryName() {
    return myRepository.substring(myRepository.lastIndexOf('/') + 1);
  }

  /** The tag; "latest" where the reference names none. */
  public String getTagNotNull() {
    return myTag;
  }

  /**
   * Whether one of an image's repo tags names this reference; Docker Hub's "docker.io/" and
   * "library/" prefixes do not count.
   */
  public boolean matchesOneOfRepoTags(String[] repoTags) {
    if (repoTags == null) return false;
    final String self = normalize(getFullyQualifiedReference());
    for (String repoTag : repoTags) {
      if (repoTag != null && normalize(repoTag).equals(self)) return true;
    }
    return false;
  }

  /**
   * Whether the repository may be one of that registry account: its registry part (a first path element with a dot,
   * a colon or "localhost"; Docker Hub without one) is the address, and its next element is the user where one is given.
   */
  public boolean isOwnedBy(String registryAddress, String username) {
    final String[] parts = myRepository.split("/");
    final boolean hasRegistry = parts.length > 1 && (parts[0].contains(".") || parts[0].contains(":") || parts[0].equals("localhost"));
    final String registry = hasRegistry ? parts[0] : DOCKER_HUB;
    if (!sameRegistry(registry, registryAddress == null || registryAddress.isEmpty() ? DOCKER_HUB : registryAddress)) return false;
    final int userIndex = hasRegistry ? 1 : 0;
    return username == null || username.isEmpty() || (parts.length > userIndex + 1 && parts[userIndex].equals(username));
  }

  private static final String DOCKER_HUB = "docker.io";

  private static boolean sameRegistry(String a, String b) {
    return hubOrSelf(a).equalsIgnoreCase(hubOrSelf(b));
  }

  private static String hubOrSelf(String address) {
    String host = address.replaceFirst("^https?://", "").replaceFirst("/.*$", "");
    return host.equals("index.docker.io") || host.equals("registry.hub.docker.com") || host.equals("registry-1.docker.io") ? DOCKER_HUB : host;
  }

  private static String normalize(String reference) {
    String result = reference;
    if (result.startsWith("docker.io/")) result = result.substring("docker.io/".length());
    if (result.startsWith("library/")) result = result.substring("library/".length());
    return result;
  }

  public DockerAgentRepositoryConfig toAgentRepositoryConfig() {
    return new DockerAgentRepositoryConfig() {
      @Override
      public String getQualifiedRepository() {
        return myRepository;
      }

      @Override
      public String getTag() {
        return myTag;
      }

      @Override
      public String getQualifiedTag() {
        return getFullyQualifiedReference();
      }

      @Override
      public DockerAuthConfig getAuthConfig() {
        return null;
      }
    };
  }
}
