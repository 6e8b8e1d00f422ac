/*
 * Builds the names a deployed web app's object may be looked up under, from its final context
 * root; the single-name method throws, so callers need the name array.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.javaee.oss.jetty.server.JettyDeploymentModel;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

public class JettyVersion741Handler extends JettyVersion7HandlerBase {
  @Override
  public String[] getWebAppObjectNames(JettyDeploymentModel deployment, File webApp) {
    final String contextRoot = deployment.getFinalContextRoot(webApp);
    // The root context "/" becomes "ROOT", and "/shop" becomes "shop", which gives names for both
    // "shop" and "/shop".
    final String nameAttribute = "/".equals(contextRoot) ? "ROOT" : StringUtil.trimStart(contextRoot, "/");
    return new String[] {createWebAppObjectName(nameAttribute), createWebAppObjectName("/" + nameAttribute)};
  }

  @Override
  protected String getWebAppObjectName(JettyDeploymentModel deployment, File webApp) {
    throw new UnsupportedOperationException();
  }
}
