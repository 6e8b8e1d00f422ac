/*
 * Builds and saves the deployment-descriptor page of a Java EE facet editor. The constructor works
 * out a default parent folder for new descriptors, then creates an
 * EditingDeploymentDescriptorSetComponent. That component is fed the facet's descriptor
 * configuration, the facet type's metadata provider and an owner that rules out excluded folders.
 * createComponent places the descriptor view in a grid, with room for an optional south panel from
 * subclasses. saveData applies the edits, then creates and deletes descriptor files. isModified
 * forwards to the descriptor component.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.DeploymentDescriptorsOwnerBase;
import com.intellij.javaee.ui.EditingDeploymentDescriptorSetComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class J2EEGeneralModuleViewlets implements Disposable {
  private final JavaeeFacet myFacet;
  private final FacetEditorContext myContext;
  private final JPanel myPanel;
  private final JComponent myDDPanel;
  private final EditingDeploymentDescriptorSetComponent myDeploymentDescriptorSetComponent;

  protected final MyDeploymentDescriptorsOwner myDescriptorsOwner;

  public J2EEGeneralModuleViewlets(JavaeeFacet facet, final FacetEditorContext context) {
    myPanel = new JPanel(new GridBagLayout());
    myDDPanel = new JPanel(new BorderLayout());
    myFacet = facet;
    myContext = context;

    // Computed once here; later changes to the descriptors do not move it.
    final File defaultDDParent = getDefaultDDParent(myFacet);
    final AppServerDescriptorsMetaDataProvider metaDataProvider = ((JavaeeFacetType)myFacet.getType()).getDescriptorsMetaDataProvider();
    boolean newFacet = context.isNewFacet();
    myDescriptorsOwner = new MyDeploymentDescriptorsOwner(myFacet, context);
    myDeploymentDescriptorSetComponent = new EditingDeploymentDescriptorSetComponent(myDescriptorsOwner, myFacet.getDescriptorsContainer().getConfiguration(),
                                                                                   metaDataProvider, defaultDDParent, newFacet);
  }


  private JComponent createNorthPanel() {
    return myDDPanel;
  }

  private JComponent createDeploymentDescriptorsView() {
    return myDeploymentDescriptorSetComponent.createComponent();
  }

  /**
   * The first descriptor with a URL and a parent folder decides the result. For
   * /p/web/WEB-INF/web.xml, with a metadata directory path of WEB-INF, the parent matches
   * case-insensitively and /p/web is returned; a non-matching parent is returned as is.
   */
  private static File getDefaultDDParent(final JavaeeFacet facet) {
    final ConfigFile[] descriptors = facet.getDescriptorsContainer().getConfigFiles();
    for (ConfigFile deploymentDescriptor : descriptors) {
      final String url = deploymentDescriptor.getUrl();
      if (url != null) {
        final File defaultPath = new File(VfsUtilCore.urlToPath(url));
        //noinspection ConstantConditions
        File file = defaultPath.getParentFile();
        if (file != null) {
          if (file.getName().equalsIgnoreCase(deploymentDescriptor.getMetaData().getDirectoryPath())) {
            file = file.getParentFile();
          }
          return file.getAbsoluteFile();
        }
      }
    }
    // With no usable descriptor, it falls back to the folder that holds the module file.
    return new File(facet.getModule().getModuleFilePath()).getAbsoluteFile().getParentFile();
  }

  protected JavaeeFacet getFacet() {
    return myFacet;
  }

  public JComponent createComponent() {
    // setupViewlets adds to the shared myPanel and myDDPanel, so calling this again adds the
    // descriptor view again.
    setupViewlets();
    final JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(BorderLayout.CENTER, myPanel);
    return mainPanel;
  }

  @Nullable
  protected JComponent createSouthPanel() {
    return null;
  }

  public void saveData() {
    // Edits are applied to the descriptor component before file creation and deletion run.
    myDeploymentDescriptorSetComponent.applyChanges();

    // Runs inside CommandProcessor's undo-transparent action, so the file changes are not recorded
    // as their own undoable step.
    CommandProcessor.getInstance().runUndoTransparentAction(new Runnable() {
      public void run() {
        myDescriptorsOwner.createAndDeleteFiles(myFacet.getModule().getProject());
      }
    });
  }

  public boolean isEditing() {
    return false;
  }

  private void setupViewlets() {

    // The north panel takes row 0 with full weights; the optional south panel takes row 1 and
    // shares the extra space with it.
    myPanel.add(createNorthPanel(), new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

    final JComponent sourcePanel = createSouthPanel();
    if (sourcePanel != null) {
      myPanel.add(sourcePanel, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    }

    myDDPanel.add(createDeploymentDescriptorsView(), BorderLayout.CENTER);

  }

  public void dispose() {
  }

  public boolean isModified() {
    return myDeploymentDescriptorSetComponent.isModified();
  }

  protected FacetEditorContext getContext() {
    return myContext;
  }

  public static class MyDeploymentDescriptorsOwner extends DeploymentDescriptorsOwnerBase {
    private final JavaeeFacet myFacet;

    public MyDeploymentDescriptorsOwner(final JavaeeFacet facet, final FacetEditorContext context) {
      super(context);
      myFacet = facet;
    }

    @NonNls
    protected String getBaseDirectoryName(final ConfigFileMetaData metaData) {
      // Uses an identity check: only the WEB_XML metadata constant gets "/web", and every other
      // type gets an empty base name.
      return metaData == DeploymentDescriptorsConstants.WEB_XML_META_DATA ? "/web" : "";
    }

    public boolean canBeParentForDescriptors(final VirtualFile dir) {
      final Module module = myFacet.getModule();
      final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
      // With strict set to false, a folder that is itself an excluded root is rejected, as are
      // folders anywhere beneath one.
      for (VirtualFile excludeRoot : rootManager.getExcludeRoots()) {
        if (VfsUtilCore.isAncestor(excludeRoot, dir, false)) return false;
      }
      return true;
    }
  }
}
