/*
 * Holds the per-deployment CloudFoundry settings: type, domain choice, AppFog infrastructure id,
 * debug flag, application settings and services, and the manifest. Plain getter and setter pairs
 * carry the stored state. Methods marked Transient are kept out of XML serialization and derive
 * values from that state. They map the infra id to the AppFog enum, supply non-null settings and
 * services defaults, and infer a deployment type from the artifact when none is set.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurationBase;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CFDeploymentConfiguration extends DeploymentConfigurationBase<CFDeploymentConfiguration> {
  /**
   * Null means the type is inferred by getDeploymentType.
   */
  private CFDeploymentType myType;
  /**
   * Starts true, so a new deployment uses default URLs until a custom domain is chosen.
   */
  private boolean myDefaultDomain = true;
  private String myDomain;
  private String myInfra;
  private boolean myDebug = false;
  private CFAppSettingsImpl myAppSettings;
  private CFAppServicesImpl myAppServices;
  private CFAppServicesDomainImpl myAppServicesDomain;
  private CFAppSettingsRangeImpl myAppSettingsRange;
  private CFServicesDomainImpl myServicesDomain;
  /**
   * Starts as an empty manifest, so readers get an object unless setManifest is given null.
   */
  private CFManifest myManifest = new CFManifest();

  public CFDeploymentType getType() {
    return myType;
  }

  public void setType(CFDeploymentType type) {
    myType = type;
  }

  public boolean isDebug() {
    return myDebug;
  }

  public void setDebug(boolean debug) {
    myDebug = debug;
  }

  public CFAppSettingsImpl getAppSettings() {
    return myAppSettings;
  }

  public void setAppSettings(CFAppSettingsImpl appSettings) {
    myAppSettings = appSettings;
  }

  public CFAppServicesImpl getAppServices() {
    return myAppServices;
  }

  public void setAppServices(CFAppServicesImpl appServices) {
    myAppServices = appServices;
  }

  public String getInfra() {
    return myInfra;
  }

  public void setInfra(String infra) {
    myInfra = infra;
  }

  public boolean isDefaultDomain() {
    return myDefaultDomain;
  }

  public void setDefaultDomain(boolean defaultDomain) {
    myDefaultDomain = defaultDomain;
  }

  public String getDomain() {
    return myDomain;
  }

  public void setDomain(String domain) {
    myDomain = domain;
  }

  public CFAppSettingsRangeImpl getAppSettingsRange() {
    return myAppSettingsRange;
  }

  public void setAppSettingsRange(CFAppSettingsRangeImpl appSettingsRange) {
    myAppSettingsRange = appSettingsRange;
  }

  public CFAppServicesDomainImpl getAppServicesDomain() {
    return myAppServicesDomain;
  }

  public void setAppServicesDomain(CFAppServicesDomainImpl appServicesDomain) {
    myAppServicesDomain = appServicesDomain;
  }

  public CFServicesDomainImpl getServicesDomain() {
    return myServicesDomain;
  }

  public void setServicesDomain(CFServicesDomainImpl servicesDomain) {
    myServicesDomain = servicesDomain;
  }

  /**
   * Holds when the server has a default domain, or when it is AppFog and the id names a known
   * infra; && binds before ||, so the AppFog test belongs only to the second case.
   */
  public static boolean isDefaultDomainAvailable(CFServerConfiguration configuration, String infra) {
    return configuration.getDefaultDomain() != null || configuration.isAppFog() && getAppFogInfra(infra) != null;
  }

  @Transient
  public CFAppFogInfra getAppFogInfra() {
    return getAppFogInfra(getInfra());
  }

  @Nullable
  private static CFAppFogInfra getAppFogInfra(String infra) {
    for (CFAppFogInfra appFogInfra : CFAppFogInfra.values()) {
      if (appFogInfra.getInfra().equals(infra)) {
        return appFogInfra;
      }
    }
    return null;
  }

  @Transient
  public void setApplicationServices(CFAppServices appServices) {
    // Stores a CFAppServicesImpl built from the given services, replacing the current ones.
    setAppServices(new CFAppServicesImpl(appServices));
  }

  @Transient
  public CFAppSettings getApplicationSettings() {
    // Missing settings give a new default object that is not stored, so changes to it are not kept
    // in this configuration.
    CFAppSettings result = getAppSettings();
    if (result == null) {
      result = new CFAppSettingsImpl();
    }
    return result;
  }

  @Transient
  public CFAppServices getApplicationServices() {
    // Same fallback as getApplicationSettings: a fresh default is returned but not stored.
    CFAppServices result = getAppServices();
    if (result == null) {
      result = new CFAppServicesImpl();
    }
    return result;
  }

  @Transient
  public CFDeploymentType getDeploymentType(DeploymentSource deploymentSource, final Project project) {
    // An explicitly set type always wins over inference.
    CFDeploymentType type = getType();
    if (type != null) {
      return type;
    }
    final Artifact artifact = getArtifact(deploymentSource);
    // Only web application artifacts are inspected; any other artifact, or a source that is not an
    // artifact, gives STANDALONE.
    if (artifact != null && artifact.getArtifactType() instanceof WebApplicationArtifactType) {
      // Module and facet data are read under a read action, as the platform requires; the first
      // module with a Spring facet settles the answer as SPRING_WEB, otherwise it is JAVA_WEB.
      Boolean hasSpringFacet = ReadAction.compute(() -> {
        Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(Collections.singleton(artifact), project);
        for (Module module : modules) {
          Collection<SpringFacet> springFacets = FacetManager.getInstance(module).getFacetsByType(SpringFacet.FACET_TYPE_ID);
          if (!springFacets.isEmpty()) return true;
        }
        return false;
      });
      return hasSpringFacet ? CFDeploymentType.SPRING_WEB : CFDeploymentType.JAVA_WEB;
    }
    return CFDeploymentType.STANDALONE;
  }

  @Transient
  @Nullable
  public Artifact getArtifact(DeploymentSource deploymentSource) {
    // Only artifact sources carry an artifact; any other source type returns null.
    return deploymentSource instanceof ArtifactDeploymentSource ? ((ArtifactDeploymentSource)deploymentSource).getArtifact() : null;
  }

  public CFManifest getManifest() {
    return myManifest;
  }

  public void setManifest(CFManifest manifest) {
    myManifest = manifest;
  }
}
