// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A table of libraries of one level, by name. Libraries are made and removed through a modifiable model, which
 * applies its changes on commit and tells the listeners; a library keeps its roots by type, its kind and properties.
 */
public class LibraryTable {
  private final String myLevel;
  private final List<Library> myLibraries = new ArrayList<>();
  private final List<Listener> myListeners = new CopyOnWriteArrayList<>();

  public LibraryTable(String level) {
    myLevel = level;
  }

  public String getTableLevel() {
    return myLevel;
  }

  public Library getLibraryByName(String name) {
    for (Library library : myLibraries) {
      if (library.getName().equals(name)) return library;
    }
    return null;
  }

  public Library[] getLibraries() {
    return myLibraries.toArray(new Library[0]);
  }

  public Iterator<Library> getLibraryIterator() {
    return new ArrayList<>(myLibraries).iterator();
  }

  public void addListener(Listener listener) {
    myListeners.add(listener);
  }

  public void addListener(Listener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public void removeListener(Listener listener) {
    myListeners.remove(listener);
  }

  public ModifiableModel getModifiableModel() {
    return new ModifiableModel() {
      private final List<Library> myAdded = new ArrayList<>();
      private final List<Library> myRemoved = new ArrayList<>();

      @Override
      public Library createLibrary(String name) {
        return createLibrary(name, null);
      }

      @Override
      public Library createLibrary(String name, PersistentLibraryKind<?> kind) {
        Library library = new LibraryImpl(name, kind, LibraryTable.this);
        myAdded.add(library);
        return library;
      }

      @Override
      public void removeLibrary(Library library) {
        if (!myAdded.remove(library)) myRemoved.add(library);
      }

      @Override
      public Library[] getLibraries() {
        List<Library> result = new ArrayList<>(myLibraries);
        result.removeAll(myRemoved);
        result.addAll(myAdded);
        return result.toArray(new Library[0]);
      }

      @Override
      public void commit() {
        for (Library library : myRemoved) {
          myLibraries.remove(library);
          // Only afterLibraryRemoved is fired here; the platform's commit also fires
          // beforeLibraryRemoved before it takes the library out.
          for (Listener listener : myListeners) listener.afterLibraryRemoved(library);
        }
        for (Library library : myAdded) {
          myLibraries.add(library);
          for (Listener listener : myListeners) listener.afterLibraryAdded(library);
        }
        myAdded.clear();
        myRemoved.clear();
      }
    };
  }

  /** Changes to the table, applied by {@link #commit()}. */
  public interface ModifiableModel extends Disposable {
    Library createLibrary(String name);

    Library createLibrary(String name, PersistentLibraryKind<?> kind);

    void removeLibrary(Library library);

    Library[] getLibraries();

    default Iterator<Library> getLibraryIterator() {
      return java.util.Arrays.asList(getLibraries()).iterator();
    }

    void commit();

    @Override
    default void dispose() {
    }
  }

  /** Told when libraries are added, renamed or removed. */
  public interface Listener extends EventListener {
    default void afterLibraryAdded(Library newLibrary) {
    }

    default void afterLibraryRenamed(Library library) {
    }

    default void beforeLibraryRemoved(Library library) {
    }

    default void afterLibraryRemoved(Library library) {
    }
  }

  /** A library of the table: its name, kind, properties and roots by type. */
  public static class LibraryImpl implements LibraryEx {
    private final String myName;
    private final PersistentLibraryKind<?> myKind;
    private final LibraryTable myTable;
    private final Map<OrderRootType, List<String>> myRoots = new LinkedHashMap<>();
    private LibraryProperties myProperties;
    private boolean myDisposed;

    public LibraryImpl(String name, PersistentLibraryKind<?> kind, LibraryTable table) {
      myName = name;
      myKind = kind;
      myTable = table;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String[] getUrls(OrderRootType rootType) {
      return myRoots.getOrDefault(rootType, List.of()).toArray(new String[0]);
    }

    @Override
    public LibraryTable getTable() {
      return myTable;
    }

    @Override
    public PersistentLibraryKind<?> getKind() {
      return myKind;
    }

    @Override
    public LibraryProperties getProperties() {
      return myProperties;
    }

    @Override
    public boolean isDisposed() {
      return myDisposed;
    }

    @Override
    public void dispose() {
      myDisposed = true;
    }

    @Override
    public ModifiableModelEx getModifiableModel() {
      Map<OrderRootType, List<String>> roots = new LinkedHashMap<>();
      myRoots.forEach((type, urls) -> roots.put(type, new ArrayList<>(urls)));
      LibraryProperties[] properties = {myProperties};
      return new ModifiableModelEx() {
        @Override
        public void addRoot(String url, OrderRootType rootType) {
          roots.computeIfAbsent(rootType, t -> new ArrayList<>()).add(url);
        }

        @Override
        public void setProperties(LibraryProperties newProperties) {
          properties[0] = newProperties;
        }

        @Override
        public void commit() {
          myRoots.clear();
          myRoots.putAll(roots);
          myProperties = properties[0];
        }
      };
    }
  }
}
