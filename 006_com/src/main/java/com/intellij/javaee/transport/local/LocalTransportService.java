/*
 * Offers one transport type and one host, both static constants that every instance shares, so
 * getTypes and getHosts always return the same objects. Each findOrCreateHostTarget call on the
 * host gives a new target whose transfer and delete do nothing and return true. isHostLocal lets
 * callers tell this host apart by its ID alone.
 */
package com.intellij.javaee.transport.local;

import com.intellij.javaee.transport.TransportHost;
import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.javaee.transport.TransportService;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.javaee.transport.TransportType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * The transport of a server on this machine: its one host reads the files where they are, so nothing is transferred and a
 * deployment's path is its own.
 */
public class LocalTransportService extends TransportService {
  /**
   * The ID that the host's getId returns and that isHostLocal compares against, so the two stay in
   * step.
   */
  public static final String LOCAL_HOST_ID = "local";
  private static final TransportType TYPE = new TransportType("local", "Local");
  private static final TransportHost HOST = new TransportHost() {
    @Override
    public String getId() {
      return LOCAL_HOST_ID;
    }

    @Override
    public String getName() {
      return "Local";
    }

    @Override
    public TransportType getType() {
      return TYPE;
    }

    @Override
    public TransportHostTarget findOrCreateHostTarget(TransportTarget target) {
      // A new target on each call, whatever target is passed; nothing is cached.
      return new TransportHostTarget() {
        @Override
        public boolean transfer(Project project, List<com.intellij.openapi.vfs.VirtualFile> files) {
          // Reports success without touching the files.
          return true;
        }

        @Override
        public boolean delete(Project project, List<com.intellij.openapi.vfs.VirtualFile> files) {
          return true;
        }
      };
    }
  };

  public static boolean isHostLocal(@Nullable String hostId) {
    // Calls equals on the constant, so a null hostId gives false instead of throwing; "local"
    // gives true.
    return LOCAL_HOST_ID.equals(hostId);
  }

  @Override
  public Collection<TransportType> getTypes() {
    return List.of(TYPE);
  }

  @Override
  public Collection<TransportHost> getHosts(@Nullable Project project) {
    // The project is not read, so a null project still gets the one host.
    return List.of(HOST);
  }
}
