/*
 * Settings panel for the ordered list of application servers whose server-specific validators are
 * used, for either a facet or an artifact type. The constructor records each registered server
 * whose integration offers a validator, and only those servers can be added. myValidatorOwners is
 * the working copy: reset loads it from the manager, and the add and remove buttons edit it.
 * refreshList mirrors it into the list model, isModified compares it with the manager's owners,
 * and apply writes it back. The button actions use myServersList, so createComponent must run
 * before they fire.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerSpecificValidator;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

public class AppServerSpecificValidatorsConfigurable implements UnnamedConfigurable {
  /**
   * Maps each server to its validator's display name; the key set is the set of servers that can
   * be chosen.
   */
  private final Map<ApplicationServer, String> myServer2ValidatorName;
  /**
   * Order counts here, because isModified uses List.equals, which compares element by element.
   */
  private List<ApplicationServer> myValidatorOwners = new ArrayList<ApplicationServer>();
  private JList<ApplicationServer> myServersList;
  private final DefaultListModel<ApplicationServer> myListModel = new DefaultListModel<ApplicationServer>();
  private final AppServerSpecificValidatorsManager myValidatorsManager;

  public AppServerSpecificValidatorsConfigurable(JavaeeFacet facet, ArtifactType artifactType, Project project, AppServerSpecificValidatorsManager validatorsManager) {
    myValidatorsManager = validatorsManager;
    myServer2ValidatorName = new HashMap<ApplicationServer, String>();
    final List<ApplicationServer> allServers = ApplicationServersManager.getInstance().getApplicationServers();
    for (ApplicationServer server : allServers) {
      final  AppServerIntegration integration = server.getSourceIntegration();
      if (integration != null) {
        // A non-null facet selects the facet-based lookup; otherwise the validator is looked up by
        // artifact type and project.
        final AppServerSpecificValidator validator = (facet != null) ? integration.getAppServerSpecificValidator(facet, server)
                                                     : integration.getAppServerSpecificValidator(server, artifactType, project);
        if (validator != null) {
          myServer2ValidatorName.put(server, validator.getDisplayName());
        }
      }
    }
  }

  public JComponent createComponent() {
    myServersList = new JBList(myListModel);
    myServersList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        // A server with a known validator shows the formatted message of validator name and server
        // name. An owner loaded from the manager that has no entry in the map falls back to its
        // plain name.
        final ApplicationServer server = (ApplicationServer)value;
        if (server != null) {
          final String validatorName = myServer2ValidatorName.get(server);
          if (validatorName != null) {
            value = J2EEBundle.message("appserver.validator.presentable.text", new Object[] {validatorName, server.getName()});
          } else {
            value = server.getName();
          }
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });

    final JPanel panel = ToolbarDecorator.createDecorator(myServersList).
      setAddAction(new AnActionButtonRunnable() {
        public void run(AnActionButton button) {
          // The popup offers only servers that have a validator and are not already in the list.
          final List<ApplicationServer> serversList = getNotUsedServers();
          final ListPopup listPopup = JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<ApplicationServer>(null, serversList) {
            public PopupStep onChosen(final ApplicationServer selectedValue, boolean finalChoice) {
              // doFinalStep runs this after the popup closes: the chosen server is appended, the
              // list is rebuilt, and the new entry is selected and scrolled into view.
              return doFinalStep(new Runnable() {
                public void run() {
                  myValidatorOwners.add((selectedValue));
                  refreshList();
                  myServersList.setSelectedValue(selectedValue, true);

                }
              });
            }
          });
          listPopup.show(button.getPreferredPopupPoint());
        }
      }).setRemoveAction(new AnActionButtonRunnable() {
      public void run(AnActionButton button) {
        // Every selected server is removed, then the selection is kept near the old position. For
        // example, removing index 3 from a list of 4 leaves size 3, so the index is clamped to 2.
        // An emptied list gives -1, and nothing is selected.
        final Object[] selectedValues = myServersList.getSelectedValues();
        int index = myServersList.getSelectedIndex();
        for (Object selectedValue : selectedValues) {
          final ApplicationServer server = (ApplicationServer)selectedValue;
          myValidatorOwners.remove(server);
        }
        refreshList();
        index = Math.max(index, 0);
        index = Math.min(index, myServersList.getModel().getSize() - 1);
        if (index >= 0) {
          myServersList.setSelectedIndex(index);
        }
      }
    }).setAddActionUpdater(new AnActionButtonUpdater() {
      @Override
      public boolean isEnabled(AnActionEvent e) {
        // Add is disabled once every server with a validator has been chosen.
        return !getNotUsedServers().isEmpty();
      }
    }).setRemoveActionUpdater(new AnActionButtonUpdater() {
      @Override
      public boolean isEnabled(AnActionEvent e) {
        return myServersList.getSelectedValue() != null;
      }
    }).disableUpDownActions().createPanel();

    UIUtil.addBorder(panel,
                       IdeBorderFactory.createTitledBorder(J2EEBundle.message("title.appserver.specific.validators"), false));

    return panel;
  }

  private List<ApplicationServer> getNotUsedServers() {
    // Copies the key set and drops the chosen owners. It comes from a HashMap, so the popup order
    // is not defined.
    final List<ApplicationServer> serversList = new ArrayList<ApplicationServer>(myServer2ValidatorName.keySet());
    serversList.removeAll(myValidatorOwners);
    return serversList;
  }

  public boolean isModified() {
    return !myValidatorOwners.equals(Arrays.asList(myValidatorsManager.getValidatorOwners()));
  }

  public void apply() {
    myValidatorsManager.setValidatorsOwners(myValidatorOwners.toArray(new ApplicationServer[0]));
  }

  public void reset() {
    final ApplicationServer[] servers = myValidatorsManager.getValidatorOwners();
    // Copied into an ArrayList because Arrays.asList returns a fixed-size list, on which the add
    // action's add call would throw.
    myValidatorOwners = new ArrayList<ApplicationServer>(Arrays.asList(servers));
    refreshList();
  }

  private void refreshList() {
    // Rebuilds the model from scratch so the visible list always matches myValidatorOwners in
    // content and order.
    myListModel.removeAllElements();
    for (ApplicationServer server : myValidatorOwners) {
      myListModel.addElement(server);
    }
  }
}
