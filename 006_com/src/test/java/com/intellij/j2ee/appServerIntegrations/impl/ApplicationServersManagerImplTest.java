/*
 * Saves the manager's current state and loads a state that holds one stored library. The library
 * must then appear in the table object taken before the load, and that same table must stay
 * registered and undisposed. The finally block loads the saved state back.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ApplicationServersManagerImplTest {
  @Test
  void loadingStoredLibrariesKeepsTheRegisteredTableInUse() throws Exception {
    Launcher.load();
    ApplicationServersManagerImpl manager = (ApplicationServersManagerImpl)ApplicationServersManager.getInstance();
    AppServersLibraryTable table = (AppServersLibraryTable)manager.getLibraryTable();
    // The state is taken before the load so the finally block can restore it.
    Element before = manager.getState();
    try {
      Element state = new Element("state");
      state.addContent(new Element("LibraryTable").addContent(new Element("library").setAttribute("name", "Stored 1")));
      manager.loadState(state);
      assertNotNull(table.getLibraryByName("Stored 1"));
      // The same object must still be registered at the table's level, so loading fills the
      // existing table rather than swapping in a new one.
      assertSame(table, LibraryTablesRegistrar.getInstance().getLibraryTableByLevel(table.getTableLevel(), null));
      assertFalse(Disposer.isDisposed(table));
    }
    finally {
      // Ensures the state handed back always carries a LibraryTable element, even when the saved
      // one had none.
      if (before.getChild("LibraryTable") == null) before.addContent(new Element("LibraryTable"));
      manager.loadState(before);
    }
  }
}
