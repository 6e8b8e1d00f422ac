/*
 * Shows the configured application servers by name in a combo box that is filled once, at
 * construction. myServers keeps the server objects at the same indices as the combo items, so the
 * selected index maps back to a server. Both are ordered by the comparator from
 * AddAppServerSupportUtil before filling. addSupport adds the selected server's library to the
 * module's root model when there is one.
 */
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServers.supportProvider.AddAppServerSupportUtil;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;

/**
 * The application server option of the add-framework page: one of the servers set up, by name; adding support makes the
 * chosen server's library a dependency of the module.
 */
public class AppServerSupportConfigurable extends FrameworkSupportInModuleConfigurable {
  private final FrameworkSupportModel myModel;
  private final JComboBox<String> myServerCombo = new JComboBox<>();
  private final List<ApplicationServer> myServers = new ArrayList<>();

  public AppServerSupportConfigurable(@NotNull FrameworkSupportModel model) {
    myModel = model;
    ApplicationServersManager manager = ApplicationServersManager.getInstance();
    // If the service is missing, the list and combo stay empty, so getSelectedServer returns null
    // and addSupport adds nothing.
    if (manager != null) {
      myServers.addAll(manager.getApplicationServers());
      // The sort comes before the combo is filled, so item i of the combo is always
      // myServers.get(i).
      myServers.sort(AddAppServerSupportUtil.createAppServerComparator());
    }
    for (ApplicationServer server : myServers) {
      // Servers that share a name appear twice but are still told apart by their index.
      myServerCombo.addItem(server.getName());
    }
  }

  @Nullable
  public ApplicationServer getSelectedServer() {
    int index = myServerCombo.getSelectedIndex();
    // getSelectedIndex gives -1 when nothing is selected, and the bounds check turns that into
    // null.
    return index >= 0 && index < myServers.size() ? myServers.get(index) : null;
  }

  @Override
  public JComponent createComponent() {
    return myServerCombo;
  }

  @Override
  public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel,
                         @NotNull ModifiableModelsProvider modifiableModelsProvider) {
    ApplicationServer server = getSelectedServer();
    Library library = server != null ? server.getLibrary() : null;
    // A selected server without a library adds no dependency and raises no error.
    if (library != null) {
      rootModel.addLibraryEntry(library);
    }
  }
}
