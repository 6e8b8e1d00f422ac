/*
 * Presents an OpenShift pod as an application with pod-specific General properties and lets its
 * log be streamed. showLog registers a pipe named after the pod with the context's shared log
 * manager. When the manager asks for the stream, the pipe fetches it through the pod's log
 * retrieval capability. Errors while registering go to the error handler through ApiTask.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyImpl;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.log.LogPipe;
import com.openshift.restclient.capability.CapabilityVisitor;
import com.openshift.restclient.capability.IBinaryCapability;
import com.openshift.restclient.capability.resources.IPodLogRetrieval;
import com.openshift.restclient.model.IPod;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class OS3PodImpl extends OS3ApplicationBase implements OS3Pod {
  private final IPod myPod;

  public OS3PodImpl(IPod pod, OS3Context context) {
    // wrapSpecific is static because it must run before the superclass constructor, when no
    // instance fields exist yet.
    super(pod, context, wrapSpecific(pod));
    myPod = pod;
  }

  @Override
  public String getStatus() {
    return myPod.getStatus();
  }

  private static OS3ApplicationProperty[] wrapSpecific(IPod pod) {
    return new OS3ApplicationProperty[]{
      new OS3ApplicationPropertyImpl("Host", pod.getHost()), new OS3ApplicationPropertyImpl("Image(s)", pod.getImages().toString()),
      new OS3ApplicationPropertyImpl("IP", pod.getIP()), new OS3ApplicationPropertyImpl("Status", pod.getStatus())};
  }

  @Override
  public void showLog(final CloudAgentLoggingHandler loggingHandler) {
    new ApiTask<Object>(getContext().getErrorHandler()) {
      @Override
      protected Object doPerform() throws IOException {
        doShowLog(getName(), loggingHandler);
        return null;
      }
    }.perform();
  }

  protected void doShowLog(String pod, CloudAgentLoggingHandler loggingHandler) throws IOException {
    final OS3LogPipe logPipe = new OS3LogPipe(pod, loggingHandler);
    // The pod name serves as both the listening key and the container id. The provider lambda
    // ignores its argument and always returns the same single pipe.
    getContext().getLogManager().startListeningLog(pod, deploymentName -> Collections.singletonList(logPipe));
  }

  private class OS3LogPipe extends LogPipe {
    OS3LogPipe(String containerId, CloudAgentLoggingHandler loggingHandler) throws IOException {
      super(containerId, "Log", getContext().getLogger(), loggingHandler);
    }

    @Override
    protected InputStream createInputStream(String deploymentName) {
      return myPod.accept(new CapabilityVisitor<IPodLogRetrieval, InputStream>() {
        @Override
        public InputStream visit(IPodLogRetrieval cap) {
          // Passes true to getLogs with no binary options. If the pod lacks the capability, accept
          // returns null instead of a stream.
          return cap.getLogs(true, new IBinaryCapability.OpenShiftBinaryOption[0]);
        }
      }, null);
    }
  }
}
