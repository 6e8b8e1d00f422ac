/*
 * Holds three view flags for one project, obtained as a project service through getInstance. The
 * setters only store the new value and notify no one. A caller that changes a flag must then call
 * fireSettingsChanged with a ChangeType so that listeners subscribed to TOPIC on the project's
 * message bus react.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

/** The repositories view's toggles, kept per project; a change is published on {@link #TOPIC}. */
public class SpringRepositoriesViewSettings {
  /**
   * Subscribers on the project's message bus receive settingsChanged through this topic.
   */
  public static final Topic<Listener> TOPIC = Topic.create("Spring Repositories View settings", Listener.class);

  public enum ChangeType {FULL, UPDATE_LIST, UPDATE_DETAILS, REPLACE_CHILD_UPDATE}

  public interface Listener {
    void settingsChanged(ChangeType changeType);
  }

  private final Project myProject;
  /**
   * All three flags start false and are held only in memory here.
   */
  private boolean myShowModules;
  private boolean mySearchInLibraries;
  private boolean myShowAllRepositoryMethods;

  public SpringRepositoriesViewSettings(Project project) {
    myProject = project;
  }

  public static SpringRepositoriesViewSettings getInstance(Project project) {
    return project.getService(SpringRepositoriesViewSettings.class);
  }

  public boolean isShowModules() {
    return myShowModules;
  }

  public void setShowModules(boolean showModules) {
    myShowModules = showModules;
  }

  public boolean isSearchInLibraries() {
    return mySearchInLibraries;
  }

  public void setSearchInLibraries(boolean searchInLibraries) {
    mySearchInLibraries = searchInLibraries;
  }

  public boolean isShowAllRepositoryMethods() {
    return myShowAllRepositoryMethods;
  }

  public void setShowAllRepositoryMethods(boolean showAllRepositoryMethods) {
    myShowAllRepositoryMethods = showAllRepositoryMethods;
  }

  public void fireSettingsChanged(ChangeType changeType) {
    // syncPublisher calls every subscriber on the calling thread before this method returns.
    myProject.getMessageBus().syncPublisher(TOPIC).settingsChanged(changeType);
  }
}
