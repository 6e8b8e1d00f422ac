/*
 * Turns Gradle EAR configuration data into IDE state for one module. For each Ear in the model, it
 * recreates a Java EE application facet and builds an exploded EAR artifact plus a packed artifact
 * that wraps it. The exploded layout is filled from the app directory, extra resources, deploy
 * dependencies and earlib dependencies. Each deploy module dependency also registers an appender.
 * configureDescriptor then parses the Gradle-supplied deployment descriptor, runs those appenders
 * on it, reformats it and stores the text in the exploded artifact's Gradle properties. Nothing
 * happens when the IDE module is missing or the facet's framework is excluded from detection.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.framework.FrameworkType;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.framework.detection.impl.FrameworkDetectionUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetConfiguration;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.DependencyData;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.LibraryData;
import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData;
import com.intellij.openapi.externalSystem.model.project.LibraryPathType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ModuleDependencyData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.SystemProperties;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.gradle.model.data.Ear;
import org.jetbrains.plugins.gradle.model.data.EarConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.EarResource;

@Order(1000)
public class EarModuleGradleDataService
		extends JavaeeProjectDataService<EarConfigurationModelData, JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration, JavaeeApplicationFacetType> {

	public EarModuleGradleDataService() {
		super(JavaeeApplicationFacetType.getInstance());
	}

	@NotNull
	@Override
	public Key<EarConfigurationModelData> getTargetDataKey() {
		return EarConfigurationModelData.KEY;
	}

	@Override
	protected void configureJavaeeModule(@NotNull final ModuleData moduleData,
										 @NotNull final EarConfigurationModelData javaeeData,
										 @NotNull final IdeModifiableModelsProvider modelsProvider) {
		Module module = modelsProvider.findIdeModule(moduleData);
		if (module == null) return;

		// Honours the project's detection excludes: when the facet's framework is excluded, no
		// facets or artifacts are touched at all.
		if (isFacetDetectionDisabled(module.getProject())) return;

		JavaeeApplicationFacetType javaeeFacetType = getJavaeeFacetType();
		String facetNamePrefix = getFacetNamePrefix(javaeeFacetType);
		final ModifiableFacetModel facetModel = modelsProvider.getModifiableFacetModel(module);
		final Collection<JavaeeApplicationFacet> javaeeApplicationFacets = facetModel.getFacetsByType(javaeeFacetType.getId());
		// Removes every existing application facet whose name starts with the prefix before one is
		// created per Ear, so facets for EARs no longer in the model do not remain. Facets with
		// other names are kept.
		for (JavaeeApplicationFacet facet : javaeeApplicationFacets) {
			if (facet.getName().startsWith(facetNamePrefix)) {
				facetModel.removeFacet(facet);
			}
		}

		for (Ear ear : javaeeData.getArtifacts()) {
			// Filled per Ear: each deploy module dependency below that has an artifact or IDE
			// module adds one appender, applied later to this Ear's descriptor only.
			List<ApplicationXmlAppender> appenders = new ArrayList<ApplicationXmlAppender>();
			String facetName = adjustName(facetNamePrefix, ear.getName());
			JavaeeApplicationFacet javaeeApplicationFacet = createOrReplaceFacet(facetModel, module, facetName, javaeeFacetType);
			String explodedArtifactName = resolveArtifactName(moduleData, ear.getName(), true);
			final ModifiableArtifact explodedArtifact =
					prepareArtifact(modelsProvider, module, explodedArtifactName, ear, javaeeFacetType.getExplodedArtifactType());
			final CompositePackagingElement<?> rootElement = explodedArtifact.getRootElement();
			rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(javaeeApplicationFacet));

			PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();
			String appDirName = ear.getAppDirName();
			// A relative app directory is resolved against the linked Gradle project path, e.g.
			// src/main/application under /work/app becomes /work/app/src/main/application.
			if (!new File(appDirName).isAbsolute()) {
				appDirName = moduleData.getLinkedExternalProjectPath() + '/' + appDirName;
			}
			String appDirPath = FileUtil.toSystemIndependentName(appDirName);
			rootElement.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(appDirPath, "/"));

			// Resources that are not regular files, or that lie strictly inside the app directory
			// (already copied above), are skipped. Others are copied into their EAR directory
			// under the file name taken from their relative path.
			for (EarResource resource : ear.getResources()) {
				if (!resource.getFile().isFile()) continue;
				String filePath = FileUtil.toSystemIndependentName(resource.getFile().getPath());
				if (FileUtil.isAncestor(appDirPath, filePath, true)) continue;
				rootElement.addOrFindChild(packagingElementFactory.createFileCopyWithParentDirectories(filePath,
																											 resource.getEarDirectory(), new File(resource.getRelativePath()).getName()));
			}

			for (DependencyData dependencyData : javaeeData.getDeployDependencies()) {
				if (dependencyData instanceof ModuleDependencyData) {
					final ModuleData moduleDependencyData = (ModuleData)dependencyData.getTarget();
					boolean isWeb = false;
					String moduleArchiveName = null;
					Collection<String> dependencyArtifacts = ((ModuleDependencyData)dependencyData).getModuleDependencyArtifacts();
					if (dependencyArtifacts != null) {
						// Stops at the first .war or .WAR path, which marks the dependency as a
						// web module. Otherwise the last path wins, renamed to .jar. E.g.
						// [lib.zip, web.war] gives web.war, while [a.jar, b.zip] gives b.jar.
						for (String path : dependencyArtifacts) {
							if (FileUtilRt.extensionEquals(path, "war") || FileUtilRt.extensionEquals(path, "WAR")) {
								isWeb = true;
								moduleArchiveName = FileUtilRt.getNameWithoutExtension(new File(path).getName()) + ".war";
								break;
							}
							moduleArchiveName = FileUtilRt.getNameWithoutExtension(new File(path).getName()) + ".jar";
						}
					}

					// With no artifact paths, the name is built from the dependency's module data
					// instead.
					if (moduleArchiveName == null) {
						moduleArchiveName = formatModuleArchiveFileName(moduleDependencyData);
					}

					Artifact webArtifactCandidate = null;
					// Searches the exploded WAR artifacts of the dependency module: an exact name
					// match wins at once, otherwise the last artifact whose name starts with the
					// module's prefix is kept.
					if (isWeb) {
						String webArtifactNamePrefix = resolveArtifactName(moduleDependencyData, "", true);
						String webArtifactName = resolveArtifactName(moduleDependencyData, moduleArchiveName, true);
						ModifiableArtifactModel artifactModel =
								(modelsProvider.getModifiableModel(PackagingModifiableModel.class))
										.getModifiableArtifactModel();
						for (Artifact artifact : artifactModel.getArtifactsByType(ExplodedWarArtifactType.getInstance())) {
							if (webArtifactName.equals(artifact.getName())) {
								webArtifactCandidate = artifact;
								break;
							}
							if (artifact.getName().startsWith(webArtifactNamePrefix)) {
								webArtifactCandidate = artifact;
							}
						}
					}

					// A found WAR artifact is nested in a directory named after the archive.
					// Otherwise that directory gets the module's compiled output plus its resource
					// output, if any. A dependency with no IDE module is skipped entirely,
					// including its application.xml entry.
					if (webArtifactCandidate != null) {
						PackagingElement<?> artifactElement =
								packagingElementFactory.createArtifactElement(webArtifactCandidate, module.getProject());
						CompositePackagingElement<?> moduleArchive = packagingElementFactory.createDirectory(moduleArchiveName);
						moduleArchive.addOrFindChild(artifactElement);
						rootElement.addOrFindChild(moduleArchive);
					}
					else {
						Module depModule = modelsProvider.findIdeModule(moduleDependencyData);
						if (depModule == null) continue;
						CompositePackagingElement<?> moduleArchive = packagingElementFactory.createDirectory(moduleArchiveName);
						moduleArchive.addOrFindChild(packagingElementFactory.createModuleOutput(depModule));
						String moduleResourceOutputDir = moduleDependencyData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE);
						if (StringUtil.isNotEmpty(moduleResourceOutputDir)) {
							moduleArchive.addOrFindChild(
									packagingElementFactory.createDirectoryCopyWithParentDirectories(moduleResourceOutputDir, "/"));
						}
						rootElement.addOrFindChild(moduleArchive);
					}
					// Queues the application.xml entry for this archive, as a web module or an ejb
					// module depending on isWeb.
					link(moduleArchiveName, isWeb, appenders);
				}
				else if (dependencyData instanceof LibraryDependencyData) {
					final LibraryData libraryData = (LibraryData)dependencyData.getTarget();
					Set<String> libraryDataPaths = libraryData.getPaths(LibraryPathType.BINARY);
					// Binary paths of deploy library dependencies are copied to the archive root,
					// keeping their file names.
					for (String libraryDataPath : libraryDataPaths) {
						rootElement.addOrFindChild(packagingElementFactory.createFileCopy(libraryDataPath, null));
					}
				}
			}
			// Earlib dependencies go into the Ear's lib directory. Module dependencies become
			// packed archives named from the module data rather than directories, and earlib
			// dependencies add no application.xml entry.
			for (DependencyData dependencyData : javaeeData.getEarlibDependencies()) {
				if (dependencyData instanceof ModuleDependencyData) {
					final ModuleData moduleDependencyData = (ModuleData)dependencyData.getTarget();
					Module depModule = modelsProvider.findIdeModule(moduleDependencyData);
					if (depModule == null) continue;
					String moduleArchiveName = formatModuleArchiveFileName(moduleDependencyData);
					CompositePackagingElement<?> moduleArchive = packagingElementFactory.createArchive(moduleArchiveName);
					moduleArchive.addOrFindChild(packagingElementFactory.createModuleOutput(depModule));
					String moduleResourceOutputDir = moduleDependencyData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE);
					if (StringUtil.isNotEmpty(moduleResourceOutputDir)) {
						moduleArchive.addOrFindChild(
								packagingElementFactory.createDirectoryCopyWithParentDirectories(moduleResourceOutputDir, "/"));
					}
					packagingElementFactory.getOrCreateDirectory(rootElement, ear.getLibDirName()).addOrFindChild(moduleArchive);
				}
				else if (dependencyData instanceof LibraryDependencyData) {
					final LibraryData libraryData = (LibraryData)dependencyData.getTarget();
					Set<String> libraryDataPaths = libraryData.getPaths(LibraryPathType.BINARY);
					for (String libraryDataPath : libraryDataPaths) {
						packagingElementFactory.getOrCreateDirectory(rootElement, ear.getLibDirName())
								.addOrFindChild(packagingElementFactory.createFileCopy(libraryDataPath, null));
					}
				}
			}

			// Runs only after both dependency loops, because the appender list is complete only at
			// this point.
			configureDescriptor(moduleData, module, ear, appenders, explodedArtifact, javaeeApplicationFacet);

			// The packed artifact holds just a reference to the exploded one, so its content
			// always follows the exploded layout built above.
			String artifactName = resolveArtifactName(moduleData, ear.getName(), false);
			final ModifiableArtifact archiveArtifact =
					prepareArtifact(modelsProvider, module, artifactName, ear, javaeeFacetType.getArchiveArtifactType());
			PackagingElement<?> artifactElement =
					PackagingElementFactory.getInstance().createArtifactElement(explodedArtifact, module.getProject());
			archiveArtifact.getRootElement().addOrFindChild(artifactElement);
		}
	}

	private static void configureDescriptor(@NotNull ModuleData moduleData,
											Module module,
											Ear ear,
											List<ApplicationXmlAppender> appenders,
											ModifiableArtifact explodedArtifact,
											JavaeeApplicationFacet javaeeApplicationFacet) {
		// The descriptor path lies under the exploded artifact's output path, or under the
		// project's build directory when that path is null, e.g.
		// /work/app/build/META-INF/application.xml.
		String artifactsDir = ObjectUtils.chooseNotNull(explodedArtifact.getOutputPath(),
																moduleData.getLinkedExternalProjectPath() + "/build");
		String descriptorPath = artifactsDir + "/META-INF/application.xml";
		javaeeApplicationFacet.getDescriptorsContainer().getConfiguration()
				.replaceConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA, VfsUtilCore.pathToUrl(descriptorPath));

		final Project project = module.getProject();
		ArtifactProperties<?> artifactProperties =
				explodedArtifact.getProperties(GradleArtifactPropertiesProvider.getInstance());
		// The descriptor text is generated only when the exploded artifact carries Gradle artifact
		// properties, the facet has an application descriptor and Gradle supplied descriptor text.
		// Otherwise only the path set above changes.
		if (artifactProperties == null || !(artifactProperties.getState() instanceof GradleArtifactProperties)) return;
		final GradleArtifactProperties gradleArtifactProperties = (GradleArtifactProperties)artifactProperties.getState();

		ConfigFile descriptor = javaeeApplicationFacet.getApplicationDescriptor();
		if (descriptor == null) return;

		final String deploymentDescriptor = ear.getDeploymentDescriptor();
		if (deploymentDescriptor == null) return;
		final ConfigFileMetaData metaData = DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA;

		// Separators are normalised before parsing and turned back into the system separator after
		// reformatting.
		final String fileText = StringUtil.convertLineSeparators(deploymentDescriptor);
		// Creating and reading the in-memory PSI file happens under a read action.
		ApplicationManager.getApplication().runReadAction(() -> {
			PsiFile psiFile = PsiFileFactory.getInstance(project)
					.createFileFromText(metaData.getFileName(), StdFileTypes.XML, fileText);
			final JavaeeApplication root = JamCommonUtil.getRootElement(psiFile, JavaeeApplication.class);
			// When the text does not parse to an application root, the appenders are not run and
			// no file is stored.
			if (root != null) {
				for (ApplicationXmlAppender appender : appenders) {
					appender.append(root);
				}
				CodeStyleManager.getInstance(project).reformat(psiFile);
				HashMap<String, String> files = new HashMap<>();
				final String text = StringUtil.convertLineSeparators(psiFile.getText(), SystemProperties.getLineSeparator());
				// The stored file is the UTF-8 bytes in Base64, keyed by the descriptor path. The
				// properties receive a new map that holds only this file.
				files.put(descriptorPath, Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
				gradleArtifactProperties.setAdditionalFiles(files);
			}
		});
	}

	/**
	 * The appender adds a module entry unless one already has the same web URI or ejb value. A web
	 * entry also gets the archive name without its extension as context root, e.g. shop.war gets
	 * context root shop.
	 */
	private static void link(final String archiveName, final boolean isWeb, List<ApplicationXmlAppender> appenders) {
		appenders.add(new ApplicationXmlAppender() {
			@Override
			public void append(@NotNull JavaeeApplication root) {
				for (JavaeeModule module : root.getModules()) {
					String uri = isWeb ? module.getWeb().getWebUri().getValue() : module.getEjb().getValue();
					if (uri != null && uri.equals(archiveName)) return;
				}
				JavaeeModule module = root.addModule();
				(isWeb ? module.getWeb().getWebUri() : module.getEjb()).setValue(archiveName);
				if (isWeb) {
					module.getWeb().getContextRoot().setValue(FileUtilRt.getNameWithoutExtension(archiveName));
				}
			}
		});
	}

	@Override
	protected ArtifactType getArtifactType(boolean exploded) {
		return exploded ? JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType() :
			   JavaeeArtifactUtil.getInstance().getEarArtifactType();
	}

	@Override
	protected Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData,
													  @NotNull EarConfigurationModelData data) {
		// Two names per Ear, packed then exploded, are built the same way configureJavaeeModule
		// names its artifacts.
		final List<String> names = new SmartList<String>();
		for (Ear ear : data.getArtifacts()) {
			names.add(resolveArtifactName(moduleData, ear.getName(), false));
			names.add(resolveArtifactName(moduleData, ear.getName(), true));
		}
		return names;
	}

	/**
	 * True only when the facet detector maps to a framework type and the project has excluded that
	 * type from detection.
	 */
	private boolean isFacetDetectionDisabled(Project project) {
		FrameworkType frameworkType = FrameworkDetectionUtil.findFrameworkTypeForFacetDetector(getJavaeeFacetType());
		return frameworkType != null && DetectionExcludesConfiguration.getInstance(project).isExcludedFromDetection(frameworkType);
	}

	/**
	 * A deferred edit of the parsed application.xml root. Instances are collected while
	 * dependencies are packed, then run inside configureDescriptor's read action.
	 */
	private interface ApplicationXmlAppender {
		void append(@NotNull JavaeeApplication root);
	}
}
