package com.intellij.javaee.oss.admin.jmx;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.JavaeeAdminServerBase;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;
import com.intellij.javaee.util.ILogger;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * The base of the admins that reach an application server over JMX: each operation is a command run on a JMX connection to the
 * admin's host and port (or the URL a command gives); a deployment is deployed, undeployed and asked for its state by the
 * subclass, and the state goes to the deploy callback.
 */
public abstract class JavaeeJmxAdminServerBase extends JavaeeAdminServerBase {
  /** How many times a redeploy asks whether the undeploy is done, and how long it waits between. */
  private static final int UNDEPLOY_SYNC_ATTEMPTS = 50;
  private static final long UNDEPLOY_SYNC_PAUSE_MS = 100;

  /** The command whose result tells whether the server is reached. */
  protected abstract JmxAdminCommandBase<Boolean> createConnectCommand();

  protected abstract boolean doDeploy(DeploymentContext context) throws JmxAdminException;

  protected abstract boolean doUndeploy(DeploymentContext context) throws JmxAdminException;

  protected abstract DeploymentStatus doGetDeploymentStatus(DeploymentContext context) throws JmxAdminException;

  @Override
  public boolean doConnect() {
    try {
      return Boolean.TRUE.equals(createConnectCommand().adminExecute());
    }
    catch (JmxAdminException e) {
      getLogger().debugEx(e);
      return false;
    }
  }

  @Override
  public void doDisconnect() {
  }

  @Override
  public void shutdown() {
  }

  /** The port of the server's JMX connector: the admin's port unless the server has its own. */
  protected int getJmxPort() {
    return getPort();
  }

  @Nullable
  protected String getJmxUsername() {
    return getUser();
  }

  @Nullable
  protected String getJmxPassword() {
    return getPassword();
  }

  /** Whether a redeploy waits until the server reports the old deployment gone. */
  protected boolean isUndeploySyncNeeded() {
    return true;
  }

  /** Tells the server of changed files of its deployments; nothing by default. */
  public void updateChangedFiles(List<String> changedFilesPaths) {
  }

  @Override
  public void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    DeploymentContext context = new DeploymentContextImpl(deployment, source, callback);
    new DeploymentModelOperation(this, context) {
      @Override
      protected boolean isFailOnError() {
        return true;
      }

      @Override
      protected Boolean doPerform() throws JmxAdminException {
        doStartDeployWithUndeploy(context);
        return null;
      }
    }.perform();
  }

  @Override
  public void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    DeploymentContext context = new DeploymentContextImpl(deployment, source, callback);
    new DeploymentModelOperation(this, context) {
      @Override
      protected Boolean doPerform() throws JmxAdminException {
        boolean undeployed = doUndeploy(context);
        callback.setDeploymentStatus(deployment, undeployed ? DeploymentStatus.NOT_DEPLOYED : DeploymentStatus.UNKNOWN);
        return undeployed;
      }
    }.perform();
  }

  @Override
  public void startUpdateDeploymentStatus(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    DeploymentContext context = new DeploymentContextImpl(deployment, source, callback);
    new DeploymentModelOperation(this, context) {
      @Override
      protected Boolean doPerform() throws JmxAdminException {
        callback.setDeploymentStatus(deployment, doGetDeploymentStatus(context));
        return null;
      }
    }.perform();
  }

  /** Deploys and puts the state the server then reports (FAILED where the deploy did not go through). */
  protected void doStartDeploy(DeploymentContext context) throws JmxAdminException {
    DeploymentStatus status = doDeploy(context) ? doGetDeploymentStatus(context) : DeploymentStatus.FAILED;
    context.getCallback().setDeploymentStatus(context.getDeploymentModel(), status);
  }

  /** Undeploys the deployment's earlier copy (waiting until it is gone where the server needs it), then deploys. */
  protected void doStartDeployWithUndeploy(DeploymentContext context) throws JmxAdminException {
    doUndeploy(context);
    if (isUndeploySyncNeeded()) {
      for (int attempt = 0; attempt < UNDEPLOY_SYNC_ATTEMPTS; attempt++) {
        if (doGetDeploymentStatus(context) == DeploymentStatus.NOT_DEPLOYED) break;
        try {
          Thread.sleep(UNDEPLOY_SYNC_PAUSE_MS);
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new JmxAdminException(e);
        }
      }
    }
    doStartDeploy(context);
  }

  /** A deployment as an operation sees it: its model, the file deployed and where its state goes. */
  public interface DeploymentContext {
    DeploymentModel getDeploymentModel();

    File getSource();

    JavaeeAdminDeployCallback getCallback();
  }

  protected static class DeploymentContextImpl implements DeploymentContext {
    private final DeploymentModel myDeploymentModel;
    private final File mySource;
    private final JavaeeAdminDeployCallback myCallback;

    public DeploymentContextImpl(DeploymentModel deploymentModel, File source, JavaeeAdminDeployCallback callback) {
      myDeploymentModel = deploymentModel;
      mySource = source;
      myCallback = callback;
    }

    @Override
    public DeploymentModel getDeploymentModel() {
      return myDeploymentModel;
    }

    @Override
    public File getSource() {
      return mySource;
    }

    @Override
    public JavaeeAdminDeployCallback getCallback() {
      return myCallback;
    }
  }

  /** One operation on a deployment: a failure is logged and, where the operation fails on error, puts FAILED with the error. */
  protected abstract static class DeploymentModelOperation {
    private final JavaeeJmxAdminServerBase myAdmin;
    private final DeploymentContext myContext;

    protected DeploymentModelOperation(JavaeeJmxAdminServerBase admin, DeploymentContext context) {
      myAdmin = admin;
      myContext = context;
    }

    protected boolean isFailOnError() {
      return false;
    }

    @Nullable
    protected abstract Boolean doPerform() throws JmxAdminException;

    @Nullable
    public Boolean perform() {
      try {
        return doPerform();
      }
      catch (JmxAdminException e) {
        myAdmin.getLogger().debugEx(e);
        if (isFailOnError()) {
          myContext.getCallback().setDeploymentStatus(myContext.getDeploymentModel(), DeploymentStatus.FAILED, e);
        }
        return null;
      }
    }
  }

  /** A JMX command of the admin: to the admin's host and JMX port with its credentials; a timeout or failure is an admin error. */
  protected abstract static class JmxAdminCommandBase<T> extends AbstractConnectorCommand<T> {
    private final JavaeeJmxAdminServerBase myAdmin;

    protected JmxAdminCommandBase(JavaeeJmxAdminServerBase admin) {
      myAdmin = admin;
    }

    protected JavaeeJmxAdminServerBase getAdmin() {
      return myAdmin;
    }

    @Nullable
    public T adminExecute() throws JmxAdminException {
      try {
        return execute();
      }
      catch (TimeoutException | ExecutionException e) {
        throw new JmxAdminException(e);
      }
    }

    @Override
    protected String getHost() {
      return myAdmin.getHost();
    }

    @Override
    protected int getJmxPort() {
      return myAdmin.getJmxPort();
    }

    @Override
    protected String getJmxUsername() {
      return myAdmin.getJmxUsername();
    }

    @Override
    protected String getJmxPassword() {
      return myAdmin.getJmxPassword();
    }

    @Override
    protected ILogger getLogger() {
      return myAdmin.getLogger();
    }
  }
}
