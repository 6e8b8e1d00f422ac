/*
 * Imports aspectj-maven-plugin settings from a Maven project into an AjFacet and the module it
 * belongs to. The importer applies only when the plugin is active, meaning it is not skipped and
 * an execution binds the compile or test-compile goal. For such a project it adds the aspect
 * source and test roots, and on reimport it copies compiler options into the module and project
 * settings. It also rebuilds the facet's aspect path from the plugin's aspectLibraries, mapping
 * each entry to exactly one imported library or module. Entries that cannot be mapped this way
 * raise a warning.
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
import com.intellij.util.containers.ContainerUtil;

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

	public AjMavenImporter() {
		// The facet type is looked up once per importer instance, and the two coordinates are
		// those matched by findActivePlugin.
		super("org.codehaus.mojo", "aspectj-maven-plugin", FacetType.findInstance(AjFacetType.class));
	}

	@Override
	public boolean isApplicable(MavenProject mavenProject) {
		return findActivePlugin(mavenProject) != null;
	}

	@Override
	public void collectSourceRoots(
			final MavenProject mavenProject,
			final PairConsumer<String, JpsModuleSourceRootType<?>> result) {
		final MavenPlugin plugin = findActivePlugin(mavenProject);
		if (plugin != null) {
			final Element configuration = getConfiguration(plugin);

			// Each directory falls back to the plugin's conventional default when not configured,
			// e.g. no aspectDirectory gives "<projectDir>/src/main/aspect". A root is reported
			// even if the directory does not exist.
			final String srcPath = MavenJDOMUtil.findChildValueByPath(configuration, "aspectDirectory", "src/main/aspect");
			result.consume(mavenProject.getDirectory() + '/' + srcPath, JavaSourceRootType.SOURCE);

			final String testPath = MavenJDOMUtil.findChildValueByPath(configuration, "testAspectDirectory", "src/test/aspect");
			result.consume(mavenProject.getDirectory() + '/' + testPath, JavaSourceRootType.TEST_SOURCE);
		}
	}

	@Override
	protected void setupFacet(AjFacet facet, MavenProject mavenProject) {
	}

	@Override
	protected void reimportFacet(
			final IdeModifiableModelsProvider modelsProvider,
			final Module module,
			final MavenRootModelAdapter rootModel,
			final AjFacet facet,
			final MavenProjectsTree mavenTree,
			final MavenProject mavenProject,
			final MavenProjectChanges changes,
			final Map<MavenProject, String> mavenProjectToModuleName,
			final List<MavenProjectsProcessorTask> postTasks) {
		final MavenPlugin plugin = findActivePlugin(mavenProject);
		if (plugin != null) {
			final Element pluginConfig = getConfiguration(plugin);
			// Compiler options are applied before the aspect path is rebuilt; nothing is imported
			// when the plugin is not active.
			setCompilationOptions(module, rootModel, pluginConfig);
			setAspectPath(facet, rootModel, mavenProject, pluginConfig);
		}
	}

	@Nullable
	private MavenPlugin findActivePlugin(MavenProject project) {
		return findActivePlugin(project, myPluginGroupID, myPluginArtifactID);
	}

	@Nullable
	static MavenPlugin findActivePlugin(
			final MavenProject project,
			@Nullable final String groupId,
			@Nullable final String artifactId) {
		// A plugin whose configuration sets skip to exactly "true" is ignored. Otherwise the first
		// execution goal equal to "compile" or "test-compile" makes it active, and a plugin
		// without such a goal is treated as absent.
		final MavenPlugin plugin = project.findPlugin(groupId, artifactId, true);
		if (plugin != null && !"true".equals(MavenJDOMUtil.findChildValueByPath(plugin.getConfigurationElement(), "skip"))) {
			for (final MavenPlugin.Execution exec : plugin.getExecutions()) {
				for (final String goal : exec.getGoals()) {
					if ("compile".equals(goal) || "test-compile".equals(goal)) {
						return plugin;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The plugin-level configuration wins. Goal configurations are consulted only when it is null,
	 * compile before test-compile, so the result may still be null when neither exists.
	 */
	private static Element getConfiguration(final MavenPlugin plugin) {
		Element configuration = plugin.getConfigurationElement();
		if (configuration == null) {
			configuration = plugin.getGoalConfiguration("compile");
		}
		if (configuration == null) {
			configuration = plugin.getGoalConfiguration("test-compile");
		}
		return configuration;
	}

	private static void setCompilationOptions(final Module module, final MavenRootModelAdapter rootModel, final Element pluginConfig) {
		final String compliance = MavenJDOMUtil.findChildValueByPath(pluginConfig, "complianceLevel");

		// complianceLevel overrides both target and source; e.g. complianceLevel "1.8" with target
		// "1.6" sets bytecode target "1.8" and language level parse("1.8").
		final String target = compliance != null ? compliance : MavenJDOMUtil.findChildValueByPath(pluginConfig, "target");
		if (target != null) {
			final CompilerConfiguration configuration = CompilerConfiguration.getInstance(module.getProject());
			configuration.setBytecodeTargetLevel(module, target);
			// The flag is attached under MavenCompilerConfigurer's ignore-target key only when
			// this method has set a target itself.
			module.putUserData(MavenCompilerConfigurer.IGNORE_MAVEN_COMPILER_TARGET_KEY, Boolean.TRUE);
		}

		final String source = compliance != null ? compliance : MavenJDOMUtil.findChildValueByPath(pluginConfig, "source");
		if (source != null) {
			final LanguageLevel languageLevel = LanguageLevel.parse(source);
			// A source value that LanguageLevel cannot parse is silently skipped, leaving the
			// module's current language level in place.
			if (languageLevel != null) {
				rootModel.setLanguageLevel(languageLevel);
			}
		}

		final String lint = MavenJDOMUtil.findChildValueByPath(pluginConfig, "Xlint");
		if (lint != null) {
			final AjIdeaCompilerSettings settings = AjIdeaCompilerSettings.getSettings(module.getProject());
			// The value is stored under the key "-Xlint.*" as a full flag, e.g. Xlint "ignore"
			// becomes "-Xlint:ignore" in the project-wide AspectJ compiler settings.
			settings.setOption("-Xlint.*", "-Xlint:" + lint);
		}

		final String showWeaveInfo = MavenJDOMUtil.findChildValueByPath(pluginConfig, "showWeaveInfo");
		// Only the exact string "true" adds the option. Any other value, or none at all, leaves a
		// previously stored -showWeaveInfo option untouched.
		if ("true".equals(showWeaveInfo)) {
			final AjIdeaCompilerSettings settings = AjIdeaCompilerSettings.getSettings(module.getProject());
			settings.setOption("-showWeaveInfo", "-showWeaveInfo");
		}
	}

	private static void setAspectPath(
			final AjFacet facet,
			final MavenRootModelAdapter rootModel,
			final MavenProject mavenProject,
			final Element pluginConfig) {
		// The list starts empty and always replaces the facet's aspect path at the end. A
		// configuration without aspectLibraries therefore clears any earlier aspect path.
		final List<AjPathEntries.Entry> aspectPath = ContainerUtil.newArrayList();
		final Element libraries = MavenJDOMUtil.findChildByPath(pluginConfig, "aspectLibraries");
		if (libraries != null) {
			final Project project = rootModel.getRootModel().getProject();
			final String moduleName = rootModel.getModule().getName();
			for (final Element child : (List<Element>)libraries.getChildren()) {
				final String groupId = child.getChildTextTrim("groupId");
				final String artifactId = child.getChildTextTrim("artifactId");
				// Entries lacking either groupId or artifactId are skipped without a warning.
				if (groupId != null && artifactId != null) {
					final List<MavenArtifact> artifacts = mavenProject.findDependencies(groupId, artifactId);
					// Dependencies outside compile or provided scope are dropped through the
					// iterator, so the size check below counts only those two scopes.
					for (Iterator<MavenArtifact> it = artifacts.iterator(); it.hasNext(); ) {
						MavenArtifact artifact = it.next();
						final String scope = artifact.getScope();
						if (! ("compile".equals(scope) || "provided".equals(scope)) ) {
							it.remove();
						}
					}
					// Zero or several matches are ambiguous, e.g. the same coordinates present in
					// both compile and provided scope, so the entry is logged, reported, and left
					// off the path.
					if (artifacts.size() != 1) {
						LOG.info("looking for [" + groupId + ':' + artifactId + "], found " + artifacts);
						warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
						continue;
					}
					// An imported library for the artifact takes priority. Otherwise a module
					// whose name equals the artifactId is used, so a renamed module is not found.
					final Library library = rootModel.findLibrary(artifacts.get(0));
					if (library != null) {
						aspectPath.add(LibraryUtil.create(library));
						continue;
					}
					final Module module = rootModel.findModuleByName(artifactId);
					if (module != null) {
						aspectPath.add(LibraryUtil.create(module));
						continue;
					}
					warn(AspectJBundle.message("maven.importer.aspect.library", groupId, artifactId, moduleName), project);
				}
			}
		}
		AjFacetConfiguration.getSettings(facet).aspectPath = aspectPath;
	}

	static void warn(final String message, @Nullable final Project project) {
		// Outside unit-test mode the user sees a WARNING notification in the "AspectJ" group; in
		// tests the message goes to LOG.error instead.
		if (!ApplicationManager.getApplication().isUnitTestMode()) {
			final String title = AspectJBundle.message("plugin.title");
			Notifications.Bus.notify(new Notification("AspectJ", title, message, NotificationType.WARNING), project);
		} else {
			LOG.error(message);
		}
	}
}
