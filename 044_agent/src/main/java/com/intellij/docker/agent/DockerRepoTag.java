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
