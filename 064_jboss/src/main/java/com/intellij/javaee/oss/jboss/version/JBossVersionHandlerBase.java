/*
 * Shared base for JBoss version handlers. It keeps the home directory and stores the descriptor
 * produced by the subclass's doDetect when detect is called. It also offers lookups of files and
 * prefixed jars under home that fail with IOException when something is missing.
 */
package com.intellij.javaee.oss.jboss.version;

import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.server.JavaeeServerVersionDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NonNls;

public abstract class JBossVersionHandlerBase implements JBossVersionHandler {
  private static final Logger LOG = Logger.getInstance(JBossVersionHandlerBase.class);

  private final String myHome;
  /**
   * Stays null until detect has completed without an exception; a failed detect leaves the
   * previous value.
   */
  private JavaeeServerVersionDescriptor myVersionDescriptor;

  public JBossVersionHandlerBase(final String home) {
    myHome = home;
  }

  @Override
  public void detect() throws IOException {
    myVersionDescriptor = doDetect();
  }

  @Override
  public JavaeeServerVersionDescriptor getVersionDescriptor() {
    return myVersionDescriptor;
  }

  protected final String getHome() {
    return myHome;
  }

  /**
   * A missing file raises FileNotFoundException, an IOException, so validate and the detectors
   * fail through the normal IO path.
   */
  protected final File findFileUnderHome(@NonNls final String relativePath) throws IOException {
    final File result = new File(getHome(), FileUtil.toSystemDependentName(relativePath));
    if (!result.exists()) {
      throw new FileNotFoundException(JavaeeBundle.getText("Error.fileNotFound", relativePath));
    }
    return result;
  }

  @Override
  public File findLibrary(final String dir, final String jarPrefix) throws IOException {
    final File asJarDir = findFileUnderHome(dir);
    if (!asJarDir.isDirectory()) {
      throw new IOException("Directory is expected: " + asJarDir.getPath());
    }
    final File[] asJars = asJarDir.listFiles((jarDir, name) ->
      name.startsWith(jarPrefix) && name.endsWith(".jar"));
    int length = asJars.length;
    if (length == 0) {
      throw new IOException("Exactly one AS JAR is expected, while found none");
    }
    else if (length > 1) {
      final StringBuilder message = new StringBuilder().append("There were ").append(length).append(" jars found:");
      for (@NonNls File jar : asJars) {
        message.append("\n").append(jar.getAbsoluteFile());
      }
      LOG.debug(message.toString());
    }
    return asJars[0];
  }

  protected abstract JavaeeServerVersionDescriptor doDetect() throws IOException;
}
