/*
 * Gathers everything that differs between Jetty lines, so that callers ask one handler instead of
 * checking the version themselves. JettyServerModel.getVersionHandler picks the implementation by
 * comparing the version string. JettyStartupPolicy uses createJavaParameters, getStartClassName,
 * getCommandLineParameters and writeStartupConfigFile, in that order, to build a launch. The JMX
 * methods work on an already open MBeanServerConnection and declare its IOException and
 * JMException to the caller.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.jetty.server.JettyConfigFile;
import com.intellij.javaee.oss.jetty.server.JettyConfigFileChecker;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesCollector;
import com.intellij.javaee.oss.jetty.server.JettyConfigFilesEditor;
import com.intellij.javaee.oss.jetty.server.JettyDeploymentModel;
import com.intellij.javaee.oss.jetty.server.JettyIniProducer;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.jetbrains.annotations.NotNull;

/** What differs between Jetty's lines of versions: class and file names, the JMX names of its objects, the start files. */
public interface JettyVersionHandler {
  /**
   * The 7 line returns a package name here rather than a full class name.
   */
  String getWebAppClassName();

  String getStartClassName();

  String getConfigDocTypePublicId();

  String getConfigDocTypeSystemId();

  /** Whether the version is configured by start.ini (from 7 on). */
  boolean hasIniFile();

  String getHttpPortConfigFilePath();

  /**
   * Returns an array, so one web application can be given more than one object name.
   */
  String[] getWebAppObjectNames(JettyDeploymentModel deployment, File webApp);

  /**
   * JettyStartupPolicy passes the same contexts folder as both configDir and deployDir.
   */
  File writeStartupConfigFile(Project project, File configDir, File deployDir) throws IOException;

  DeploymentStatus getDeploymentStatus(MBeanServerConnection connection, ObjectName objectName) throws IOException, JMException;

  boolean isStarted(MBeanServerConnection connection) throws IOException, JMException;

  FileTypeDescriptor getConfigFileTypeDescriptor();

  /**
   * Receives the same configuration file paths that createJavaParameters receives.
   */
  Collection<String> getCommandLineParameters(Collection<String> configFiles);

  List<JettyConfigFileChecker> getConfigFileCheckers(JettyConfigFilesEditor editor);

  JettyConfigFilesCollector getConfigFilesCollector(String home, String workDir, List<JettyConfigFile> configFiles);

  JettyIniProducer getIniProducer(String home, Set<String> activePaths);

  /**
   * The result must not be null: JettyStartupPolicy reads its main class and class path right
   * away.
   */
  @NotNull
  JavaParameters createJavaParameters(@NotNull String workingDirectory, @NotNull String homeDirectory,
                                      @NotNull Collection<String> configurationFiles);
}
