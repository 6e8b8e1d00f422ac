package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * A deployment whose web context root may be set: by default the server picks it; else the one given is used. Both are
 * saved with the deployment (as its public fields).
 */
public class JavaeeDeploymentModelWithContext extends DeploymentModel {
  public boolean DEFAULT_CONTEXT_ROOT = true;
  public String CONTEXT_ROOT = "";

  public JavaeeDeploymentModelWithContext(@NotNull CommonModel parentConfiguration, @NotNull DeploymentSource source) {
    super(parentConfiguration, source);
  }

  public boolean isDefaultContextRoot() {
    return DEFAULT_CONTEXT_ROOT;
  }

  public void setDefaultContextRoot(boolean defaultContextRoot) {
    DEFAULT_CONTEXT_ROOT = defaultContextRoot;
  }

  public String getContextRoot() {
    return CONTEXT_ROOT;
  }

  public void setContextRoot(String contextRoot) {
    CONTEXT_ROOT = contextRoot;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
