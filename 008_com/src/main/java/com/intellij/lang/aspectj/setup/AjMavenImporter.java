/*
 * Imports the AspectJ Maven plugin's settings into the IDE when a project binds its compile or
 * test-compile goal. findActivePlugin gates every entry point: isApplicable, collectSourceRoots
 * and reimportFacet do nothing unless it returns the plugin. collectSourceRoots registers the
 * aspect source directories, while reimportFacet picks a configuration element and uses it to
 * apply the compiler target, language level and ajc options, then rebuilds the facet's aspect path
 * from aspectLibraries. An aspect library that cannot be matched to exactly one compile- or
 * provided-scoped dependency, and then to an IDE library or module, is reported through warn.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.compiler.CompilerConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.facet.AjFacet;
import com.intellij.lang.aspectj.facet.AjFacetConfiguration;
import com.intellij.lang.aspectj.facet.AjFacetType;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.maven.importing.FacetImporter;
import org.jetbrains.idea.maven.importing.MavenRootModelAdapter;
import org.jetbrains.idea.maven.importing.configurers.MavenCompilerConfigurer;
import org.jetbrains.idea.maven.model.MavenArtifact;
import org.jetbrains.idea.maven.model.MavenPlugin;
import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.idea.maven.project.MavenProjectChanges;
import org.jetbrains.idea.maven.project.MavenProjectsProcessorTask;
import org.jetbrains.idea.maven.project.MavenProjectsTree;
import org.jetbrains.idea.maven.utils.MavenJDOMUtil;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public class AjMavenImporter extends FacetImporter<AjFacet, AjFacetConfiguration, AjFacetType> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.setup.AjMavenImporter");

  /**
   * Coordinates of the plugin this importer handles; they are passed to FacetImporter and used
   * again by findActivePlugin.
   */
  private static final String GROUP_ID = "org.codehaus.mojo";
  private static final String ARTIFACT_ID = "aspectj-maven-plugin";

  public AjMavenImporter() {
    super(GROUP_ID, ARTIFACT_ID, FacetType.findInstance(AjFacetType.class));
  }

  @Override
  public boolean isApplicable(MavenProject mavenProject) {
    return findActivePlugin(mavenProject) != null;
  }

  @Override
  public void collectSourceRoots(MavenProject mavenProject, PairConsumer<String, JpsModuleSourceRootType<?>> result) {
    MavenPlugin plugin = findActivePlugin(mavenProject);
    if (plugin != null) {
      Element configuration = getConfiguration(plugin);

      // When aspectDirectory is absent, the default is src/main/aspect under the project
      // directory; for a project in /p this gives /p/src/main/aspect.
      String srcPath = MavenJDOMUtil.findChildValueByPath(configuration, "aspectDirectory", "src/main/aspect");
      result.consume(mavenProject.getDirectory() + '/' + srcPath, JavaSourceRootType.SOURCE);

      // The test root follows the same rule and defaults to src/test/aspect.
      String testPath = MavenJDOMUtil.findChildValueByPath(configuration, "testAspectDirectory", "src/test/aspect");
      result.consume(mavenProject.getDirectory() + '/' + testPath, JavaSourceRootType.TEST_SOURCE);
    }
  }

  /**
   * Nothing is set up when the facet is created; all settings are applied in reimportFacet.
   */
  @Override
  protected void setupFacet(AjFacet facet, MavenProject mavenProject) { }

  @Override
  protected void reimportFacet(IdeModifiableModelsProvider modelsProvider,
                               Module module,
                               MavenRootModelAdapter rootModel,
                               AjFacet facet,
                               MavenProjectsTree mavenTree,
                               MavenProject mavenProject,
                               MavenProjectChanges changes,
                               Map<MavenProject, String> mavenProjectToModuleName,
                               List<MavenProjectsProcessorTask> postTasks) {


    // Without an active plugin the facet and the compiler settings are left as they were.
    MavenPlugin plugin = findActivePlugin(mavenProject);
    if (plugin != null) {
      Element pluginConfig = getConfiguration(plugin);
      setCompilationOptions(module, rootModel, pluginConfig);
      setAspectPath(facet, rootModel, mavenProject, pluginConfig);
    }
  }

  /**
   * Uses the plugin-level configuration first, then the compile goal's, then the test-compile
   * goal's; the result is null if none of them exists.
   */
  private static Element getConfiguration(MavenPlugin plugin) {
    Element configuration = plugin.getConfigurationElement();
    if (configuration == null) {
      configuration = plugin.getGoalConfiguration("compile");
    }
    if (configuration == null) {
      configuration = plugin.getGoalConfiguration("test-compile");
    }
    return configuration;
  }

  private static void setCompilationOptions(Module module, MavenRootModelAdapter rootModel, Element pluginConfig) {
    // complianceLevel overrides both target and source: complianceLevel 1.8 with target 1.6 sets
    // both the bytecode target and the language level to 1.8.
    String compliance = MavenJDOMUtil.findChildValueByPath(pluginConfig, "complianceLevel");
    String target = compliance != null ? compliance : MavenJDOMUtil.findChildValueByPath(pluginConfig, "target");
    if (target != null) {
      CompilerConfiguration configuration = CompilerConfiguration.getInstance(module.getProject());
      configuration.setBytecodeTargetLevel(module, target);
      // Marks the module with the key MavenCompilerConfigurer defines for ignoring the Maven
      // compiler target.
      module.putUserData(MavenCompilerConfigurer.IGNORE_MAVEN_COMPILER_TARGET_KEY, Boolean.TRUE);
    }

    String source = compliance != null ? compliance : MavenJDOMUtil.findChildValueByPath(pluginConfig, "source");
    if (source != null) {
      // A source value that LanguageLevel cannot parse is ignored and leaves the module's level
      // unchanged.
      LanguageLevel languageLevel = LanguageLevel.parse(source);
      if (languageLevel != null) {
        rootModel.setLanguageLevel(languageLevel);
      }
    }

    String lint = MavenJDOMUtil.findChildValueByPath(pluginConfig, "Xlint");
    if (lint != null) {
      // These settings are project-wide, not per module; the value is stored under the key
      // -Xlint.*, so Xlint set to ignore becomes -Xlint:ignore.
      AjIdeaCompilerSettings.getSettings(module.getProject()).setOption("-Xlint.*", "-Xlint:" + lint);
    }

    String showWeaveInfo = MavenJDOMUtil.findChildValueByPath(pluginConfig, "showWeaveInfo");
    // Only the exact string true turns the option on; any other value, or none, leaves the current
    // setting untouched.
    if ("true".equals(showWeaveInfo)) {
      AjIdeaCompilerSettings.getSettings(module.getProject()).setOption("-showWeaveInfo", "-showWeaveInfo");
    }
  }

  private static void setAspectPath(AjFacet facet, MavenRootModelAdapter rootModel, MavenProject mavenProject, Element pluginConfig) {
    // The list is always assigned at the end, so a configuration without aspectLibraries leaves
    // the facet with an empty aspect path.
    List<AjPathEntries.Entry<?,?>> aspectPath = new ArrayList<AjPathEntries.Entry<?, ?>>();

    Element libraries = MavenJDOMUtil.findChildByPath(pluginConfig, "aspectLibraries");
    if (libraries != null) {
      Project project = rootModel.getRootModel().getProject();
      String moduleName = rootModel.getModule().getName();
      for (Element child : libraries.getChildren()) {
        String groupId = child.getChildTextTrim("groupId");
        String artifactId = child.getChildTextTrim("artifactId");
        // An entry lacking either coordinate is skipped without a warning.
        if (groupId == null || artifactId == null) continue;

        List<MavenArtifact> artifacts = mavenProject.findDependencies(groupId, artifactId);
        // only compile- and provided-scoped artifacts can be put on the aspect path
        for (Iterator<MavenArtifact> iterator = artifacts.iterator(); iterator.hasNext(); ) {
          MavenArtifact artifact = iterator.next();
          String scope = artifact.getScope();
          if (!"compile".equals(scope) && !"provided".equals(scope)) {
            iterator.remove();
          }
        }
        // Both no match and several matches count as failures; each is logged with what was found,
        // warned about, and left off the aspect path.
        if (artifacts.size() != 1) {
          LOG.info("looking for [" + groupId + ":" + artifactId + "], found " + artifacts);
          warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
          continue;
        }

        // An IDE library for the artifact takes precedence; only if none exists is a module with
        // the same name as the artifactId tried.
        Library library = rootModel.findLibrary(artifacts.get(0));
        if (library != null) {
          aspectPath.add(LibraryUtil.create(library));
          continue;
        }

        Module module = rootModel.findModuleByName(artifactId);
        if (module != null) {
          aspectPath.add(LibraryUtil.create(module));
          continue;
        }

        // Reached only when neither a library nor a module matched.
        warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
      }
    }

    AjFacetConfiguration.getSettings(facet).setAspectPath(aspectPath);
  }

  @Nullable
  static MavenPlugin findActivePlugin(MavenProject project) {
    MavenPlugin plugin = project.findPlugin(GROUP_ID, ARTIFACT_ID, true);
    // The plugin counts as inactive when its plugin-level configuration sets skip to exactly true;
    // otherwise at least one execution must bind compile or test-compile.
    if (plugin != null && !"true".equals(MavenJDOMUtil.findChildValueByPath(plugin.getConfigurationElement(), "skip"))) {
      for (MavenPlugin.Execution exec : plugin.getExecutions()) {
        for (String goal : exec.getGoals()) {
          if ("compile".equals(goal) ||
              "test-compile".equals(goal)) {
            return plugin;
          }
        }
      }
    }
    return null;
  }

  static void warn(String message, Project project) {
    // In unit test mode the message goes to the log at error level instead of to a notification.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      String title = AspectJBundle.message("plugin.title");
      Notifications.Bus.notify(new Notification("AspectJ", title, message, NotificationType.WARNING), project);
    }
    else {
      LOG.error(message);
    }
  }
}
