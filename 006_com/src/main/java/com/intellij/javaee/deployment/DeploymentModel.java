package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One deployment of a run configuration: its source and, where the server offers several, the way it is deployed.
 * A server's deployment provider makes its own kind; the method chosen is saved by its name.
 */
public abstract class DeploymentModel implements JDOMExternalizable {
  @NonNls private static final String DEPLOYMENT_METHOD_ATTRIBUTE = "deploymentMethod";
  private final CommonModel myParentConfiguration;
  private final DeploymentSource myDeploymentSource;
  private DeploymentMethod myDeploymentMethod;

  protected DeploymentModel(@NotNull CommonModel parentConfiguration, @NotNull DeploymentSource source) {
    myParentConfiguration = parentConfiguration;
    myDeploymentSource = source;
  }

  @NotNull
  public DeploymentSource getDeploymentSource() {
    return myDeploymentSource;
  }

  /** The artifact deployed, where the source is one; else null. */
  @Nullable
  public com.intellij.packaging.artifacts.Artifact getArtifact() {
    return myDeploymentSource instanceof ArtifactDeploymentSource ? ((ArtifactDeploymentSource)myDeploymentSource).getArtifact() : null;
  }

  /** Whether its source is still there to deploy. */
  public boolean isValid() {
    return myDeploymentSource.isValid();
  }

  public CommonModel getCommonModel() {
    return myParentConfiguration;
  }

  /** The ways this deployment can be made; none by default. */
  @NotNull
  public List<DeploymentMethod> getAvailableMethods() {
    return Collections.emptyList();
  }

  /** The method chosen, else the first one available. */
  @Nullable
  public DeploymentMethod getDeploymentMethod() {
    if (myDeploymentMethod == null) {
      List<DeploymentMethod> methods = getAvailableMethods();
      return methods.isEmpty() ? null : methods.get(0);
    }
    return myDeploymentMethod;
  }

  public void setDeploymentMethod(@Nullable DeploymentMethod deploymentMethod) {
    myDeploymentMethod = deploymentMethod;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    String name = element.getAttributeValue(DEPLOYMENT_METHOD_ATTRIBUTE);
    for (DeploymentMethod method : getAvailableMethods()) {
      if (method.getName().equals(name)) {
        myDeploymentMethod = method;
      }
    }
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    if (myDeploymentMethod != null) {
      element.setAttribute(DEPLOYMENT_METHOD_ATTRIBUTE, myDeploymentMethod.getName());
    }
  }
}
