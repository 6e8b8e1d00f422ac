// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.model;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/** A build plug-in of a Maven project, with its configuration and executions. */
public class MavenPlugin {
  private final String myGroupId;
  private final String myArtifactId;
  private final Element myConfiguration;
  private final List<Execution> myExecutions;

  public MavenPlugin(String groupId, String artifactId, Element configuration, List<Execution> executions) {
    myGroupId = groupId;
    myArtifactId = artifactId;
    myConfiguration = configuration;
    myExecutions = executions;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getArtifactId() {
    return myArtifactId;
  }

  public Element getConfigurationElement() {
    return myConfiguration;
  }

  public List<Execution> getExecutions() {
    return myExecutions;
  }

  /** The configuration of the first execution that runs the goal, or null. */
  public Element getGoalConfiguration(String goal) {
    for (Execution execution : myExecutions) {
      if (execution.getGoals().contains(goal)) return execution.getConfigurationElement();
    }
    return null;
  }

  public static class Execution {
    private final List<String> myGoals;
    private final Element myConfiguration;

    public Execution(List<String> goals, Element configuration) {
      myGoals = new ArrayList<>(goals);
      myConfiguration = configuration;
    }

    public List<String> getGoals() {
      return myGoals;
    }

    public Element getConfigurationElement() {
      return myConfiguration;
    }
  }
}
