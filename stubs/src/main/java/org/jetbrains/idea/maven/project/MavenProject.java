// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jetbrains.idea.maven.model.MavenArtifact;
import org.jetbrains.idea.maven.model.MavenPlugin;

/** A Maven project, read from its pom.xml: its folder, build plug-ins and dependencies. */
public class MavenProject {
  private final File myFile;
  private final List<MavenPlugin> myPlugins = new ArrayList<>();
  private final List<MavenArtifact> myDependencies = new ArrayList<>();
  private final boolean myAggregator;

  /**
   * Unlike the platform's project, which the Maven reader fills from the effective model, this
   * stub reads only this pom, so parents, profiles, properties and plug-in management never apply.
   */
  public MavenProject(File pomFile) throws Exception {
    myFile = pomFile;
    Element root = new SAXBuilder().build(pomFile).getRootElement();
    strip(root);
    myAggregator = "pom".equals(root.getChildTextTrim("packaging")) || root.getChild("modules") != null;
    Element build = root.getChild("build");
    Element plugins = build == null ? null : build.getChild("plugins");
    if (plugins != null) {
      for (Object o : plugins.getChildren("plugin")) {
        Element plugin = (Element)o;
        List<MavenPlugin.Execution> executions = new ArrayList<>();
        Element executionsElement = plugin.getChild("executions");
        if (executionsElement != null) {
          for (Object e : executionsElement.getChildren("execution")) {
            Element execution = (Element)e;
            List<String> goals = new ArrayList<>();
            Element goalsElement = execution.getChild("goals");
            if (goalsElement != null) for (Object g : goalsElement.getChildren("goal")) goals.add(((Element)g).getTextTrim());
            executions.add(new MavenPlugin.Execution(goals, execution.getChild("configuration")));
          }
        }
        String groupId = plugin.getChildTextTrim("groupId");
        myPlugins.add(new MavenPlugin(groupId == null ? "org.apache.maven.plugins" : groupId, plugin.getChildTextTrim("artifactId"),
                                      plugin.getChild("configuration"), executions));
      }
    }
    Element dependencies = root.getChild("dependencies");
    if (dependencies != null) {
      for (Object o : dependencies.getChildren("dependency")) {
        Element dependency = (Element)o;
        String scope = dependency.getChildTextTrim("scope");
        myDependencies.add(new MavenArtifact(dependency.getChildTextTrim("groupId"), dependency.getChildTextTrim("artifactId"),
                                             scope == null ? "compile" : scope));
      }
    }
  }

  private static void strip(Element element) {
    element.setNamespace(Namespace.NO_NAMESPACE);
    for (Object child : element.getChildren()) strip((Element)child);
  }

  /** Whether the project only gathers modules: its packaging is "pom", or it lists modules. */
  public boolean isAggregator() {
    return myAggregator;
  }

  /** The folder that holds the pom. */
  public String getDirectory() {
    return myFile.getParentFile().getPath().replace(File.separatorChar, '/');
  }

  /** The declared plug-in with those coordinates, or null. */
  public MavenPlugin findPlugin(String groupId, String artifactId, boolean explicitlyDeclaredOnly) {
    // explicitlyDeclaredOnly is ignored, so only plug-ins written in this pom match; the platform,
    // when it is false, also looks at plug-ins from the effective model.
    for (MavenPlugin plugin : myPlugins) {
      if (java.util.Objects.equals(groupId, plugin.getGroupId()) && java.util.Objects.equals(artifactId, plugin.getArtifactId())) return plugin;
    }
    return null;
  }

  /** The dependencies with those coordinates, in a new list. */
  public List<MavenArtifact> findDependencies(String groupId, String artifactId) {
    List<MavenArtifact> result = new ArrayList<>();
    for (MavenArtifact artifact : myDependencies) {
      if (java.util.Objects.equals(groupId, artifact.getGroupId()) && java.util.Objects.equals(artifactId, artifact.getArtifactId())) result.add(artifact);
    }
    return result;
  }
}
