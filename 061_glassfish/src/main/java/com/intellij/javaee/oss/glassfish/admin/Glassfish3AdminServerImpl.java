package com.intellij.javaee.oss.glassfish.admin;

import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.glassfish.server.GlassfishRemoteModel;
import com.intellij.javaee.oss.glassfish.server.GlassfishServerModel;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.List;

/**
 * The admin of GlassFish 3 and later: its agent ({@link GlassfishRestAgent}, from this part's own jar) reaches the domain admin
 * server on its admin port, over HTTPS where the remote settings say the server is secured.
 */
public class Glassfish3AdminServerImpl extends Glassfish3AdminServerBase {
  public Glassfish3AdminServerImpl(AgentProxyFactory agentProxyFactory, List<File> libraries, GlassfishServerModel serverModel) throws Exception {
    super(agentProxyFactory, libraries, new File(PathUtil.getJarPathForClass(GlassfishRestAgent.class)).getName(),
          GlassfishRestAgent.class.getName(), serverModel instanceof GlassfishRemoteModel && ((GlassfishRemoteModel)serverModel).SECURED,
          serverModel, false, builder -> { });
  }
}
