/*
 * Runtime for a connected OpenShift 3 server that sends its server calls through the agent task
 * executor to an agent named by class. getApplications flattens the server's projects, services
 * and pods into a single list of runtimes. Each service points at its project runtime and each pod
 * at its service runtime, and a pod whose status mentions failure gets an error icon. deploy,
 * createProject and uploadDescriptor are queued on the task executor. createProject and
 * uploadDescriptor report a ServerRuntimeException as an error notification and do not return it
 * to the caller. getProjects filters the flattened list back down to projects.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Template;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CallbackWrapper;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudNotifier;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class OS3ServerRuntimeInstance extends CloudServerRuntimeInstance<OSDeploymentConfiguration, OS3CloudAgent, OS3CloudConfiguration> {
    private static final Logger LOG = Logger.getInstance(OS3ServerRuntimeInstance.class);
    private static final String SPECIFICS_MODULE_NAME = "intellij.clouds.openShift.v3.agent.rt";
    private static final String SPECIFICS_JAR_PATH = "specifics/openShiftSpecifics.jar";
    /**
     * Matched as a substring of the pod status to choose the error icon.
     */
    private static final String POD_STATUS_FAILED = "Failed";

    public OS3ServerRuntimeInstance(RemoteServer<OS3CloudConfiguration> server,
                                    ServerTaskExecutor asyncTasksExecutor,
                                    List<File> applicationLibrary)
            throws Exception {

        // No extra library files are passed, and the agent implementation is given by its class
        // name as a string.
        super(server.getConfiguration(), asyncTasksExecutor, applicationLibrary,
                Collections.<File>emptyList(), SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH, OS3CloudAgent.class,
                "com.intellij.javaee.openshift.agent.cloud.OS3CloudAgentImpl");
    }

    @Override
    protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application) {
        // Runtimes are built directly by the collect methods below, so this factory is not
        // supported and throws.
        throw new UnsupportedOperationException();
    }

    @Override
    @NotNull
    public String getDeploymentName(@NotNull DeploymentSource source, @NotNull OSDeploymentConfiguration configuration) {
        // The deployment is named after its template, so two deployments of the same template get
        // the same name.
        return configuration.getTemplateName();
    }

    protected List<CloudApplicationRuntime> getApplications() throws ServerRuntimeException {
        // Runs on the agent executor and waits for the result, raising a ServerRuntimeException if
        // the agent call fails.
        return getAgentTaskExecutor().execute(() -> {
            final List<CloudApplicationRuntime> result = new ArrayList<>();
            collectProjectsRuntime(result);
            return result;
        });
    }

    private void collectProjectsRuntime(List<CloudApplicationRuntime> result) {
        final OS3Project[] projects = getAgent().getApplications();
        // A null array from the agent yields an empty list.
        if (projects == null) return;
        for (OS3Project project : projects) {
            final OS3ApplicationRuntime<OS3Project> projectApp =
                    new OS3ApplicationRuntime<>(getTaskExecutor(), getAgentTaskExecutor(), project, null,
                            new DeploymentStatus(AllIcons.Actions.GroupByPackage, "Project", false));
            collectServices(result, project, projectApp);
            // A project is added after its services and pods: project P with service S and pods A
            // and B produces the order S, A, B, P.
            result.add(projectApp);
        }
    }

    private void collectServices(List<CloudApplicationRuntime> result, OS3Project project, OS3ApplicationRuntime<OS3Project> projectApp) {
        for (OS3Service service : project.getServices()) {
            final OS3ApplicationRuntime<OS3Service> serviceApp =
                    new OS3ApplicationRuntime<>(getTaskExecutor(), getAgentTaskExecutor(), service, projectApp,
                            new DeploymentStatus(AllIcons.Actions.GroupByModuleGroup, "Service", false));
            result.add(serviceApp);

            collectPods(result, service, serviceApp);
        }
    }

    private void collectPods(List<CloudApplicationRuntime> result, OS3Service service, OS3ApplicationRuntime<OS3Service> serviceApp) {
        for (OS3Pod pod : service.getPods()) {
            String status = pod.getStatus();
            // A null status or one without "Failed" gets the normal icon, so "Running" is normal
            // and "PodFailed" shows the error icon.
            Icon icon = status == null || !status.contains(POD_STATUS_FAILED) ? AllIcons.Actions.GroupByModule
                                                                              : AllIcons.General.BalloonError;
            final OS3ApplicationRuntime podApp =
                    new OS3PodApplicationRuntime(getTaskExecutor(), getAgentTaskExecutor(), pod, serviceApp,
                            new DeploymentStatus(icon, StringUtil.notNullize(status, "Pod"), false));
            result.add(podApp);
        }
    }

    /**
     * Pod runtime that also streams the pod's log.
     */
    public static class OS3PodApplicationRuntime extends OS3ApplicationRuntime<OS3Pod> {
        public OS3PodApplicationRuntime(ServerTaskExecutor asyncTasksExecutor,
                                        AgentTaskExecutor agentAsyncTasksExecutor,
                                        OS3Pod application,
                                        OS3ApplicationRuntime parentApplication,
                                        DeploymentStatus status) {
            super(asyncTasksExecutor, agentAsyncTasksExecutor, application, parentApplication, status);
        }

        public void showLog(Project project, Runnable activityListener) {
            // The logging task supplies the handler, and run hands it to the pod so its log output
            // goes to that handler.
            new CloudApplicationRuntime.LoggingTask(this) {
                @Override
                protected void run(CloudAgentLoggingHandler loggingHandler) {
                    getApplication().showLog(loggingHandler);
                }
            }.perform(project, activityListener);
        }
    }

    public void createProject(OS3ProjectRequestConfig config) {
        // Runs on the background executors, and errors go to a notification rather than to the
        // caller.
        new RuntimeTask() {

            @Override
            protected void doPerform() {
                getAgent().createProject(config);
            }

        }.perform();
    }

    public void deploy(@NotNull final DeploymentTask<OSDeploymentConfiguration> task,
                       @NotNull DeploymentLogManager logManager,
                       @NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
        // The deployment runtime is created inside the submitted task, so building it and
        // deploying both happen off the caller's thread; the callback is handed to submit as well.
        getTaskExecutor().submit(() -> new OS3DeploymentRuntime(getTaskExecutor(), getAgentTaskExecutor(), getAgent(), task).deploy(callback), callback);
    }

    @Override
    public void disconnect() {
    }

    public void connect(ServerConnector.ConnectionCallback<OSDeploymentConfiguration> callback) {
        doConnect(callback);
    }

    private void doConnect(final ServerConnector.ConnectionCallback<OSDeploymentConfiguration> callback) {
        // Connecting runs on the agent executor, and the logger forwards the agent's debug output
        // to this class's IDE log.
        getAgentTaskExecutor().execute(() -> {
            getAgent().connect(getConfiguration(), getAgentTaskExecutor(), new CloudAgentLogger() {
                @Override
                public void debugEx(Exception exception) {
                    LOG.debug(exception);
                }

                @Override
                public void debug(String message) {
                    LOG.debug(message);
                }

            });
            // The result is ignored, and success only tells the callback that the connection is
            // up.
            return null;
        }, new CallbackWrapper<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Hands this runtime to the callback as the connected server instance.
                callback.connected(OS3ServerRuntimeInstance.this);
            }

            @Override
            public void onError(String errorMessage) {
                callback.errorOccurred(errorMessage);
            }
        });
    }

    public List<OS3Template> getServerTemplates() throws ServerRuntimeException {
        // Wraps the agent's array in a fixed-size list view.
        return Arrays.asList(getAgentTaskExecutor().execute(() -> getAgent().getServerTemplates()));
    }

    public List<OS3Project> getProjects() throws ServerRuntimeException {
        List<OS3Project> result = new ArrayList<>();
        // Reuses the full flattened list and keeps only project entries: for S, A, B, P the result
        // is [P].
        for (CloudApplicationRuntime applicationRuntime : getApplications()) {
            final OS3ApplicationRuntime os3ApplicationRuntime = ObjectUtils.tryCast(applicationRuntime, OS3ApplicationRuntime.class);
            // Each entry that the collect methods build is an OS3ApplicationRuntime, so the cast
            // cannot fail.
            assert os3ApplicationRuntime != null;
            final OS3Project project = ObjectUtils.tryCast(os3ApplicationRuntime.getApplication(), OS3Project.class);
            if (project != null) {
                result.add(project);
            }
        }
        return result;
    }

    /**
     * An inner class, so it uses this instance's executors and agent.
     */
    private abstract class RuntimeTask {
        public void perform() {
            // Two hops: the task is queued on the task executor, and that thread then waits while
            // the agent executor runs doPerform.
            getTaskExecutor().submit(() -> {
                try {
                    getAgentTaskExecutor().execute(() -> {
                        doPerform();
                        return null;
                    });
                }
                catch (ServerRuntimeException e) {
                    // The error is only shown as a notification titled with the cloud type name,
                    // and nothing is returned to the caller.
                    new CloudNotifier(OSCloudType.getInstance().getPresentableName()).showMessage(e.getMessage(), MessageType.ERROR);
                }
            });
        }

        /**
         * Runs on the agent executor thread.
         */
        protected abstract void doPerform();
    }

    public void uploadDescriptor(String descriptor) {
        new RuntimeTask() {

            @Override
            protected void doPerform() {
                // The descriptor text goes to the agent unchanged.
                getAgent().uploadDescriptor(descriptor);
            }

        }.perform();
    }
}
