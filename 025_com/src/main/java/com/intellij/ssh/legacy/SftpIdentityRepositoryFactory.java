package com.intellij.ssh.legacy;

import com.jcraft.jsch.IdentityRepository;
import com.jcraft.jsch.JSch;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the identity repository (the keys offered on login) for a JSch session, such as one over the authentication
 * agent.
 */
@FunctionalInterface
public interface SftpIdentityRepositoryFactory {
  @NotNull IdentityRepository create(@NotNull JSch jsch);
}
