/*
 * Adapts the inherited handler to Jetty 9. The generated startup config registers a WebAppProvider
 * with the server's DeploymentManager so it watches the temporary deploy directory. Deployment and
 * server state are read from a string "state" JMX attribute rather than boolean flags. The
 * remaining overrides supply Jetty 9 file names, the deployer package, the object-name key for web
 * apps and the DTD system id.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.jetty.model.JettyConfigArgElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigCallElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigNewElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigRefElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigSetElement;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.jetty.server.JettyConfigFileWriter;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;

import java.io.File;
import java.io.IOException;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class JettyVersion9Handler extends JettyVersion741Handler {
  @Override
  protected JettyConfigFileWriter getConfigFileWriter(final File contextDeployTempDir) {
    // The generated XML configures the object with id "Server", takes its "DeploymentManager"
    // reference and calls addAppProvider on it with a newly built provider as the single argument.
    return new JettyConfigFileWriter() {
      @Override
      protected void createContent(JettyWebRootElement rootElement) {
        rootElement.getId().setValue("Server");
        JettyConfigRefElement refElement = rootElement.addRef();
        refElement.getId().setValue("DeploymentManager");
        JettyConfigCallElement callElement = refElement.addCall();
        callElement.getName().setValue("addAppProvider");
        JettyConfigArgElement argElement = callElement.addArg();
        // With the package returned below, the class is
        // "org.eclipse.jetty.deploy.providers.WebAppProvider".
        JettyConfigNewElement newElement = setupNewElement(argElement, getContextDeployerPackageName() + ".WebAppProvider");

        JettyConfigSetElement setDirElement = setupSetElement(newElement, "monitoredDirName");
        // The provider monitors the directory passed in, given as an absolute path.
        setDirElement.setValue(contextDeployTempDir.getAbsolutePath());

        setupScanIntervalSetElement(newElement);
        JettyConfigSetElement setExtractElement = setupSetElement(newElement, "extractWars");
        setExtractElement.setValue("true");
      }
    };
  }

  @Override
  public DeploymentStatus getDeploymentStatus(MBeanServerConnection connection, ObjectName objectName) throws IOException, JMException {
    // The attribute value is cast to String, so a non-string value throws ClassCastException. A
    // null state matches none of the literals because each comparison is called on the literal.
    String stateDescription = (String)AbstractConnectorCommand.getAttribute(connection, objectName, "state");
    if ("started".equalsIgnoreCase(stateDescription)) {
      return DeploymentStatus.DEPLOYED;
    }else if ("stopped".equalsIgnoreCase(stateDescription)) {
      return DeploymentStatus.NOT_DEPLOYED;
    }
    else if ("starting".equalsIgnoreCase(stateDescription)) {
      return DeploymentStatus.ACTIVATING;
    }
    else {
      // Any other state, including null or "stopping", is reported as FAILED.
      return DeploymentStatus.FAILED;
    }
  }

  @Override
  public boolean isStarted(MBeanServerConnection connection) throws IOException, JMException {
    // Only the server object's state is read here, unlike the base class, which also requires a
    // started scanner and JMX container.
    String stateDescription = (String)AbstractConnectorCommand.getAttribute(connection, getServerObjectName(), "state");
    // A null or any non-"started" state yields false.
    return "started".equalsIgnoreCase(stateDescription);
  }

  @Override
  public String getHttpPortConfigFilePath() {
    return "etc/jetty-http.xml";
  }

  @Override
  protected String getContextsConfigFilename() {
    return "jetty-contexts.xml";
  }

  @Override
  protected String getContextDeployerPackageName() {
    return "org.eclipse.jetty.deploy.providers";
  }

  @Override
  protected String getWebAppClassAttributeName() {
    // This becomes the key in web-app object names built by the base class, for example
    // "...:type=webappcontext,context=app,id=*".
    return "context";
  }

  @Override
  public String getConfigDocTypeSystemId() {
    return "http://www.eclipse.org/jetty/configure_9_0.dtd";
  }
}
