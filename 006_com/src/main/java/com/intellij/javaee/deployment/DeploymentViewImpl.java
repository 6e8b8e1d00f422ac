/*
 * Shows a run configuration's deployment models as a list in a scroll pane. Each row shows the
 * source's name plus an icon and tooltip taken from its current deployment status. A deployment
 * listener repaints the list on the UI thread when a status changes, so the rows look up their
 * status again. Double-click or Enter opens the selected models' deployed URLs in the browser.
 * createActionGroup builds the toolbar and adds a build-on-frame-deactivation toggle when resource
 * reloading is supported.
 */
package com.intellij.javaee.deployment;

import com.intellij.ide.BrowserUtil;
import com.intellij.j2ee.openapi.impl.DeploymentManagerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.ToggleBuildOnFrameDeactivationAction;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

public class DeploymentViewImpl implements DeploymentViewEx {

  private final JPanel myMainPanel;
  /**
   * A raw list whose elements are DeploymentModel values; getSelectedModels and the renderer cast
   * them back.
   */
  private final JList myArtifactsList;
  private final Project myProject;
  private final CommonStrategy myRunConfiguration;
  private final J2EEServerInstance myServerInstance;
  private final DeploymentProvider myDeploymentProvider;

  public DeploymentViewImpl(final Project project, final CommonStrategy runConfiguration, DeploymentManagerImpl deploymentManager,
                            J2EEServerInstance serverInstance) {
    myProject = project;
    myRunConfiguration = runConfiguration;
    myServerInstance = serverInstance;
    myDeploymentProvider = runConfiguration.getDeploymentProvider();

    myMainPanel = new JPanel(new BorderLayout());
    myArtifactsList = new JBList();
    // The list content is taken once at construction; later only repaints happen.
    DefaultListModel listModel = new DefaultListModel();
    List<DeploymentModel> deployed = runConfiguration.getDeploymentSettings().getDeploymentModels();
    for (DeploymentModel model : deployed) {
      listModel.addElement(model);
    }
    myArtifactsList.setModel(listModel);
    myArtifactsList.setCellRenderer(new DeployedArtifactsListCellRenderer());
    // The view itself is passed as the Disposable argument of the registration.
    deploymentManager.addDeploymentListener(serverInstance,
        new JavaeeDeploymentListener() {
          public void deploymentStatusChanged(final DeploymentModel deploymentModel, final DeploymentStatus newStatus,
                                              final CommonModel runConfiguration) {
            // Events may arrive off the UI thread, so the repaint is scheduled with invokeLater.
            ApplicationManager.getApplication().invokeLater(
                () -> myArtifactsList.repaint()
            );
          }
        },
        this
    );

    new DoubleClickListener() {
      protected boolean onDoubleClick(MouseEvent e) {
        openContext();
        // Returning true marks the double click as handled.
        return true;
      }
    }.installOn(myArtifactsList);

    myArtifactsList.addKeyListener(
        new KeyAdapter() {
          @Override
          public void keyPressed(final KeyEvent e) {
            if(KeyEvent.VK_ENTER == e.getKeyCode()){
              // Consumes Enter so the key press goes no further once it opens the selection.
              e.consume();
              openContext();
            }
          }
        }
    );

    myMainPanel.add(ScrollPaneFactory.createScrollPane(myArtifactsList));
  }

  private void openContext() {
    List<DeploymentModel> selectedModels = getSelectedModels();
    // An empty selection does nothing.
    if (selectedModels.isEmpty()) {
      return;
    }

    // The URL provider is fetched once and used for every selected model.
    final AppServerDeployedFileUrlProvider urlProvider = (AppServerDeployedFileUrlProvider)myRunConfiguration.getIntegration().getDeployedFileUrlProvider();
    for (final DeploymentModel deploymentModel : selectedModels) {
      final String back;
      // Mapping providers build the URL from the instance and model alone; other providers are
      // asked for the "/" path of the deployed file.
      if (urlProvider instanceof ApplicationServerUrlMapping) {
        back = ((ApplicationServerUrlMapping)urlProvider).getUrlForDeployedFile(myServerInstance, deploymentModel);
      } else {
        back = urlProvider.getUrlForDeployedFile(myServerInstance, deploymentModel, "/");
      }
      // Models without a URL are skipped, and each URL found is browsed separately.
      if (back != null) {
        BrowserUtil.browse(back);
      }
    }
  }

  /**
   * Holds nothing of its own to release.
   */
  public void dispose() {
  }

  @Override
  public JComponent getComponent() {
    return myMainPanel;
  }

  @Override
  public DefaultActionGroup createActionGroup() {
    DefaultActionGroup group = new DefaultActionGroup();
    // The toolbar always starts with the registered action group, and the toggle is added only
    // when supported.
    group.add(ActionManager.getInstance().getAction("JavaeeRunDeploymentViewToolbar"));
    if (UpdatingRunningApplicationUtil.isResourcesReloadingSupported(myRunConfiguration)) {
      group.add(new ToggleBuildOnFrameDeactivationAction(myRunConfiguration));
    }
    return group;
  }

  @Override
  public String getHelpId() {
    // Overrides the null default with the deployment provider's help id.
    return myDeploymentProvider.getHelpId();
  }

  public List<DeploymentModel> getSelectedModels() {
    List<DeploymentModel> result = new ArrayList<DeploymentModel>();
    // Keeps the order in which the list returns selected values.
    for (Object selectedValue : myArtifactsList.getSelectedValues()) {
      result.add((DeploymentModel)selectedValue);
    }
    return result;
  }

  private class DeployedArtifactsListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
        final boolean cellHasFocus) {
      final Component component =  super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // value may be null, and then the default rendering is kept.
      DeploymentModel model = (DeploymentModel) value;
      if (model != null) {
        setText(model.getDeploymentSource().getPresentableName());
        // Status is looked up on every paint, which is why a plain repaint shows new states.
        DeploymentStatus status = DeploymentManager.getInstance(myProject).getDeploymentStatus(model, myRunConfiguration);
        // The status decorates the source's own icon rather than replacing it.
        setIcon(status.getIcon(model.getDeploymentSource().getIcon()));
        setToolTipText(status.getDescription());
      }
      return component;
    }
  }
}
