// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A run configuration with a name of its own, and the log files its run shows: those the user added and those its
 * provider predefines, saved with its settings.
 */
public class LocatableConfigurationBase<T> extends RunConfigurationBase<T> {
  private List<LogFileOptions> myLogFiles = new ArrayList<>();
  private List<PredefinedLogFile> myPredefinedLogFiles = new ArrayList<>();

  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  public String suggestedName() {
    return null;
  }

  /** Whether the name is the one the configuration suggests (not one the user gave). */
  public boolean isGeneratedName() {
    return false;
  }

  /** Called once on a configuration the user just made. */
  public void onNewConfigurationCreated() {
  }

  public List<LogFileOptions> getLogFiles() {
    return myLogFiles;
  }

  public void addLogFile(String file, String alias, boolean checked) {
    myLogFiles.add(new LogFileOptions(alias, file, checked));
  }

  public List<PredefinedLogFile> getPredefinedLogFiles() {
    return myPredefinedLogFiles;
  }

  public void addPredefinedLogFile(PredefinedLogFile predefinedLogFile) {
    myPredefinedLogFiles.add(predefinedLogFile);
  }

  public void removeAllLogFiles() {
    myLogFiles.clear();
  }

  public void removeAllPredefinedLogFiles() {
    myPredefinedLogFiles.clear();
  }

  /** Reads the log files back (both kinds), as {@link #writeExternal} saved them. */
  public void readExternal(Element element) {
    myLogFiles.clear();
    for (Object child : element.getChildren("log_file")) {
      Element e = (Element)child;
      myLogFiles.add(new LogFileOptions(e.getAttributeValue("alias"), e.getAttributeValue("path"), Boolean.parseBoolean(e.getAttributeValue("checked"))));
    }
    myPredefinedLogFiles.clear();
    for (Object child : element.getChildren("predefined_log_file")) {
      Element e = (Element)child;
      myPredefinedLogFiles.add(new PredefinedLogFile(e.getAttributeValue("id"), Boolean.parseBoolean(e.getAttributeValue("enabled"))));
    }
  }

  public void writeExternal(Element element) {
    for (LogFileOptions options : myLogFiles) {
      Element e = new Element("log_file").setAttribute("path", options.getPathPattern()).setAttribute("checked", String.valueOf(options.isEnabled()));
      if (options.getName() != null) e.setAttribute("alias", options.getName());
      element.addContent(e);
    }
    for (PredefinedLogFile file : myPredefinedLogFiles) {
      element.addContent(new Element("predefined_log_file").setAttribute("id", file.getId()).setAttribute("enabled", String.valueOf(file.isEnabled())));
    }
  }

  @Override
  public RunConfiguration clone() {
    LocatableConfigurationBase<T> copy = (LocatableConfigurationBase<T>)super.clone();
    copy.myLogFiles = new ArrayList<>(myLogFiles);
    copy.myPredefinedLogFiles = new ArrayList<>(myPredefinedLogFiles);
    return copy;
  }
}
