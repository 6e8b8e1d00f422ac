/*
 * Application server backed by a library whose name is the server name, plus libraries per
 * framework type and integration-specific persistent data. It is stored as XML:
 * DefaultJDOMExternalizer writes the public SOURCE_INTEGRATION_NAME field, and the persistent data
 * goes into a DATA child element. Reading finds the integration by that name through
 * AppServerIntegrationsManager and uses its helper to create an empty data instance before filling
 * it from DATA. The generic integration is stored under its old name and mapped back to the new
 * name on reading.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.framework.FrameworkType;
import com.intellij.j2ee.appServerIntegrations.ApplicationServerConfigurable;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersModelProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServerImpl implements ApplicationServer, JDOMExternalizable {
  @NonNls private static final String DATA_ELEMENT = "DATA";
  @NonNls private static final String OLD_GENERIC_SERVER_NAME = "Generic Application Server";
  @NonNls private static final String NEW_GENERIC_SERVER_NAME = "JSR45 Compatible Application Server";
  /**
   * Presentable name of the integration that created this server; as a public field it is what
   * DefaultJDOMExternalizer writes and reads.
   */
  public String SOURCE_INTEGRATION_NAME = "";
  private final Library myLibrary;
  /**
   * Holds at most one library per framework type; adding again for a type replaces the earlier
   * library.
   */
  private final Map<FrameworkType, Library> myFrameworkLibraries = new HashMap<>();
  /**
   * Not final because readExternal replaces it; null when the integration has no helper or the
   * helper returns no instance.
   */
  private ApplicationServerPersistentData myPersistentData;

  public ApplicationServerImpl(@NotNull Library library, final ApplicationServerPersistentData persistentData) {
    myLibrary = library;
    myPersistentData = persistentData;
  }

  public void addFrameworkLibrary(@NotNull FrameworkType frameworkType, @NotNull Library library) {
    myFrameworkLibraries.put(frameworkType, library);
  }

  public void removeFrameworkLibrary(@NotNull FrameworkType frameworkType) {
    myFrameworkLibraries.remove(frameworkType);
  }

  public String getName() {
    return myLibrary.getName();
  }

  public String toString() {
    return getName();
  }

  public ApplicationServerConfigurable createConfigurable(final ApplicationServersModelProvider modelProvider) {
    return new ApplicationServerConfigurable(this, modelProvider);
  }

  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
    if (OLD_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) {
      SOURCE_INTEGRATION_NAME = NEW_GENERIC_SERVER_NAME;
    }
    final AppServerIntegration integration = AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
    // Reading fails when no integration currently has the stored name.
    if (integration == null) throw new InvalidDataException("Can't find integration");
    final Element dataElement = element.getChild(DATA_ELEMENT);
    final ApplicationServerHelper helper = integration.getApplicationServerHelper();
    // Any earlier data is discarded; without a helper the data becomes null and a DATA element is
    // ignored.
    myPersistentData = helper == null ? null : helper.createPersistentDataEmptyInstance();
    if (dataElement != null && myPersistentData != null) {
      myPersistentData.readExternal(dataElement);
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    // Swaps to the old generic name only while writing and restores it right after, so in memory
    // the field keeps the new name.
    String integrationName = SOURCE_INTEGRATION_NAME;
    if (NEW_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) {
      SOURCE_INTEGRATION_NAME = OLD_GENERIC_SERVER_NAME;
    }
    DefaultJDOMExternalizer.writeExternal(this, element);
    SOURCE_INTEGRATION_NAME = integrationName;
    // No DATA element is written when there is no data; readExternal then keeps the helper's empty
    // instance.
    if (myPersistentData != null) {
      final Element dataElement = new Element(DATA_ELEMENT);
      element.addContent(dataElement);
      myPersistentData.writeExternal(dataElement);
    }
  }

  @Override
  @Nullable
  public AppServerIntegration getSourceIntegration() {
    // Looked up on every call, so it is null whenever no integration has the stored name.
    return AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
  }

  @Override
  @NotNull
  public Library getLibrary() {
    return myLibrary;
  }

  @Override
  @NotNull
  public Collection<Library> getFrameworkLibraries() {
    // A live view of the map's values, so later additions and removals show through.
    return myFrameworkLibraries.values();
  }

  @Nullable
  public Library getFrameworkLibrary(@NotNull FrameworkType type) {
    return myFrameworkLibraries.get(type);
  }

  public ApplicationServerPersistentData getPersistentData() {
    return myPersistentData;
  }

  public boolean isDisposed() {
    // The library must be a LibraryEx; the disposed state is taken from the library itself.
    return ((LibraryEx)myLibrary).isDisposed();
  }

  public void setSourceIntegrationName(final String name) {
    SOURCE_INTEGRATION_NAME = name;
  }
}
