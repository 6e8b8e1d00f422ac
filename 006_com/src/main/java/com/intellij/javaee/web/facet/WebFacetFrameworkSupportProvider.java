/*
 * Adds a web facet to a module when web framework support is chosen. setupConfiguration maps a
 * "web" folder under the first content root to "/" and copies the module's source root URLs into
 * the facet. createFiles writes an index.jsp from a template into the first web root, and
 * processAddedLibraries copies non-standard libraries into exploded WAR artifacts that contain the
 * facet. The inner configurable shows a "Create web.xml" checkbox only for the 3.0 version. The
 * checkbox's state, kept in myCreateWebXml, decides whether getVersionToCreate returns null.
 */
package com.intellij.javaee.web.facet;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.facet.JavaeeFrameworkSupportProvider;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class WebFacetFrameworkSupportProvider extends JavaeeFrameworkSupportProvider<WebFacet> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.facet.WebFacetFrameworkSupportProvider");
  /**
   * Shared by the outer provider and the inner configurable. It starts false and changes only when
   * the user clicks the checkbox; getVersionToCreate reads it.
   */
  private boolean myCreateWebXml;

  public WebFacetFrameworkSupportProvider() {
    super(WebFacetType.getInstance(), DeploymentDescriptorsConstants.WEB_XML_META_DATA, "/web");
  }

  public String getGroupId() {
    return "web";
  }

  @Override
  protected void setupConfiguration(WebFacet facet, ModifiableRootModel rootModel, FrameworkVersion version) {
    super.setupConfiguration(facet, rootModel, version);
    final String webDirUrl = rootModel.getContentRootUrls()[0] + "/web";
    facet.addWebRoot(webDirUrl, "/");
    final WebFacetImpl webFacet = (WebFacetImpl)facet;
    // The cast assumes the facet is a WebFacetImpl. setSourceRoots copies the list that
    // Arrays.asList returns.
    webFacet.getWebConfiguration().setSourceRoots(Arrays.asList(rootModel.getSourceRootUrls(false)));
  }

  protected JavaeeArtifactTypeBase getExplodedArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  @Override
  protected void createFiles(WebFacet facet, JavaeeFrameworkSupportInfoCollector collector) {
    List<WebRoot> webRoots = facet.getWebRoots();
    // A facet with no web root gets no index file.
    if (webRoots.isEmpty()) return;

    String webRootUrl = webRoots.get(0).getDirectoryUrl();
    try {
      File ioFile = new File(FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(webRootUrl)), "index.jsp");
      // An index.jsp that already exists is left alone and is not passed to the collector.
      if (ioFile.exists()) return;

      FileUtil.createIfDoesntExist(ioFile);
      // Refreshing lets the virtual file system see the file that was just created on disk.
      VirtualFile indexFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ioFile);

      Project project = facet.getModule().getProject();
      FileTemplate fileTemplate = FileTemplateManager.getInstance(project).getJ2eeTemplate("Jsp File.jsp");
      assert indexFile != null;
      VfsUtil.saveText(indexFile, fileTemplate.getText(FileTemplateManager.getInstance(project).getDefaultProperties()));
      collector.setIndexJsp(indexFile);
    } catch (IOException e) {
      // An I/O failure is only logged at info level, and setIndexJsp is never called.
      LOG.info(e);
    }
  }

  public void processAddedLibraries(final Module module, final List<Library> addedLibraries) {
    // Only the module's first web facet is handled; a module with none is skipped.
    WebFacet webFacet = ContainerUtil.getFirstItem(WebFacet.getInstances(module), null);
    if (webFacet != null) {
      Collection<Artifact> artifacts = JavaeeArtifactUtil.getInstance().getArtifactsContainingFacet(webFacet, ExplodedWarArtifactType.getInstance());
      for (Artifact artifact : artifacts) {
        for (Library library : addedLibraries) {
          // Standard Java EE libraries are not copied into the artifact; every other added library
          // goes into each matching artifact.
          if (!JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) {
            WebArtifactUtil.getInstance().addLibrary(library, artifact, module.getProject());
          }
        }
      }
    }
  }

  public String getTitle() {
    return WebBundle.message("framework.title.web.application");
  }

  @Override
  protected ConfigFileVersion getVersionToCreate(String versionString) {
    // Returns null only when the requested version equals the 3.0 value and the user has not
    // chosen to create web.xml; in every other case the base class picks the version.
    return WebAppVersion.WebAppVersion_3_0.getValue().equals(versionString) && !myCreateWebXml? null : super.getVersionToCreate(versionString);
  }

  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    return new WebFrameworkSupportConfigurable(model);
  }

  private class WebFrameworkSupportConfigurable extends JavaeeFrameworkSupportConfigurable {
    private final JPanel myPanel;
    private final JCheckBox myCreateWebXmlBox;

    WebFrameworkSupportConfigurable(FrameworkSupportModel model) {
      super(WebFacetFrameworkSupportProvider.this, model, getVersions(), getVersionLabelText());
      myPanel = new JPanel(new BorderLayout(5, 5));
      myCreateWebXmlBox = new JCheckBox("Create web.xml");
      // The checkbox starts selected, but myCreateWebXml stays false until the user clicks it.
      myCreateWebXmlBox.setSelected(true);
      myPanel.add(super.getComponent(), BorderLayout.WEST);
      myPanel.add(myCreateWebXmlBox, BorderLayout.CENTER);
      myCreateWebXmlBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          myCreateWebXml = myCreateWebXmlBox.isSelected();
        }
      });
    }

    private void updateCheckBox() {
      final FrameworkVersion version = getSelectedVersion();
      final boolean is3_0 = version != null && WebAppVersion.WebAppVersion_3_0.getValue().equals(version.getVersionName());
      // For versions other than 3.0 the box is forced on and hidden. For 3.0 it is shown and
      // mirrors myCreateWebXml, so after an unclicked start it shows unselected.
      myCreateWebXmlBox.setSelected(!is3_0 || myCreateWebXml);
      myCreateWebXmlBox.setVisible(is3_0);
    }

    @Override
    public JComponent getComponent() {
      // Refreshing here means the panel reflects the current version each time it is requested.
      updateCheckBox();
      return myPanel;
    }

    @Override
    protected void fireFrameworkVersionChanged() {
      super.fireFrameworkVersionChanged();
      // The base notification runs first, then the checkbox is updated for the newly selected
      // version.
      updateCheckBox();
    }
  }



}
