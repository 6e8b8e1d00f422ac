/*
 * Pairs a platform deployment status with display text to describe a Docker container or image,
 * and turns raw Docker status strings into such pairs. Shared constants cover the fixed lifecycle
 * states. newContainerStatus sorts a status string through DockerUtil checks in a fixed order:
 * started, then exited, then created, and anything else counts as deploying. apply pushes a pair
 * onto a Deployment, and matches checks whether a Deployment already shows both the same status
 * and the same text.
 */
package com.intellij.docker;

import com.intellij.docker.agent.DockerUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;

import icons.DockerIcons;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerDeploymentStatus {
  /**
   * These two private statuses share the stopped-container icon, but each is its own object;
   * canBeStarted compares by identity, so these exact instances are what mark a container as
   * startable.
   */
  private static final DeploymentStatus STOPPED_EXITED =
    new DeploymentStatus(DockerIcons.SingleStoppedContainer, DockerBundle.messagePointer("DockerDeploymentStatus.stopped"), false);
  private static final DeploymentStatus STOPPED_CREATED =
    new DeploymentStatus(DockerIcons.SingleStoppedContainer, DockerBundle.messagePointer("DockerDeploymentStatus.created"), false);
  public static final DeploymentStatus IMAGE = new DeploymentStatus(DockerIcons.SingleImage,
                                                                    DockerBundle.messagePointer("DockerDeploymentStatus.image"), false);

  public static final DockerDeploymentStatus STARTING =
    new DockerDeploymentStatus(DeploymentStatus.DEPLOYING, DockerBundle.messagePointer("DockerDeploymentStatus.starting"));
  public static final DockerDeploymentStatus STARTED = new DockerDeploymentStatus(DeploymentStatus.DEPLOYED,
                                                                                  DockerBundle.messagePointer("DockerDeploymentStatus" +
                                                                                                              ".started"));
  public static final DockerDeploymentStatus STOPPING = new DockerDeploymentStatus(DeploymentStatus.UNDEPLOYING,
                                                                                   DockerBundle.messagePointer("DockerDeploymentStatus" +
                                                                                                               ".stopping"));
  /**
   * wrapStatus takes the wrapped status's own presentable text. Java forbids forward references to
   * static fields in initializers, so this must stay below STOPPED_EXITED.
   */
  public static final DockerDeploymentStatus STOPPED = wrapStatus(STOPPED_EXITED);
  public static final DockerDeploymentStatus CREATED = wrapStatus(STOPPED_CREATED);
  public static final DockerDeploymentStatus DELETING = new DockerDeploymentStatus(DeploymentStatus.UNDEPLOYING,
                                                                                   DockerBundle.messagePointer("DockerDeploymentStatus" +
                                                                                                               ".deleting"));
  public static final DockerDeploymentStatus DELETED = new DockerDeploymentStatus(DeploymentStatus.NOT_DEPLOYED,
                                                                                  DockerBundle.messagePointer("DockerDeploymentStatus" +
                                                                                                              ".deleted"));

  private final DeploymentStatus myMainStatus;
  /**
   * The text is kept as a Supplier so that bundle message pointers are only read when
   * getCustomText is called.
   */
  private final Supplier<@Nls String> myCustomText;


  public static DockerDeploymentStatus newContainerStatus(@Nullable @Nls String statusText) {
    // A null string means there is no Docker status, so the result is DEPLOYED with the platform's
    // own text; otherwise the raw string is kept as the shown text.
    if (statusText == null || DockerUtil.isStartedStatus(statusText)) {
      return statusText == null ? wrapStatus(DeploymentStatus.DEPLOYED) : new DockerDeploymentStatus(DeploymentStatus.DEPLOYED, statusText);
    }
    if (DockerUtil.isExitedStatus(statusText)) {
      // Exited and created containers reuse the shared stopped statuses, which lets canBeStarted
      // recognise them.
      return new DockerDeploymentStatus(STOPPED_EXITED, statusText);
    }
    if (DockerUtil.isCreatedStatus(statusText)) {
      return new DockerDeploymentStatus(STOPPED_CREATED, statusText);
    }
    // Any string that none of the checks accept is treated as still deploying.
    return new DockerDeploymentStatus(DeploymentStatus.DEPLOYING, statusText);
  }

  private static DockerDeploymentStatus wrapStatus(final @NotNull DeploymentStatus mainStatus) {
    return new DockerDeploymentStatus(mainStatus, mainStatus.getPresentableText());
  }

  public static DockerDeploymentStatus newImageStatus(final @NotNull @Nls String statusText) {
    return new DockerDeploymentStatus(IMAGE, statusText);
  }

  public DockerDeploymentStatus(final @NotNull DeploymentStatus mainStatus, final @NotNull @Nls String customText) {
    // The fixed text is captured in a lambda, so both constructors store the same shape of state.
    this(mainStatus, () -> customText);
  }

  public DockerDeploymentStatus(final @NotNull DeploymentStatus mainStatus, final @NotNull Supplier<@Nls String> customText) {
    myMainStatus = mainStatus;
    myCustomText = customText;
  }

  public DeploymentStatus getStatus() {
    return myMainStatus;
  }

  public @Nls String getCustomText() {
    // The supplier is called on each read, and nothing is cached here.
    return myCustomText.get();
  }

  public boolean matches(final @NotNull Deployment deploymentModel) {
    // Both parts must be equal; a matching status with different text, or the reverse, gives
    // false.
    return myMainStatus.equals(deploymentModel.getStatus()) && getCustomText().equals(deploymentModel.getStatusText());
  }

  public void apply(final Deployment deploymentModel) {
    // Status and text are set together in one call, so a Deployment never gets one without the
    // other.
    deploymentModel.setStatus(myMainStatus, getCustomText());
  }

  public static boolean canBeStarted(final @NotNull DeploymentStatus status) {
    // This checks identity with ==, so only the shared stopped and created status objects pass,
    // including those that newContainerStatus returns for exited or created strings.
    return status == STOPPED.getStatus() || status == CREATED.getStatus();
  }

  @Override
  public String toString() {
    // This appends the Supplier object itself, not its text, so building the string reads no
    // message.
    return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this)) + ":" + myCustomText + ", main status: " +
           myMainStatus;
  }
}
