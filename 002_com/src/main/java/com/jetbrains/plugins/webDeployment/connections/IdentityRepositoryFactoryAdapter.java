package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.ssh.legacy.SftpIdentityRepositoryFactory;
import com.jcraft.jsch.IdentityRepository;
import com.jcraft.jsch.JSch;
import org.apache.commons.vfs2.provider.sftp.IdentityRepositoryFactory;
import org.jetbrains.annotations.NotNull;

/**
 * The SSH layer's identity repository factory as the SFTP provider takes it. Two adapters of one factory are equal,
 * so that equal settings give equal connection options.
 */
public final class IdentityRepositoryFactoryAdapter implements IdentityRepositoryFactory {
  private final SftpIdentityRepositoryFactory myFactory;

  IdentityRepositoryFactoryAdapter(@NotNull SftpIdentityRepositoryFactory factory) {
    myFactory = factory;
  }

  @Override
  public IdentityRepository create(JSch jsch) {
    return myFactory.create(jsch);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IdentityRepositoryFactoryAdapter adapter && adapter.myFactory.getClass() == myFactory.getClass();
  }

  @Override
  public int hashCode() {
    return myFactory.getClass().hashCode();
  }
}
