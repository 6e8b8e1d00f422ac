/*
 * Copies the fields of a docker-java progress item into an immutable value, through a Builder that
 * the two static factories fill and callers finish with build().
 */
package com.intellij.docker.agent.progress;

import com.github.dockerjava.api.model.BuildResponseItem;
import com.github.dockerjava.api.model.ResponseItem;

/**
 * One item of a daemon progress stream: a status line with its layer id and progress bar, a piece
 * of build output, an error, or auxiliary data such as the built image's digest.
 */
public final class DockerResponseItem {
  private final String myId;
  private final String myStatus;
  private final String myProgress;
  private final String myStream;
  private final String myError;
  private final AuxDetail myAux;

  /**
   * Each build() call takes a snapshot of the builder's fields, so one builder can yield several
   * items.
   */
  private DockerResponseItem(Builder builder) {
    myId = builder.myId;
    myStatus = builder.myStatus;
    myProgress = builder.myProgress;
    myStream = builder.myStream;
    myError = builder.myError;
    myAux = builder.myAux;
  }

  /**
   * Returns the Builder rather than the item, so fromAgentBuildItem can amend it before build.
   */
  public static Builder fromAgentItem(ResponseItem item) {
    final Builder builder = new Builder();
    builder.myId = item.getId();
    builder.myStatus = item.getStatus();
    builder.myProgress = item.getProgress();
    builder.myStream = item.getStream();
    // The detailed error message is preferred; the plain error text is used when there is none.
    builder.myError = item.getErrorDetail() != null && item.getErrorDetail().getMessage() != null
                      ? item.getErrorDetail().getMessage() : item.getError();
    // Without aux data, the item's aux stays null.
    if (item.getAux() != null) {
      builder.myAux = new AuxDetail(item.getAux().getTag(), item.getAux().getDigest());
    }
    return builder;
  }

  /**
   * A build item; the built image's id, which a build reports as its aux, stands as the digest.
   */
  public static Builder fromAgentBuildItem(BuildResponseItem item) {
    final Builder builder = fromAgentItem(item);
    // Fills in the digest only for a success-indicated item that has an image id and no digest
    // yet, keeping any tag; for example, aux (tag "v1", no digest) with image id "abc" becomes
    // ("v1", "abc").
    if (item.isBuildSuccessIndicated() && item.getImageId() != null && (builder.myAux == null || builder.myAux.getDigest() == null)) {
      builder.myAux = new AuxDetail(builder.myAux == null ? null : builder.myAux.getTag(), item.getImageId());
    }
    return builder;
  }

  public String getId() {
    return myId;
  }

  public String getStatus() {
    return myStatus;
  }

  public String getProgress() {
    return myProgress;
  }

  public String getStream() {
    return myStream;
  }

  public String getError() {
    return myError;
  }

  public AuxDetail getAux() {
    return myAux;
  }

  public static final class Builder {
    private String myId;
    private String myStatus;
    private String myProgress;
    private String myStream;
    private String myError;
    private AuxDetail myAux;

    /**
     * Private, so a Builder can only come from the factories above.
     */
    private Builder() {
    }

    public DockerResponseItem build() {
      return new DockerResponseItem(this);
    }
  }

  public static final class AuxDetail {
    private final String myTag;
    private final String myDigest;

    public AuxDetail(String tag, String digest) {
      myTag = tag;
      myDigest = digest;
    }

    public String getTag() {
      return myTag;
    }

    public String getDigest() {
      return myDigest;
    }
  }
}
