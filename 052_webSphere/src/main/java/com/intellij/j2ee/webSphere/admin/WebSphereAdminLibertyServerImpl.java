/*
 * Deploys to a WebSphere Liberty server by editing application entries in its configuration XML,
 * and reads application state over JMX. Deploy and undeploy both go through
 * ApplicationConfigProcessor, which finds the element whose id matches the Liberty deployment id.
 * Undeploy removes that element and keeps a copy keyed by id. A later deploy restores that copy
 * and then sets its location, name, type and context root. For a local server, startDeploy chooses
 * between an in-place deploy and undeploy-then-deploy. JMX commands reach the server only through
 * a URL that doConnect reads once from the accessor's JMX file.
 */
package com.intellij.j2ee.webSphere.admin;

import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfigAccessor;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSource;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.oss.admin.jmx.JavaeeJmxAdminServerBase;
import com.intellij.javaee.oss.admin.jmx.JmxAdminException;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelWithContext;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;
import com.intellij.javaee.oss.util.ConfigBase;
import com.intellij.javaee.oss.util.ModuleTypeUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nullable;

public class WebSphereAdminLibertyServerImpl extends JavaeeJmxAdminServerBase{
  private static final Logger LOG = Logger.getInstance(WebSphereAdminLibertyServerImpl.class);
  /**
   * Only this exact State value counts as deployed; doGetDeploymentStatus maps every other value.
   */
  private static final String DEPLOYED_STATE = "STARTED";
  private static final Set<String> ACTIVATING_STATES = ContainerUtil.set("STOPPED", "STARTING", "PARTIALY_STARTED", "INSTALLED");

  /**
   * Holds detached copies of application elements that doUndeploy removed, keyed by deployment id.
   * When an id has no element, doDeploy clones one back in, so the rest of that element's content
   * survives a redeploy.
   */
  private final Map<String, Element> myApplicationId2Element = new HashMap<String, Element>();
  /**
   * Holds the ids that startDeploy has already handled against a local server.
   */
  private final Set<String> myFirstDeploymentIds = new HashSet<String>();
  private final WebSphereLibertyConfigAccessor myConfigAccessor;
  private final File myJmxFile;
  /**
   * myLocalhost comes from the caller and governs JMX file reading and undeploy sync. myLocal
   * comes from the server model and affects only the in-place choice in startDeploy.
   */
  private final boolean myLocalhost;
  private final boolean myLocal;
  /**
   * The first successful localhost doConnect loads this from myJmxFile, and later calls reuse it.
   * Until then it is null.
   */
  private String myJmxUrl;

  public WebSphereAdminLibertyServerImpl(final WebSphereLibertyConfigAccessor configAccessor, boolean localhost) {
    myJmxFile = configAccessor.getJmxFile();
    myConfigAccessor = configAccessor;
    myLocalhost = localhost;
    myLocal = myConfigAccessor.getServerModel().getCommonModel().isLocal();
  }

  @Override
  public boolean doConnect() {
    // For a server that is not on localhost, connecting is reported as successful without reading
    // the JMX file.
    if (!myLocalhost) {
      return true;
    }
    // The file is read only while no URL is cached. A missing or unreadable file is logged at
    // debug level and returns false, so the next call tries again.
    if (myJmxUrl == null) {
      if (!myJmxFile.exists()) {
        getLogger().debug("JMX file not found: " + myJmxFile.getAbsolutePath());
        return false;
      }
      try {
        myJmxUrl = FileUtil.loadFile(myJmxFile);
      }
      catch (IOException e) {
        getLogger().debugEx(e);
        return false;
      }
    }
    return super.doConnect();
  }

  /**
   * The command's doExecute ignores the connection and always returns true.
   */
  protected JmxAdminCommandBase<Boolean> createConnectCommand() {
    return new ConnectorCommandBase<Boolean>() {
      protected Boolean doExecute(final MBeanServerConnection connection) throws JMException, IOException {
        return true;
      }
    };
  }

  @Override
  protected boolean isUndeploySyncNeeded() {
    return myLocalhost;
  }

