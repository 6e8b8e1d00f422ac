// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices;

import com.intellij.navigation.ItemPresentation;
import javax.swing.JComponent;

public interface EndpointsViewProvider<G, E> {
  /** The URL targets of the endpoints selected in the view. */
  com.intellij.openapi.actionSystem.DataKey<Iterable<com.intellij.microservices.url.UrlTargetInfo>> URL_TARGET_INFO =
    com.intellij.openapi.actionSystem.DataKey.create("endpoints.url.target.info");

  default ItemPresentation getFrameworkPresentation() {
    return null;
  }

  default String getFrameworkTag() {
    return "";
  }

  default ItemPresentation getGroupPresentation(G group) {
    return null;
  }

  default Object getGroupData(G group, String dataId) {
    return null;
  }

  default boolean isValidGroup(G group) {
    return false;
  }

  default ItemPresentation getEndpointPresentation(G group, E endpoint) {
    return null;
  }

  default Object getEndpointData(G group, E endpoint, String dataId) {
    return null;
  }

  default JComponent getEndpointDetails(G group, E endpoint) {
    return null;
  }

  default boolean isValidEndpoint(G group, E endpoint) {
    return false;
  }

  /** Whether a group gives URL targets in the view. */
  com.intellij.openapi.actionSystem.DataKey<Boolean> GROUP_URL_TARGET_INFO = com.intellij.openapi.actionSystem.DataKey.create("endpoints.group.url.target.info");
}
