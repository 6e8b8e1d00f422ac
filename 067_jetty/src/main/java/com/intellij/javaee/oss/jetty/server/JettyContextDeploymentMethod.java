/*
 * Deploys a web app to Jetty by writing a context XML file that points at the deployed source,
 * then putting that file where the server model needs it. Local models get it in the session's
 * temporary contexts folder; other models get it through a transfer to the CONTEXT target. If the
 * artifact packages a web facet with a Jetty descriptor, that descriptor seeds the file. Each
 * generated file is remembered by the source's absolute path, so undeploy works only for sources
 * deployed earlier through this same instance.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.jetty.JettyBundle;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.model.JettyConfigSetElement;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Processor;
import com.intellij.util.descriptors.ConfigFile;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public class JettyContextDeploymentMethod extends JettyDeploymentMethod {
  @NonNls private static final String WAR_ATTR_NAME = "war";
  @NonNls private static final String RESOURCE_BASE_ATTR_NAME = "resourceBase";

  /**
   * Keyed by the local absolute source path, not by the path a remote model may return.
   * Redeploying the same source replaces the entry.
   */
  private final Map<String, File> mySourcePath2ContextFile = new HashMap<>();

  public JettyContextDeploymentMethod() {
    super(JettyBundle.getText("JettyContextDeploymentMethod.name"));
  }

  @Override
  public boolean deploy(final DeploymentModel deploymentModel, final File source, final JettyServerModel serverModel) throws IOException, RuntimeConfigurationException {
    String sourcePath = source.getAbsolutePath();
    // A remote model may turn the path into one the server can see; that path is what goes into
    // the XML.
    if (serverModel instanceof JettyRemoteModel) {
      sourcePath = ((JettyRemoteModel)serverModel).prepareDeployment(sourcePath);
    }
    final String finalSourcePath = sourcePath;
    final File contextDir = FileUtil.createTempDirectory(source.getName(), "context");
    contextDir.deleteOnExit();

    final Project project = deploymentModel.getCommonModel().getProject();
    final Ref<XmlFile> descriptorFileRef = new Ref<>();
    final Artifact artifact = deploymentModel.getArtifact();
    if (artifact != null) {
      final PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(project).getResolvingContext();
      final JavaeeDescriptorsManager descriptorsManager = JettyIntegration.getInstance().getDescriptorsManager();
      final JavaeeDescriptor jettyDescriptor = descriptorsManager.getItem(JettyWebRootElement.class);
      // Stops at the first web facet packaged in the artifact, whether or not it has a Jetty
      // descriptor; other facets let the walk continue. If that facet has no descriptor, the ref
      // stays null and the writer gets null.
      final Processor<JavaeeFacetResourcesPackagingElement> webFacetProcessor = new Processor<JavaeeFacetResourcesPackagingElement>() {
        @Override
        public boolean process(JavaeeFacetResourcesPackagingElement javaeeFacetResourcesPackagingElement) {
          JavaeeFacet javaeeFacet = javaeeFacetResourcesPackagingElement.findFacet(resolvingContext);
          if (javaeeFacet instanceof WebFacet) {
            WebFacet webFacet = (WebFacet)javaeeFacet;
            ConfigFile configFile = webFacet.getDescriptorsContainer().getConfigFile(jettyDescriptor.getMetaData());
            if (configFile != null) {
              descriptorFileRef.set(configFile.getXmlFile());
            }
            return false;
          }
          return true;
        }
      };
      // Facet and descriptor models are read here, so the walk runs under a read action.
      ReadAction.run(() -> ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), webFacetProcessor, resolvingContext, true));
    }

    final JettyVersionHandler versionHandler = serverModel.getVersionHandler();
    final File contextFile = new JettyConfigFileWriter() {
      @Override
      protected void createContent(JettyWebRootElement rootElement) {
        final JettyConfigSetElement contextPathElement = JettyUtil.getOrCreateContextRoot(rootElement);
        final JettyDeploymentModel jettyDeploymentModel = (JettyDeploymentModel)deploymentModel;
        contextPathElement.setValue(jettyDeploymentModel.getFinalContextRoot(source));

        String sourceElementName = deploymentModel.getDeploymentSource().isArchive() ? WAR_ATTR_NAME : RESOURCE_BASE_ATTR_NAME;
        JettyConfigSetElement sourceElement = null;
        for (JettyConfigSetElement setElement : rootElement.getSets()) {
          if (sourceElementName.equals(setElement.getName().getValue())) {
            sourceElement = setElement;
            break;
          }
        }
        if (sourceElement == null) {
          sourceElement = rootElement.addSet();
          sourceElement.getName().setValue(sourceElementName);
        }
        sourceElement.setValue(finalSourcePath);
      }
    }.writeConfigFile(project, versionHandler, FileUtil.getNameWithoutExtension(source) + JettyUtil.XML_FILE_EXTENSION,
                      versionHandler.getWebAppClassName() + ".WebAppContext", contextDir, descriptorFileRef.get());
    // The entry is recorded before the transfer, so it exists even if the transfer fails and
    // undeploy can still try to remove the file.
    mySourcePath2ContextFile.put(source.getAbsolutePath(), contextFile);
    return new HomeOrTemporalProcessor() {
      @Override
      protected boolean processInHome(JettyServerModel serverModel, File contextFile) {
        return serverModel.transferFile(contextFile, JettyDeployTarget.TARGET_CONTEXT);
      }

      @Override
      protected boolean processInTemporal(File contextFile, File sessionTemporalContextsFolder) {
        return JettyLocalModel.transferFile(contextFile, sessionTemporalContextsFolder);
      }
    }.process(serverModel, contextFile);
  }

  @Override
  public boolean undeploy(DeploymentModel deploymentModel, final File source, JettyServerModel serverModel) {
    // A source this instance never deployed returns false and does not touch the server.
    final File contextFile = mySourcePath2ContextFile.get(source.getAbsolutePath());
    if (contextFile == null) {
      return false;
    }

    return new HomeOrTemporalProcessor() {
      @Override
      protected boolean processInHome(JettyServerModel serverModel, File contextFile) {
        return serverModel.deleteFile(contextFile, JettyDeployTarget.TARGET_CONTEXT);
      }

      @Override
      protected boolean processInTemporal(File contextFile, File sessionTemporalContextsFolder) {
        return JettyLocalModel.deleteFile(contextFile, sessionTemporalContextsFolder);
      }
    }.process(serverModel, contextFile);
  }

  @Override
  public Collection<String> getRequiredRemoteTargetNames() {
    return Arrays.asList("CONTEXT", "STAGING");
  }

  /**
   * Chooses where a context file goes, for both deploy and undeploy. JettyLocalModel uses the
   * session's temporary contexts folder; every other model type uses the server-side target.
   */
  private static abstract class HomeOrTemporalProcessor {
    public boolean process(JettyServerModel serverModel, File contextFile) {
      if (serverModel instanceof JettyLocalModel) {
        final JettyLocalModel localModel = (JettyLocalModel)serverModel;
        return processInTemporal(contextFile, localModel.getSessionTemporalContextsFolder());
      }
      else {
        return processInHome(serverModel, contextFile);
      }
    }

    protected abstract boolean processInHome(JettyServerModel serverModel, File contextFile);

    protected abstract boolean processInTemporal(File contextFile, File sessionTemporalContextsFolder);
  }
}