  @Override
  public void startDeploy(final DeploymentModel deployment, final File source, final JavaeeAdminDeployCallback callback) {
    final DeploymentContextImpl context = new DeploymentContextImpl(deployment, source, callback);
    new DeploymentModelOperation(this, context){
      @Override
      protected boolean isFailOnError() { return true; }

      @Nullable
      @Override
      protected Boolean doPerform() throws JmxAdminException {
        // The id is recorded whenever myLocal is set, even if no element exists yet, so later
        // deploys of that id always undeploy first.
        // the choice is made while server.xml is read; the deploy (which may throw) runs after
        final boolean[] inPlace = new boolean[1];
        new ApplicationConfigProcessor() {
          @Override
          protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
            // an application already present in the local config is deployed in place the first time it is seen
            inPlace[0] = myLocal && myFirstDeploymentIds.add(id) && applicationElement != null;
            return false;
          }
        }.process(context);
        // Example: with a local server whose config already lists id "shop", the first deploy
        // takes this branch. The next deploy of "shop" finds the id already in the set and goes
        // through undeploy.
        if (inPlace[0]) {
          doStartDeploy(context);
        } else {
          doStartDeployWithUndeploy(context);
        }
        return null;
      }
    }.perform();
  }

  @Override
  public void updateChangedFiles(List<String> changedFilesPaths) {
    // A null or empty list sends nothing to the server.
    if (!ContainerUtil.isEmpty(changedFilesPaths)) {
      try {
        new ConnectorCommandBase() {
          @Override
          protected Boolean doExecute(MBeanServerConnection connection) throws JMException, IOException {
            // The three Collection types must match the MBean operation's signature. The changed
            // paths go in the second slot, and the first and third are null.
            final String[] MBEAN_METHOD_SIGNATURE = {Collection.class.getName(), Collection.class.getName(), Collection.class.getName()};
            ObjectName fileMonitorMBeanName = AbstractConnectorCommand.createObjectName("WebSphere:service=com.ibm.ws.kernel.filemonitor.FileNotificationMBean");
            Object[] params = {null, changedFilesPaths, null};
            connection.invoke(fileMonitorMBeanName, "notifyFileChanges", params, MBEAN_METHOD_SIGNATURE);
            return true;
          }
        }.adminExecute();
      } catch (JmxAdminException e) {
        LOG.debug(e.getMessage());
      }
    }
  }

  @Override
  protected boolean doDeploy(DeploymentContext context) throws JmxAdminException {
    return new ApplicationConfigProcessor() {
      @Override
      protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
        // When the config has no element, the copy saved by the last undeploy of this id is
        // preferred over a bare new application element. Cloning it keeps the cached copy detached
        // for later deploys.
        if (applicationElement == null) {
          applicationElement = myApplicationId2Element.containsKey(id) ? (Element)myApplicationId2Element.get(id).clone() : new Element(TAG_APPLICATION).setAttribute("id", id);
          rootElement.addContent(applicationElement);
        }
        // The cast requires the context's deployment model to be a WebSphereDeploymentModel.
        JavaeeDeploymentModelWithContext deploymentModel = (WebSphereDeploymentModel)context.getDeploymentModel();
        DeploymentSource deploymentSource = deploymentModel.getDeploymentSource();
        ModuleTypeWrapper type = ModuleTypeUtil.getModuleType(deploymentModel);
        String artifactType = type != null ? type.getName() : null;
        String location = context.getSource().getAbsolutePath();
        // A loose-application source turns the artifact path into its loose-application location.
        // Any other source points at the artifact file itself.
        applicationElement.setAttribute("location", deploymentSource instanceof LooseApplicationDeploymentSource ?
                                                    ((LooseApplicationDeploymentSource)deploymentSource).
                                                      artifact2looseAppLocation(location)
                                                                               : location);
        applicationElement.setAttribute("name", id);
        // type is managed only on application elements, so an enterpriseApplication element
        // matched for an EAR keeps whatever type attribute it has.
        if (TAG_APPLICATION.equals(applicationElement.getName())) {
          setOrRemoveAttribute(applicationElement, "type", artifactType);
        }
        // With the default context root the attribute is removed, so an earlier custom root does
        // not linger.
        String contextRoot = deploymentModel.isDefaultContextRoot() ? null : deploymentModel.getContextRoot();
        setOrRemoveAttribute(applicationElement, "context-root", contextRoot);
        return true;
      }
    }.process(context);
  }

  @Override
  protected boolean doUndeploy(DeploymentContext context) throws JmxAdminException {
    return new ApplicationConfigProcessor() {
      @Override
      protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
        if (applicationElement != null) {
          // Cloning before removal leaves a detached copy that doDeploy can add back. If the id
          // has no element, the cache is untouched, so an earlier saved copy remains.
          myApplicationId2Element.put(id, (Element)applicationElement.clone());
          rootElement.removeContent(applicationElement);
        }
        return true;
      }
    }.process(context);
  }

  @Override
  protected DeploymentStatus doGetDeploymentStatus(final DeploymentContext context) throws JmxAdminException {
    // Starts as NOT_DEPLOYED, which is returned when the MBean reports no State. The command's own
    // result is null and unused, so the status travels through this Ref.
    final Ref<DeploymentStatus> statusRef = new Ref<DeploymentStatus>(DeploymentStatus.NOT_DEPLOYED);
    new ConnectorCommandBase<DeploymentStatus>() {
      @Override
      protected DeploymentStatus doExecute(final MBeanServerConnection connection) throws JMException, IOException {
        // The MBean is addressed by the same Liberty deployment id that keys the config elements.
        ObjectName objectName = AbstractConnectorCommand.createObjectName("WebSphere:service=com.ibm.websphere.application.ApplicationMBean,name=" + getId(context));
        String state = (String)AbstractConnectorCommand.getAttribute(connection, objectName, "State");
        if (state != null) {
          LOG.debug("state: " + state);
          if (DEPLOYED_STATE.equals(state)) {
            statusRef.set(DeploymentStatus.DEPLOYED);
          } else if (ACTIVATING_STATES.contains(state)) {
            statusRef.set(DeploymentStatus.ACTIVATING);
          } else {
            statusRef.set(DeploymentStatus.FAILED);
          }
        }
        return null;
      }
    }.adminExecute();
    return statusRef.get();
  }

  private abstract class ApplicationConfigProcessor extends ConfigBase {
    protected static final String TAG_APPLICATION = "application";

    /**
     * Runs one config pass for the deployment's id and returns true whenever that pass completes.
     * The hook's own return value goes to the accessor's Processor rather than to the caller. IO
     * and XML parse errors are rethrown as JmxAdminException.
     */
    public boolean process(final DeploymentContext context) throws JmxAdminException {
      final String id = getId(context);
      try {
        myConfigAccessor.new Processor() {
          @Override
          protected boolean doProcess(org.jdom.Element rootElement) {
            Element applicationElement = getChild(rootElement, TAG_APPLICATION, "id", id);
            // Only EAR deployments fall back to an enterpriseApplication element with the same id,
            // and an application element is used when both exist.
            if (applicationElement == null && ModuleTypeUtil.getModuleType(context.getDeploymentModel()) == ModuleTypeWrapper.EAR) {
              applicationElement = getChild(rootElement, "enterpriseApplication", "id", id);
            }
            return processApplication(rootElement, applicationElement, id);
          }
        }.process();
        return true;
      }
      catch (IOException e) {
        throw new JmxAdminException(e);
      }
      catch (JDOMException e) {
        throw new JmxAdminException(e);
      }
    }

    /**
     * Receives the matched element, or null when none matched, together with the root so that
     * implementations can add or remove children.
     */
    protected abstract boolean processApplication(Element rootElement, Element applicationElement, String id);
  }

  /**
   * A null value removes the attribute instead of writing an empty one.
   */
  private static void setOrRemoveAttribute(Element applicationElement, String name, String value) {
    if (value == null) {
      applicationElement.removeAttribute(name);
    } else {
      applicationElement.setAttribute(name, value);
    }
  }

  private static String getId(DeploymentContext context) {
    return WebSphereModel.getLibertyDeploymentId(context.getDeploymentModel());
  }

  /**
   * Commands built on this base connect by URL alone; asking them for a host or port throws
   * UnsupportedOperationException.
   */
  private abstract class ConnectorCommandBase<T> extends JmxAdminCommandBase<T> {
    private ConnectorCommandBase() {
      super(WebSphereAdminLibertyServerImpl.this);
    }

    @Override
    protected String getJmxUrl() {
      // Returns the URL cached by doConnect, which stays null until a localhost connect has read
      // the JMX file.
      return myJmxUrl;
    }

    @Override
    protected String getHost() {
      throw new UnsupportedOperationException();
    }

    @Override
    protected int getJmxPort() {
      throw new UnsupportedOperationException();
    }
  }
}
