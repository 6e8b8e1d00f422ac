package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A GlassFish domain on this machine, started from the home: its HTTP and admin ports read from its domain.xml. */
public class GlassfishLocalModel extends GlassfishServerModel {
  public String DOMAIN = "";

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new GlassfishLocalEditor();
  }

  /** The domains of the home (the folders of domains/ that hold config/domain.xml), by name. */
  public List<String> getDomains() {
    List<String> result = new ArrayList<>();
    File[] folders = new File(getHome(), "domains").listFiles(File::isDirectory);
    if (folders == null) return result;
    Arrays.sort(folders);
    for (File folder : folders) {
      if (new File(folder, "config/domain.xml").isFile()) result.add(folder.getName());
    }
    return result;
  }

  public File getDomainXml() {
    return GlassfishDomainConfig.getDomainXml(getHome(), DOMAIN);
  }

  @Override
  public int getLocalPort() {
    Integer port = GlassfishDomainConfig.getHttpPort(getDomainXml());
    return port == null ? getDefaultPort() : port;
  }

  @Override
  public boolean isDetectableLocalPort() {
    return true;
  }

  @Override
  protected int getServerPort() {
    Integer port = GlassfishDomainConfig.getAdminPort(getDomainXml());
    return port == null ? 4848 : port;
  }
}
