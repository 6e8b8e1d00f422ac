/*
 * Shared base for Jetty version handlers. Subclasses supply package and class names, and this
 * class turns them into JMX object names for the server, scanner, MBean container and web-app
 * patterns. It reads deployment and server state from boolean "started" and "failed" attributes.
 * It writes a startup contexts config that adds a ContextDeployer watching the temporary deploy
 * directory. It also provides the config-file collector, which picks Jetty XML files from home/etc
 * by their doctype, and an ini producer that rewrites path lines so they follow a given set of
 * active paths.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.model.JettyConfigArgElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigCallElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigNewElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigRefElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigSetElement;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.jetty.server.JettyConfigFile;
import com.intellij.javaee.oss.jetty.server.JettyConfigFileChecker;
import com.intellij.javaee.oss.jetty.server.JettyConfigFileWriter;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesCollector;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesEditor;
import com.intellij.javaee.oss.jetty.server.JettyDeploymentModel;
import com.intellij.javaee.oss.jetty.server.JettyIniProcessor;
import com.intellij.javaee.oss.jetty.server.JettyIniProducer;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;
import com.intellij.javaee.util.JavaeeJdomUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.jdom.DocType;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JettyVersionHandlerBase implements JettyVersionHandler {
  private static final Logger LOG = Logger.getInstance(JettyVersionHandlerBase.class);

  /**
   * A JMException, such as an unregistered MBean, is logged at debug level and treated as not
   * started, so one missing component makes the check false instead of throwing. An IOException
   * from the connection still propagates.
   */
  private static boolean isObjectStarted(final MBeanServerConnection connection, final ObjectName name) throws IOException {
    try {
      return (Boolean)AbstractConnectorCommand.getAttribute(connection, name, "started");
    } catch (JMException e) {
      LOG.debug(e);
      return false;
    }
  }

  protected abstract String getWebAppObjectName(JettyDeploymentModel deployment, File webApp);

  protected abstract String getContextDeployerPackageName();

  protected abstract String getServerClassName();

  protected abstract String getUtilClassName();

  protected abstract String getJmxClassName();

  /**
   * The file's extension is dropped before use, so "app.war" gives the name attribute "app".
   */
  protected String createWebAppObjectNameOfFile(File webApp) {
    return createWebAppObjectName(FileUtil.getNameWithoutExtension(webApp));
  }

  /**
   * For "app", this builds "<webAppClassName>:type=webappcontext,<key>=app,id=*", where the key
   * defaults to "name". For null the name part is skipped, giving
   * "<webAppClassName>:type=webappcontext,id=*". The trailing id=* makes the result a JMX pattern
   * that matches any id.
   */
  protected String createWebAppObjectName(@Nullable String nameAttribute) {
    StringBuilder result = new StringBuilder();
    result.append(getWebAppClassName());
    result.append(":type=webappcontext");
    if (nameAttribute != null) {
      result.append(",");
      result.append(getWebAppClassAttributeName());
      result.append("=");
      result.append(nameAttribute);
    }
    result.append(",id=*");
    return result.toString();
  }

  /**
   * This is the key placed before the web-app name in object names. Subclasses may replace it, as
   * the Jetty 9 handler does with "context".
   */
  protected String getWebAppClassAttributeName() {
    return "name";
  }

  /**
   * The server, scanner and MBean container names all use a fixed id=0 under the class names the
   * subclass supplies.
   */
  protected ObjectName getServerObjectName() throws MalformedObjectNameException {
    return AbstractConnectorCommand.createObjectName(getServerClassName() + ":type=server,id=0");
  }

  private ObjectName getScannerObjectName() throws MalformedObjectNameException {
    return AbstractConnectorCommand.createObjectName(getUtilClassName() + ":type=scanner,id=0");
  }

  private ObjectName getJmxObjectName() throws MalformedObjectNameException {
    return AbstractConnectorCommand.createObjectName(getJmxClassName() + ":type=mbeancontainer,id=0");
  }

  /**
   * The generated XML calls addLifeCycle on the root with a new ContextDeployer. Its "contexts"
   * property is set to the "Contexts" reference and its configurationDir to the absolute deploy
   * directory, followed by the scan-interval setting.
   */
  protected JettyConfigFileWriter getConfigFileWriter(final File contextDeployTempDir) {
    return new JettyConfigFileWriter() {
      @Override
      protected void createContent(JettyWebRootElement rootElement) {
        JettyConfigCallElement callElement = rootElement.addCall();
        callElement.getName().setValue("addLifeCycle");
        JettyConfigArgElement argElement = callElement.addArg();
        JettyConfigNewElement newElement = setupNewElement(argElement, getContextDeployerPackageName() + ".ContextDeployer");
        JettyConfigSetElement setContextsElement = setupSetElement(newElement, "contexts");
        JettyConfigRefElement refElement = setContextsElement.addRef();
        refElement.getId().setValue("Contexts");
        JettyConfigSetElement setDirElement = setupSetElement(newElement, "configurationDir");
        setDirElement.setValue(contextDeployTempDir.getAbsolutePath());
        setupScanIntervalSetElement(newElement);
      }
    };
  }

  public File writeStartupConfigFile(Project project, File configDir, File deployDir) throws IOException {
    // The file is named by getContextsConfigFilename() and its root is configured for the class
    // getServerClassName() + ".Server".
    return getConfigFileWriter(deployDir).writeConfigFile(project, this, getContextsConfigFilename(), getServerClassName() + ".Server", configDir, null);
  }

  /**
   * "started" is checked first, and "failed" is read only when the app is not started. Only
   * Boolean.TRUE counts for either attribute, so null or a non-Boolean value falls through to
   * NOT_DEPLOYED.
   */
  public DeploymentStatus getDeploymentStatus(MBeanServerConnection connection, ObjectName objectName) throws IOException, JMException {
    Object started = AbstractConnectorCommand.getAttribute(connection, objectName, "started");
    if (Boolean.TRUE.equals(started)) {
      return DeploymentStatus.DEPLOYED;
    }
    else {
      Object failed = AbstractConnectorCommand.getAttribute(connection, objectName, "failed");
      if (Boolean.TRUE.equals(failed)) {
        return DeploymentStatus.FAILED;
      }
      else {
        return DeploymentStatus.NOT_DEPLOYED;
      }
    }
  }

  /**
   * The server counts as up only if the server, scanner and JMX container MBeans all report
   * started; evaluation stops at the first false.
   */
  public boolean isStarted(MBeanServerConnection connection) throws IOException, JMException {
    // A malformed object name raises MalformedObjectNameException, a JMException, which propagates
    // rather than being swallowed by isObjectStarted.
    return  (isObjectStarted(connection, getServerObjectName()) &&
            isObjectStarted(connection, getScannerObjectName()) &&
            isObjectStarted(connection, getJmxObjectName()));
  }

  public String getHttpPortConfigFilePath() {
    return "etc/jetty.xml";
  }

  protected String getContextsConfigFilename() {
    return "contexts-config.xml";
  }

  public String[] getWebAppObjectNames(JettyDeploymentModel deployment, File webApp) {
    // Always a one-element array holding the subclass-built name or pattern.
    return new String[] {getWebAppObjectName(deployment, webApp)};
  }

  public FileTypeDescriptor getConfigFileTypeDescriptor() {
    return JettyUtil.CONFIG_FILE_DESCRIPTOR;
  }

  @Override
  public Collection<String> getCommandLineParameters(Collection<String> configFiles) {
    // The config file paths are passed through unchanged as command-line arguments.
    return configFiles;
  }

  public List<JettyConfigFileChecker> getConfigFileCheckers(JettyConfigFilesEditor editor) {
    // Each checker pairs a required file under etc with the message used when that file is not
    // among the selected configs.
    return Arrays.asList(
      new JettyConfigFileChecker(editor, "etc/jetty.xml", "main config file is not included"),
      new JettyConfigFileChecker(editor, "etc/jetty-jmx.xml", "JMX config file is not included")
    );
  }

  public JettyConfigFilesCollector getConfigFilesCollector(String home, String workDir, List<JettyConfigFile> configFiles) {
    return new JettyXmlConfigCollector(home, workDir, configFiles);
  }

  public JettyIniProducer getIniProducer(String home, Set<String> activePaths) {
    return new PathIniProducer(home, activePaths);
  }

  @NotNull
  public JavaParameters createJavaParameters(@NotNull String workingDirectory,
                                             @NotNull String homeDirectory,
                                             @NotNull Collection<String> configurationFiles) {
    return new JavaParameters();
  }

  /**
   * The collector is an inner, non-static class because its directory filter calls the enclosing
   * handler's doctype id getters.
   */
  private class JettyXmlConfigCollector extends JettyConfigFilesCollector {
    @NonNls private static final String DOCTYPE_ELEMENT_NAME = "Configure";
    @NonNls private static final String ETC_FOLDER = "etc";
    @NonNls private static final String XML_EXTENSION = ".xml";

    JettyXmlConfigCollector(String home, String workDir, List<JettyConfigFile> configFiles) {
      super(home, workDir, configFiles, XML_EXTENSION);
    }

    @Override
    public void scanIni() {
      // Each path line of the ini file in the work directory marks the matching config file as
      // active, creating the entry if needed. The path is converted to system-dependent separators
      // first.
      new JettyIniProcessor(getWorkDir()) {
        @Override
        protected void processPathLine(String path) {
          getOrCreateConfigFile(FileUtil.toSystemDependentName(path)).setActive(true);
        }
      }.process();
    }

    @Override
    protected File[] doScanDir() {
      // java.io.File.listFiles returns null when home/etc is missing or not a directory. A file
      // qualifies only if it ends in .xml, parses, and its doctype has root element "Configure"
      // plus the handler's public and system ids. Files that fail to parse are excluded.
      return new File(getHome(), ETC_FOLDER).listFiles(pathname -> {
        if (!pathname.getName().endsWith(XML_EXTENSION)) return false;
        try {
          DocType docType = JavaeeJdomUtil.loadDocument(pathname).getDocType();
          if (docType != null &&
              DOCTYPE_ELEMENT_NAME.equals(docType.getElementName()) &&
              getConfigDocTypePublicId().equals(docType.getPublicID()) &&
              getConfigDocTypeSystemId().equals(docType.getSystemID())) {
            return true;
          }
        }
        catch (JDOMException | IOException e) {
          return false;
        }
        return false;
      });
    }

  }

  private static class PathIniProducer extends JettyIniProducer {
    /**
     * Active paths not yet written to the ini. It is filled in process() and consumed by
     * processPathLine.
     */
    private Set<String> myActivePaths;

    PathIniProducer(String home, Set<String> configFiles) {
      super(home, configFiles);
    }

    @Override
    public void process() {
      // The set must be built before super.process() drives processPathLine. A LinkedHashSet keeps
      // the caller's order and drops duplicates. Any paths left over afterwards are appended at
      // the end.
      myActivePaths = new LinkedHashSet<String>(getConfigFiles());
      super.process();
      for (String activePath : myActivePaths) {
        addIniLine(activePath);
      }
    }

    @Override
    protected void processPathLine(String path) {
      // For each existing path line, queued active paths are written and removed in order up to
      // and including the one equal to the line's system-independent form. For example, with
      // active paths a, b, c and ini lines b then c, line b writes a and b, and line c writes c.
      // If the first line is x, a, b and c are all written at once and the queue empties.
      Iterator<String> activePathIterator = myActivePaths.iterator();
      String localPath = FileUtil.toSystemIndependentName(path);
      while (activePathIterator.hasNext()) {
        final String activePath = activePathIterator.next();
        activePathIterator.remove();
        addIniLine(FileUtil.toSystemIndependentName(activePath));
        if (activePath.equals(localPath)) {
          break;
        }
      }
    }
  }
}
