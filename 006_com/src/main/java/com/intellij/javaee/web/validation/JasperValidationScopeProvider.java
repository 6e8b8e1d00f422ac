package com.intellij.javaee.web.validation;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.List;

/** The external build's scope of the JSP validation: the exploded web artifacts whose JSP files are validated. */
public class JasperValidationScopeProvider {
  public static TargetTypeBuildScope createJspValidationScope(List<Artifact> artifacts) {
    return TargetTypeBuildScope.newBuilder().setTypeId("jasper-validation").setForceBuild(true)
      .addAllTargetId(ContainerUtil.map(artifacts, Artifact::getName)).build();
  }
}
