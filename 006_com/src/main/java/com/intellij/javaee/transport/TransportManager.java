/*
 * Merges transport types and hosts from every registered TransportService extension into single
 * lists and lookups. The class is obtained through ServiceManager and keeps no state of its own.
 * Each call walks the current extension list again, in extension order, and caches nothing.
 * Editing is handed to the first service that declares the requested type.
 */
package com.intellij.javaee.transport;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TransportManager {
  public TransportManager() {
  }

  public static TransportManager getInstance() {
    return ServiceManager.getService(TransportManager.class);
  }

  public boolean hasServices() {
    return TransportService.EP_NAME.hasAnyExtensions();
  }

  @SuppressWarnings({"unchecked"})
  public List<TransportType> getTypes() {
    List<TransportType> result = new ArrayList<TransportType>();
    for (TransportService service : TransportService.EP_NAME.getExtensionList()) {
      // Lists are concatenated as returned, so a type reported by two services appears twice.
      result.addAll(service.getTypes());
    }
    return result;
  }

  public List<TransportHost> getAllHosts(@Nullable Project project) {
    List<TransportHost> result = new ArrayList<TransportHost>();
    for (TransportService service : TransportService.EP_NAME.getExtensionList()) {
      result.addAll(service.getHosts(project));
    }
    return result;
  }

  public List<TransportHost> getHostsOfType(TransportType type, @Nullable Project project) {
    List<TransportHost> result = new ArrayList<TransportHost>();
    for (TransportService service : TransportService.EP_NAME.getExtensionList()) {
      for (TransportHost host : service.getHosts(project)) {
        // Types are matched by identity, not equals, so only the same type instance matches.
        if (host.getType() == type) {
          result.add(host);
        }
      }
    }
    return result;
  }

  @Nullable
  public TransportHost findHost(String hostId, @Nullable Project project) {
    for (TransportService service : TransportService.EP_NAME.getExtensionList()) {
      for (TransportHost host : service.getHosts(project)) {
        // The first host with this id wins, searching services in extension order; null is
        // returned when none matches.
        if (host.getId().equals(hostId)) {
          return host;
        }
      }
    }
    return null;
  }

  @Nullable
  public TransportHost editHostsOfType(TransportType type, TransportHost selectedHost, @Nullable Project project) {
    for (TransportService service : TransportService.EP_NAME.getExtensionList()) {
      // Only the first service that declares the type is asked; the result is null when no service
      // declares it.
      if (service.getTypes().contains(type)) {
        return service.editHostsOfType(type, selectedHost, project);
      }
    }
    return null;
  }

  public static TransportTarget createTarget() {
    TransportTarget result = new TransportTarget();
    // The id is assigned here, so callers get a target that already carries the next id from
    // TransportTarget.
    result.setId(TransportTarget.getNextId());
    return result;
  }
}
