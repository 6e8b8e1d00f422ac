/*
 * Connects to a GlassFish 2 server through an agent built by the base class from the bundled
 * specifics jar and a fixed agent class name. It supplies two things per deployment: a name taken
 * from the source file, and a "need.context.root" flag. The flag is computed only for remote
 * deployments, from the first GlassFish web root found among the facets packed into the deployed
 * artifact.
 */
package com.intellij.javaee.oss.glassfish.admin;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.glassfish.GlassfishUtil;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.javaee.oss.server.JavaeeServerInstanceImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Glassfish2AdminServerImpl extends JavaeeAgentAdminServerBase {
  private static final String SPECIFICS_MODULE_NAME = "intellij.javaee.appServers.glassfish.v2.agent.rt";
  private static final String SPECIFICS_JAR_PATH = "specifics/glassfish2-specifics.jar";

  public Glassfish2AdminServerImpl(AgentProxyFactory agentProxyFactory, List<File> libraries) throws Exception {
    super(agentProxyFactory, libraries, Collections.emptyList(),
          SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH, "com.intellij.javaee.oss.glassfish.agent.Glassfish2Agent");
  }

  @Override
  @NotNull
  protected String getDeploymentName(DeploymentModel deployment, File source) {
    // A directory keeps its full name, so "shop.war" stays "shop.war"; an archive file loses its
    // extension, so "shop.war" becomes "shop".
    return source.isDirectory() ? source.getName() : FileUtil.getNameWithoutExtension(source);
  }

  @Override
  protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) {
    // Boolean.toString yields "true" or "false", the string form the parameter map carries to the
    // agent.
    deployParameters.put("need.context.root", isNeedContextRoot(deployment).toString());
  }

  
  /**
   * Returns true only for a remote deployment whose artifact includes a facet with a GlassFish web
   * root whose context root is empty. A local deployment, a null artifact, or no such facet leaves
   * the result false.
   */
  private static Boolean isNeedContextRoot(DeploymentModel deployment) {
    // A Ref is used because the read-action lambda cannot assign to a local variable.
    Ref<Boolean> resultRef = new Ref<>(false);
    
    if (JavaeeServerInstanceImpl.isRemote(deployment)) {
      Project project = deployment.getCommonModel().getProject();
      Artifact artifact = deployment.getArtifact();
      if (artifact != null) {
        Collection<JavaeeFacet> webFacets =
          JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(project, artifact, null);
        
        for (JavaeeFacet facet : webFacets) {
          GlassfishWebRoot web = GlassfishUtil.getWebRoot(facet);
          if (web != null) {
            // The web root's context root value is read inside a read action, and the lambda
            // records its finding in the shared Ref.
            ApplicationManager.getApplication().runReadAction(() -> {
              if (StringUtil.isEmpty(web.getContextRoot().getValue())) {
                resultRef.set(true);
              }
            });
            // The loop stops at the first facet with a web root, whatever its context root holds,
            // so any later facets are never checked.
            break;
          }
        }
      }
    }
    
    return resultRef.get();
  }

}
