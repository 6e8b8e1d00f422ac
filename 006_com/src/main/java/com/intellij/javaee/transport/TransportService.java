package com.intellij.javaee.transport;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** A provider of transport types and their hosts (registered under {@code com.intellij.javaee.transportService}). */
public abstract class TransportService {
  public static final ExtensionPointName<TransportService> EP_NAME = ExtensionPointName.create("com.intellij.javaee.transportService");

  public abstract Collection<TransportType> getTypes();

  public abstract Collection<TransportHost> getHosts(@Nullable Project project);

  /** Lets the user edit the hosts of the type; gives the host chosen, or null. */
  @Nullable
  public TransportHost editHostsOfType(TransportType type, TransportHost selectedHost, @Nullable Project project) {
    return selectedHost;
  }
}
