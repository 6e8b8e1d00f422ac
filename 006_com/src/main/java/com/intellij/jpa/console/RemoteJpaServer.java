package com.intellij.jpa.console;

import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;
import com.intellij.jpa.remote.impl.QueryResult;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;
import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The JPA console's server: the entry that the IDE starts with the unit's module, its provider and drivers on the class
 * path. Its persistence root (the {@code com.jetbrains.jpa.root} property, else a folder of its own) is where the console
 * writes the unit's persistence.xml; the units' factories are made through the JPA API, with that root on the class path.
 */
public final class RemoteJpaServer {
  public static final String ROOT_PROPERTY = "com.jetbrains.jpa.root";

  private RemoteJpaServer() {
  }

  /** The facade, over the class loader that starts it (the module's class path). */
  public static JpaFacade entryPoint() throws Exception {
    String root = System.getProperty(ROOT_PROPERTY);
    File dir = root != null ? new File(root) : Files.createTempDirectory("jpa-console").toFile();
    return new Facade(dir, Thread.currentThread().getContextClassLoader());
  }

  private static <T> T withLoader(ClassLoader loader, Supplier<T> action) {
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(loader);
    try {
      return action.get();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }

  private static final class Facade implements JpaFacade {
    private final File myRoot;
    private final ClassLoader myLoader;

    Facade(File root, ClassLoader loader) {
      myRoot = root;
      myLoader = loader;
    }

    @Override
    public String getPersistenceRoot() {
      return myRoot.getAbsolutePath();
    }

    /** The unit's factory, its persistence.xml read from the root (first on the class path). */
    @Override
    public RemoteEntityManagerFactory createEntityManagerFactory(String unitName) {
      try {
        ClassLoader loader = new URLClassLoader(new URL[]{myRoot.toURI().toURL()}, myLoader);
        EntityManagerFactory factory = withLoader(loader, () -> Persistence.createEntityManagerFactory(unitName));
        return () -> new Manager(unitName, loader, factory.createEntityManager());
      }
      catch (java.net.MalformedURLException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static final class Manager implements RemoteEntityManager {
    private final String myUnitName;
    private final ClassLoader myLoader;
    private final EntityManager myManager;

    Manager(String unitName, ClassLoader loader, EntityManager manager) {
      myUnitName = unitName;
      myLoader = loader;
      myManager = manager;
    }

    @Override
    public boolean isOpen() {
      return myManager.isOpen();
    }

    @Override
    public RemoteQuery createQuery(String query) {
      return new RunQuery(myManager, query, withLoader(myLoader, () -> myManager.createQuery(query)));
    }

    /** The provider's SQL of a query: the JPA API has none. */
    @Override
    public String generateSql(String query) {
      throw new UnsupportedOperationException("the SQL of a query is not available through the JPA API");
    }

    /** The unit's schema as the provider's create script (JPA 2.1 schema generation into a writer). */
    @Override
    public String generateSchemaScript() {
      StringWriter script = new StringWriter();
      Map<String, Object> properties = new HashMap<>();
      properties.put("javax.persistence.schema-generation.database.action", "none");
      properties.put("javax.persistence.schema-generation.scripts.action", "create");
      properties.put("javax.persistence.schema-generation.scripts.create-target", script);
      withLoader(myLoader, () -> {
        Persistence.generateSchema(myUnitName, properties);
        return null;
      });
      return script.toString();
    }
  }

  private static final class RunQuery implements RemoteQuery {
    private final EntityManager myManager;
    private final String myText;
    private final Query myQuery;
    private Rows myResult;
    private int myUpdateCount;

    RunQuery(EntityManager manager, String text, Query query) {
      myManager = manager;
      myText = text;
      myQuery = query;
    }

    @Override
    public void setParameter(int position, String value) {
      myQuery.setParameter(position, value);
    }

    @Override
    public void setParameter(String name, String value) {
      myQuery.setParameter(name, value);
    }

    /** An update or delete runs in a transaction of its own and gives its count; any other statement its rows. */
    @Override
    public void execute() {
      String head = myText.trim().toLowerCase(Locale.ROOT);
      if (head.startsWith("update") || head.startsWith("delete") || head.startsWith("insert")) {
        EntityTransaction tx = myManager.getTransaction();
        tx.begin();
        try {
          myUpdateCount = myQuery.executeUpdate();
          tx.commit();
        }
        finally {
          if (tx.isActive()) tx.rollback();
        }
      }
      else {
        myResult = new Rows(myQuery.getResultList());
      }
    }

    @Override
    public RemoteQueryResult getQueryResult() {
      return myResult;
    }

    @Override
    public int getUpdateCount() {
      return myUpdateCount;
    }

    @Override
    public void close() {
      myResult = null;
    }
  }

  /** A query's rows: a row of several values is an array; else the row is its one value. */
  private static final class Rows implements RemoteQueryResult {
    private final List<?> myRows;
    private int myIndex = -1;

    Rows(List<?> rows) {
      myRows = rows;
    }

    /** The columns: named as the console expects them (else by number), typed by the first row's values. */
    @Override
    public QueryResult.Column[] getColumnInfos(int start, int limit, String[] expectedColumns) {
      Object first = myRows.isEmpty() ? null : myRows.get(0);
      int count = first instanceof Object[] ? ((Object[])first).length : 1;
      QueryResult.Column[] columns = new QueryResult.Column[count];
      for (int i = 0; i < count; i++) {
        Object value = first instanceof Object[] ? ((Object[])first)[i] : first;
        Class<?> type = value == null ? Object.class : value.getClass();
        String name = i < expectedColumns.length ? expectedColumns[i] : String.valueOf(i + 1);
        columns[i] = new QueryResult.Column(name, type.getSimpleName(), type.getName());
      }
      return columns;
    }

    @Override
    public int getSize() {
      return myRows.size();
    }

    @Override
    public boolean next() {
      if (myIndex + 1 >= myRows.size()) return false;
      myIndex++;
      return true;
    }

    @Override
    public Object getObject(int column) {
      Object row = myRows.get(myIndex);
      return row instanceof Object[] ? ((Object[])row)[column - 1] : row;
    }
  }
}
