/*
 * Edits WebSphere server settings. When the chosen home has no detected version but
 * WebSphereVersionUtil reports the product there, it looks for an i2analyze/deploy-dev/wlp folder
 * beside that home and shows a warning whose quick fix switches the home to that folder.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.oss.server.JavaeePersistentDataEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

public class WebSpherePersistentDataEditor extends JavaeePersistentDataEditor<WebSpherePersistentData>{

  public WebSpherePersistentDataEditor() {
    super(WebSphereIntegration.getInstance());
  }

  @Override
  protected void onHomeChanged() {
    String home = getHome();
    if (getVersion() == null && WebSphereVersionUtil.isPlgProductExist(home)) {
      // getParentFile gives null for a home path with no parent, which ends the check.
      File ibmHome = FileUtil.getParentFile(new File(home));
      if (ibmHome != null) {
        // toSystemDependentName turns the slashes into the platform separator before the path is
        // joined to the parent folder.
        File i2analyzeWlpDir = new File(ibmHome, FileUtil.toSystemDependentName("i2analyze/deploy-dev/wlp"));
        final String i2analyzeWlpDirPath = i2analyzeWlpDir.getAbsolutePath();
        if (FileUtil.exists(i2analyzeWlpDirPath)) {
          final ConfigurationException exception = new ConfigurationException(WebSphereBundle.message("quickfix.suggest.home.path", i2analyzeWlpDirPath), "Warning");
          exception.setQuickFix(() -> setHomePath(i2analyzeWlpDirPath));
          showQuickFix(exception);
        }
      }
    }
  }

}
