/*
 * Keeps the application-wide list of configured application servers, each backed by a library of
 * the same name in a dedicated library table that is registered when the manager is built. The
 * persisted state is one "state" element holding a ServerDK element per server, the serialized
 * library table, and copies of server elements that could not be read on load. Edits go through a
 * modifiable model that stages added and deleted servers alongside library-table changes and
 * applies them in commit. A listener installed by initializeComponent turns library add, rename
 * and remove events into server events for registered listeners.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.impl.FrameworkTypeUtil;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryProperties;
import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.NullableFunction;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "AppserversManager", storages = @Storage(value = "javaeeAppServers.xml", roamingType = RoamingType.DISABLED))
public class ApplicationServersManagerImpl extends ApplicationServersManager implements Disposable, PersistentStateComponent<Element> {
  private static final Logger LOG = Logger.getInstance(ApplicationServersManagerImpl.class);
  private static final String LIBRARY_TABLE_ELEMENT_NAME = "LibraryTable";
  private static final String ATTRIBUTE_NAME = "NAME";
  private static final String SERVER_DK_ELEMENT = "ServerDK";
  /**
   * Live list of committed servers, handed out directly by getApplicationServers; its order drives
   * resort, and it is changed by loadState, by commit and by the removal listener.
   */
  private final List<ApplicationServer> myServerDKs = new ArrayList<ApplicationServer>();
  private final EventDispatcher<ApplicationServersManagerListener> myDispatcher = EventDispatcher.create(ApplicationServersManagerListener.class);
  /**
   * Holds both each server's main library and its framework libraries; loadState pairs them back
   * to servers by name.
   */
  private final AppServersLibraryTable myLibraryTable;
  /**
   * Server elements whose readExternal threw InvalidDataException; getState writes them back so
   * they are not lost on save.
   */
  private final List<Element> myUnresolvedServerElements = new ArrayList<Element>();
  public static final LibraryTablePresentation APP_SERVER_LIBRARY_TABLE_PRESENTATION = new LibraryTablePresentation() {
    @NotNull
    public String getDisplayName(boolean plural) {
      // Passes 2 or 1 as a count parameter, so the bundle message can pick the plural or singular
      // wording.
      return J2EEBundle.message("appserver.library.display.name", plural ? 2 : 1);
    }

    @NotNull
    public String getDescription() {
      return J2EEBundle.message("libraries.node.text.application.server");
    }

    @NotNull
    public String getLibraryTableEditorTitle() {
      return J2EEBundle.message("library.configure.appserver.title");
    }
  };

  public ApplicationServersManagerImpl(LibraryTablesRegistrar libraryTablesRegistrar) {
    myLibraryTable = new AppServersLibraryTable();
    // Registering makes the table visible among the library tables, and Disposer.register ties its
    // disposal to this manager.
    libraryTablesRegistrar.registerLibraryTable(myLibraryTable);
    Disposer.register(this, myLibraryTable);
  }

  /**
   * Creates and commits one new server through a fresh modifiable model obtained from
   * getInstance(). When the integration has no helper, or the helper cannot find the server jars,
   * serverInfo stays null: the integration's presentable name becomes the default name and the
   * server gets no default libraries.
   */
  public ApplicationServer createServer(AppServerIntegration integration, ApplicationServerPersistentData serverData) {
    final ApplicationServersManager serversManager = getInstance();
    final ApplicationServersManagerModifiableModel model = serversManager.createModifiableModel();

    ApplicationServerInfo serverInfo = null;
    try {
      final ApplicationServerHelper helper = integration.getApplicationServerHelper();
      if (helper != null) {
        serverInfo = helper.getApplicationServerInfo(serverData);
      }
    }
    catch (CantFindApplicationServerJarsException e) {
      // Missing jars are logged at info level only; creation continues with integration defaults.
      LOG.info(e);
    }

    // Collects the names of all existing servers, so the generated name clashes with none of them.
    final UniqueNameGenerator generator = new UniqueNameGenerator(serversManager.getApplicationServers(),
                                                                  new NullableFunction<ApplicationServer, String>() {
                                                                    @Override
                                                                    public String fun(ApplicationServer o) {
                                                                      return o.getName();
                                                                    }
                                                                  });
    final String defaultName = serverInfo != null ? serverInfo.getDefaultName() : integration.getPresentableName();
    final String name = generator.generateUniqueName(defaultName);

    // An empty array makes createNewApplicationServer create a library with no roots.
    final File[] libraries = serverInfo != null ? serverInfo.getDefaultLibraries() : new File[0];
    final ApplicationServer server = model.createNewApplicationServer(name, libraries, serverData);
    server.setSourceIntegrationName(integration.getPresentableName());

    // Commit changes the library table, so it runs in a write action; runAndWait blocks, so the
    // server is committed by the time it is returned.
    WriteAction.runAndWait(() -> model.commit());
    return server;
  }

  public void initializeComponent() {
    // Passing this as parent disposable removes the listener when the manager is disposed; until
    // this runs, library events produce no server events.
    myLibraryTable.addListener(new ApplicationServersLibraryTableListener(), this);
  }

  public void dispose() {
  }

  @Nullable
  public Element getState() {
    // Writes ServerDK elements first, then the library table element only if it has content, then
    // the unresolved elements.
    Element element = new Element("state");
    final Element libraryTableElement = new Element(LIBRARY_TABLE_ELEMENT_NAME);
    myLibraryTable.writeExternal(libraryTableElement);
    for (ApplicationServer applicationServer : getApplicationServers()) {
      Element serverDKElement = new Element(SERVER_DK_ELEMENT);
      serverDKElement.setAttribute(ATTRIBUTE_NAME, applicationServer.getName());
      ((JDOMExternalizable)applicationServer).writeExternal(serverDKElement);
      element.addContent(serverDKElement);
    }

    if (!JDOMUtil.isEmpty(libraryTableElement)) {
      element.addContent(libraryTableElement);
    }

    for (Element serverElement : myUnresolvedServerElements) {
      // Adds clones, so the stored elements never gain a parent in the returned tree and can be
      // reused on every later save.
      element.addContent((Element)serverElement.clone());
    }

    return element;
  }

  public void loadState(@NotNull Element element) {
    // Unresolved elements from an earlier load are cleared here, so repeated loads do not add to
    // that list.
    myServerDKs.clear();
    // Servers from an earlier load are dropped too, so the list rebuilt below holds only what this
    // element describes.
    myUnresolvedServerElements.clear();
    final Element libraryTableElement = element.getChild(LIBRARY_TABLE_ELEMENT_NAME);
    if (libraryTableElement != null) {
      // Reading replaces the table's libraries, so libraries from a previous load do not mix with
      // the newly read ones; the registered table itself stays in use.
      try {
        myLibraryTable.readExternal(libraryTableElement);
      }
      catch (InvalidDataException e) {
        LOG.error(e);
      }
    }
    // Each ServerDK element becomes a server only if it has a NAME attribute and a library of that
    // name exists; elements failing either check are dropped and are not kept for saving.
    List serverDKElements = element.getChildren(SERVER_DK_ELEMENT);
    final List<Library> unknownLibraries = new ArrayList<Library>(Arrays.asList(myLibraryTable.getLibraries()));
    // Maps framework type ids to types; a framework library whose recorded id is not in this map
    // is not attached to its server.
    final Map<String, FrameworkType> frameworkTypes = FrameworkTypeUtil.computeFrameworkTypeByIdMap();
    for (Object data : serverDKElements) {
      final Element serverElement = (Element)data;
      final String dkName = serverElement.getAttributeValue(ATTRIBUTE_NAME);
      if (dkName == null) continue;
      final Library library = myLibraryTable.getLibraryByName(dkName);
      if (library == null) continue;
      unknownLibraries.remove(library);
      // Starts with null persistent data; readExternal below fills it from the element.
      final ApplicationServerImpl server = new ApplicationServerImpl(library, null);
      final List<Pair<Library, AppServerFrameworkLibraryProperties>> frameworkLibraries = myLibraryTable.getApplicationServerFrameworkLibraries(dkName);
      for (Pair<Library, AppServerFrameworkLibraryProperties> pair : frameworkLibraries) {
        final FrameworkType type = frameworkTypes.get(pair.getSecond().getFrameworkTypeId());
        if (type != null) {
          final Library frameworkLibrary = pair.getFirst();
          unknownLibraries.remove(frameworkLibrary);
          server.addFrameworkLibrary(type, frameworkLibrary);
        }
      }
      try {
        // A server is added to the list only after it reads successfully.
        server.readExternal(serverElement);
        myServerDKs.add(server);
      }
      catch(InvalidDataException ignored) {
        // keep unreadable server entries so they are written back on save
        myUnresolvedServerElements.add(JDOMUtil.internElement(serverElement));
      }
    }
  }

  /**
   * Returns the field itself, so callers see later loads, commits and removals.
   */
  public List<ApplicationServer> getApplicationServers() {
    return myServerDKs;
  }

  @Override
  public List<ApplicationServer> getApplicationServers(AppServerIntegration[] integrations) {
    // Keeps only servers whose source integration is one of the given instances, ordered by
    // resort.
    return filter(Arrays.asList(integrations), getApplicationServers());
  }

  private List<ApplicationServer> filter(List<AppServerIntegration> integrations, List<ApplicationServer> servers) {
    List<ApplicationServer> result = new ArrayList<ApplicationServer>();
    for (AppServerIntegration integration : integrations) {
      // Results are gathered per integration in array order, then reordered by resort, which
      // discards that grouping.
      result.addAll(filter(integration, servers));
    }
    return resort(result);
  }

  // orders servers by their position in the registered list, last registered first
  private List<ApplicationServer> resort(List<ApplicationServer> result) {
    Collections.sort(result, new Comparator<ApplicationServer>() {
      public int compare(final ApplicationServer applicationServer, final ApplicationServer applicationServer1) {
        // Subtracts indices in reverse: with a at index 0 and b at index 2, compare(a, b) is 2 - 0
        // = 2, so b sorts first. A server not in the committed list has index -1 and sorts after
        // all committed ones.
        return myServerDKs.indexOf(applicationServer1) - myServerDKs.indexOf(applicationServer);
      }
    });
    return result;
  }

  private static List<ApplicationServer> filter(AppServerIntegration integration, List<ApplicationServer> servers) {
    List<ApplicationServer> result = new ArrayList<ApplicationServer>();
    for (ApplicationServer server : servers) {
      // Compares by reference, so only the very integration instance matches.
      if (server.getSourceIntegration() == integration) result.add(server);
    }
    return result;
  }

  @Nullable
  public ApplicationServer findByName(String name) {
    if (name == null) return null;

    final List<ApplicationServer> serverDKs = getApplicationServers();
    for (final ApplicationServer applicationServer : serverDKs) {
      if (Comparing.equal(name, applicationServer.getName())) {
        return applicationServer;
      }
    }
    return null;
  }

  /**
   * Like the one-argument lookup, but the server must also come from the same integration
   * instance.
   */
  public ApplicationServer findByName(String name, @NotNull AppServerIntegration integration) {
    if (name == null) return null;
    for (ApplicationServer server : getApplicationServers()) {
      if (server.getSourceIntegration() == integration && name.equals(server.getName())) {
        return server;
      }
    }
    return null;
  }

  @Nullable
  public ApplicationServer editApplicationServers(JPanel parentComponent,
                                                  AppServerIntegration integration,
                                                  ApplicationServer selected) {
    final ApplicationServersConfigurable configurable = ApplicationServersConfigurable.createConfigurable(integration, selected);
    if (ShowSettingsUtil.getInstance().editConfigurable(parentComponent, configurable.getDimensionServiceKey(), configurable)) {
      return configurable.getSelectedApplicationServer();
    }
    return null;
  }

  public void addServersListener(ApplicationServersManagerListener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeServersListener(ApplicationServersManagerListener listener) {
    myDispatcher.removeListener(listener);
  }

  public LibraryTable getLibraryTable() {
    return myLibraryTable;
  }

  public ApplicationServersManagerModifiableModel createModifiableModel() {
    // Each call stages changes on its own library table model; the caller must commit it or
    // dispose it.
    return new ApplicationServersManagerModifiableModelImpl();
  }

  @Nullable
  private ApplicationServer findServerByLibrary(@NotNull Library library) {
    ApplicationServer server = findByName(library.getName());
    if (server != null && library.equals(server.getLibrary())) {
      return server;
    }
    return null;
  }

  public static String getFrameworkLibraryName(ApplicationServer applicationServer, FrameworkType frameworkType) {
    return applicationServer.getName() + " - " + frameworkType.getPresentableName();
  }

  private class ApplicationServersLibraryTableListener implements LibraryTable.Listener {
    public void afterLibraryAdded(@NotNull Library newLibrary) {
      final ApplicationServer server = findServerByLibrary(newLibrary);
      // Events are sent only for libraries that belong to a known server; framework and other
      // libraries are ignored.
      if (server != null) myDispatcher.getMulticaster().serverAdded(server);
    }

    public void afterLibraryRenamed(@NotNull Library libraryBeforeUpdate) {
      final ApplicationServer server = findServerByLibrary(libraryBeforeUpdate);
      if (server != null) myDispatcher.getMulticaster().serverRenamed(server);
    }

    public void afterLibraryRemoved(@NotNull Library library) {
      final ApplicationServer server = findServerByLibrary(library);
      if (server != null) {
        // Taken out of the list first, so the listeners told of the removal no longer list it.
        myServerDKs.remove(server);
        myDispatcher.getMulticaster().serverRemoved(server);
      }
    }
  }

  /**
   * Staged edit of the servers: library changes go to a modifiable model of the table, and server
   * additions and deletions are kept in two lists until commit.
   */
  class ApplicationServersManagerModifiableModelImpl implements ApplicationServersManagerModifiableModel {
    private final LibraryTable.ModifiableModel myModifiableModel;
    private final List<ApplicationServer> myAdded = new ArrayList<ApplicationServer>();
    private final List<ApplicationServer> myDeleted = new ArrayList<ApplicationServer>();

    ApplicationServersManagerModifiableModelImpl() {
      myModifiableModel = myLibraryTable.getModifiableModel();
    }

    public List<ApplicationServer> getCurrentList(List<AppServerIntegration> integrations) {
      // Committed servers minus staged deletions plus staged additions, filtered by integration;
      // per resort, staged additions are not in the committed list and so come after all committed
      // servers.
      final ArrayList<ApplicationServer> result = new ArrayList<ApplicationServer>(myServerDKs);
      result.removeAll(myDeleted);
      result.addAll(myAdded);
      return filter(integrations, result);
    }

    public ApplicationServerImpl createNewApplicationServer(String name, File[] defaultLibraries, ApplicationServerPersistentData clientState) {
      // The library is created in the staged table under the server's name, which is how
      // findByName and loadState later link server and library.
      final Library library = myModifiableModel.createLibrary(name);
      if (defaultLibraries != null && defaultLibraries.length > 0) {
        final Library.ModifiableModel modifiableModel = library.getModifiableModel();

        for (File defaultLibrary : defaultLibraries) {
          final String url = VfsUtil.getUrlForLibraryRoot(defaultLibrary);
          // Only directories and URLs with the jar protocol become class roots; any other file in
          // the defaults is skipped.
          if (defaultLibrary.isDirectory() || "jar".equals(VirtualFileManager.extractProtocol(url))) {
            modifiableModel.addRoot(url, OrderRootType.CLASSES);
          }
        }
        // The library's own roots are committed at once, while the library itself stays staged
        // until the table model commits.
        modifiableModel.commit();
      }
      final ApplicationServerImpl result = new ApplicationServerImpl(library, clientState);
      myAdded.add(result);
      return result;
    }

    public void deleteApplicationServer(ApplicationServer applicationServer) {
      // A server added in this same model is simply unstaged; a committed one is recorded for
      // removal at commit.
      if (myAdded.contains(applicationServer)) {
        myAdded.remove(applicationServer);
      }
      else {
        myDeleted.add(applicationServer);
      }
      // In both cases the main library and every framework library are removed from the staged
      // table.
      myModifiableModel.removeLibrary(applicationServer.getLibrary());
      for (Library library : applicationServer.getFrameworkLibraries()) {
        myModifiableModel.removeLibrary(library);
      }
    }

    public void dispose() {
      // Disposes the libraries created for staged new servers and then the staged table model
      // itself.
      for (ApplicationServer server : myAdded) {
        Disposer.dispose(server.getLibrary());
        for (Library library : server.getFrameworkLibraries()) {
          Disposer.dispose(library);
        }
      }
      Disposer.dispose(myModifiableModel);
    }

    @Override
    public Library addFrameworkLibrary(@NotNull ApplicationServer server, @NotNull FrameworkType type, @NotNull List<File> files) {
      // At most one framework library per server and type: if the staged table already has one,
      // nothing is created and null is returned.
      if (!getFrameworkLibraries(server, type).isEmpty()) {
        return null;
      }

      // Named as server name, " - ", then the type's presentable name, for example "Srv - Web" for
      // server "Srv" and a type shown as "Web".
      Library library = myModifiableModel.createLibrary(getFrameworkLibraryName(server, type), AppServerFrameworkLibraryType.LIBRARY_KIND);
      LibraryEx.ModifiableModelEx modifiableModel = (LibraryEx.ModifiableModelEx)library.getModifiableModel();
      // The recorded type id and server name let loadState and getFrameworkLibraries link the
      // library back to its server.
      modifiableModel.setProperties(new AppServerFrameworkLibraryProperties(type.getId(), server.getName()));
      for (File file : files) {
        // Unlike createNewApplicationServer, every given file becomes a class root without
        // filtering.
        modifiableModel.addRoot(VfsUtil.getUrlForLibraryRoot(file), OrderRootType.CLASSES);
      }
      modifiableModel.commit();
      ((ApplicationServerImpl)server).addFrameworkLibrary(type, library);
      return library;
    }

    @Override
    public void removeFrameworkLibrary(@NotNull ApplicationServer server, @NotNull FrameworkType type) {
      // Removes each staged library of that type from the table and clears the type from the
      // server.
      List<Library> libraries = getFrameworkLibraries(server, type);
      for (Library library : libraries) {
        myModifiableModel.removeLibrary(library);
        ((ApplicationServerImpl)server).removeFrameworkLibrary(type);
      }
    }

    private List<Library> getFrameworkLibraries(ApplicationServer server, FrameworkType type) {
      List<Library> toRemove = new ArrayList<Library>();
      // Searches the staged table by server name, so framework libraries added earlier in this
      // model are found as well.
      final List<Pair<Library, AppServerFrameworkLibraryProperties>> libraries =
        AppServersLibraryTable.getApplicationServerFrameworkLibraries(server.getName(), myModifiableModel.getLibraryIterator());
      for (Pair<Library, AppServerFrameworkLibraryProperties> pair : libraries) {
        if (pair.getSecond().getFrameworkTypeId().equals(type.getId())) {
          toRemove.add(pair.getFirst());
        }
      }
      return toRemove;
    }

    public void commit() {
      // New servers are added before the table commit, so library table listeners fired by that
      // commit can already find them by name; deleted servers are taken out only afterwards, or
      // by the removal listener as their libraries go.
      myServerDKs.addAll(myAdded);

      myModifiableModel.commit();
      myServerDKs.removeAll(myDeleted);
    }

    /**
     * Returns the server's own library directly, without consulting the staged table.
     */
    public Library getLibrary(ApplicationServer server) {
      return server.getLibrary();
    }

  }
}
