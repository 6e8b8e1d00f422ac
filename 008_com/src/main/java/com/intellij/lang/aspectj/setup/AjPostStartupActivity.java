/*
 * Runs after a project opens to warn the user about the aspect path entries listed in the stored
 * AjcSettings configuration. Outside unit tests and the default project, it checks a per-project
 * flag; if the flag is unset, it loads the settings file, extracts the entry names with XPath and
 * shows a warning that lists them. The flag is set whether or not anything was found, so the check
 * happens once per project.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.configurationStore.StateStorageManager;
import com.intellij.configurationStore.StoreUtilKt;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.components.impl.stores.IProjectStore;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.project.ProjectKt;
import com.intellij.util.containers.FList;

import java.io.File;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AjPostStartupActivity implements StartupActivity.DumbAware {
  private static final String ASPECT_PATH_NOTIFICATION_KEY = "aspect.path.notification.shown";

  @Override
  public void runActivity(@NotNull Project project) {
    if (!ApplicationManager.getApplication().isUnitTestMode() && !project.isDefault()) {
      PropertiesComponent properties = PropertiesComponent.getInstance(project);
      if (!properties.isValueSet(ASPECT_PATH_NOTIFICATION_KEY)) {
        Element configElement = getConfigElement(project);
        if (configElement != null) {
          List<String> libNames = getAspectPathEntries(configElement);
          if (!libNames.isEmpty()) {
            // Each name is wrapped in bold tags and a period closes the list, so the names a and b
            // become <b>a</b><b>b</b>.
            String message = AspectJBundle.message("migration.project.aspectpath", "<b>" + StringUtil.join(libNames,"</b><b>") + "</b>.");
            Notifications.Bus.notify(new Notification("AspectJ", AspectJBundle.message("plugin.title"), message, NotificationType.WARNING), project);
          }
        }
        // Set after the check regardless of the outcome, so the settings file is read at most once
        // per project.
        properties.setValue(ASPECT_PATH_NOTIFICATION_KEY, true);
      }
    }
  }

  @Nullable
  private static Element getConfigElement(@NotNull Project project) {
    IProjectStore store = ProjectKt.getStateStore(project);
    State stateSpec = StoreUtilKt.getStateSpec(AjIdeaCompilerSettings.class);
    // Only directory-based projects are inspected; for other storage schemes the result is null.
    if (stateSpec != null && store.getStorageScheme() == StorageScheme.DIRECTORY_BASED) {
      StateStorageManager sm = store.getStorageManager();
      for (Storage spec : stateSpec.storages()) {
        try {
          StateStorage storage = sm.getStateStorage(spec);
          // Storages without saved state for the component are skipped; the first one that has
          // state decides the result.
          if (!storage.hasState(stateSpec.name(), false)) continue;
          File file = new File(sm.expandMacros(spec.value()));
          // A missing file gives null at once, without trying the remaining storages.
          return file.exists() ? JDOMUtil.load(file) : null;
        }
        catch (Throwable e) {
          // A failure for one storage is logged at debug level, and the loop moves on to the next
          // storage.
          Logger.getInstance(AjPostStartupActivity.class).debug(e);
        }
      }
    }
    return null;
  }

  private static List<String> getAspectPathEntries(Element configElement) {
    FList<String> libNames = FList.emptyList();
    try {
      XPath xpath = XPathFactory.newInstance().newXPath();
      InputSource source = new JDOMSource(configElement).getInputSource();
      // Selects the value attribute of each option nested one element below the aspectPath option
      // of the AjcSettings component.
      NodeList nodes = (NodeList)xpath
        .evaluate("/project/component[@name='AjcSettings']/option[@name='aspectPath']/*/option/@value", source, XPathConstants.NODESET);
      for (int i = 0; i < nodes.getLength(); i++) {
        String libName = nodes.item(i).getNodeValue();
        // Prepending reverses the document order: nodes a then b yield the list b, a.
        libNames = libNames.prepend(libName);
      }
    }
    catch (XPathExpressionException e) {
      // If the expression fails, the error is logged and the names collected so far are returned,
      // which may be an empty list.
      Logger.getInstance(AjPostStartupActivity.class).warn(e);
    }
    return libNames;
  }
}
