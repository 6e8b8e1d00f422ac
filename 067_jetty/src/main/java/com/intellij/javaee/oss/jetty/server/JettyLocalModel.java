package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Jetty started from its home on this machine: its HTTP port read from start.ini and the HTTP configuration file
 * (jetty.xml, jetty-http.xml from 9), the configuration files it starts with, and a folder of this session that its
 * context deployer watches.
 */
public class JettyLocalModel extends JettyServerModel {
  private static final Logger LOG = Logger.getInstance(JettyLocalModel.class);

  /** The configuration files the run adds, as paths under the home; empty for the server's own. */
  public String CONFIG_FILES = "";

  private File mySessionTemporalContextsFolder;

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new JettyLocalEditor();
  }

  @Override
  public int getLocalPort() {
    int port = JettyPortConfig.getHttp(this);
    return port == Integer.MAX_VALUE ? getDefaultPort() : port;
  }

  @Override
  public boolean isDetectableLocalPort() {
    return true;
  }

  public List<JettyConfigFile> getConfigFiles() {
    List<JettyConfigFile> result = new ArrayList<>();
    for (String path : CONFIG_FILES.split(";")) {
      if (!path.isEmpty()) result.add(new JettyConfigFile(path, true));
    }
    return result;
  }

  /** Keeps the active files. */
  public void setConfigFiles(List<JettyConfigFile> configFiles) {
    List<String> paths = new ArrayList<>();
    for (JettyConfigFile file : configFiles) {
      if (file.isActive()) paths.add(file.getPath());
    }
    CONFIG_FILES = String.join(";", paths);
  }

  /** A folder of this session for the context files (made on first use). */
  public File getSessionTemporalContextsFolder() {
    if (mySessionTemporalContextsFolder == null) {
      try {
        mySessionTemporalContextsFolder = FileUtil.createTempDirectory("jetty", "contexts");
        mySessionTemporalContextsFolder.deleteOnExit();
      }
      catch (IOException e) {
        LOG.warn(e);
        return null;
      }
    }
    return mySessionTemporalContextsFolder;
  }

  @Override
  public boolean transferFile(File file, JettyDeployTarget target) {
    return transferFile(file, new File(getWorkDir(), target.getFolder()));
  }

  @Override
  public boolean deleteFile(File file, JettyDeployTarget target) {
    return deleteFile(file, new File(getWorkDir(), target.getFolder()));
  }

  /** Copies the file into the folder. */
  public static boolean transferFile(File file, File folder) {
    try {
      FileUtil.copy(file, new File(folder, file.getName()));
      return true;
    }
    catch (IOException e) {
      LOG.warn(e);
      return false;
    }
  }

  /** Removes the file's copy from the folder. */
  public static boolean deleteFile(File file, File folder) {
    return FileUtil.delete(new File(folder, file.getName()));
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    JettyLocalModel clone = (JettyLocalModel)super.clone();
    clone.mySessionTemporalContextsFolder = null;
    return clone;
  }
}
