// Stand-in for the host platform: only what the parts call.
package host;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the launcher created, kept where the host's own lookups (extensions, services, actions) find it. */
public final class Registry {
  private static final Map<String, List<Object>> extensions = new LinkedHashMap<>();
  private static final Map<String, Object> services = new LinkedHashMap<>();
  private static final Map<String, Object> actions = new LinkedHashMap<>();
  private static final Map<String, Class<?>> pointTypes = new LinkedHashMap<>();
  private static final Project project = new Project() {
    /** Open from the start until the host stops. */
    @Override
    public boolean isOpen() {
      return true;
    }
  };

  private Registry() {
  }

  private static final Map<Object, String> languages = new java.util.IdentityHashMap<>();

  /** The language a descriptor registers the extension for (its "language" attribute), else null. */
  public static synchronized String language(Object extension) {
    return languages.get(extension);
  }

  public static synchronized void setLanguage(Object extension, String language) {
    languages.put(extension, language);
  }

  private static final Map<Object, List<String>> fileNames = new java.util.IdentityHashMap<>();

  /** The whole file names that a descriptor gives a file type ("fileNames", separated by ';'), else none. */
  public static synchronized List<String> fileNames(Object fileType) {
    return fileNames.getOrDefault(fileType, List.of());
  }

  public static synchronized void setFileNames(Object fileType, String names) {
    fileNames.put(fileType, List.of(names.split(";")));
  }

  public static void addExtension(String point, Object instance) {
    List<java.util.function.Consumer<Object>> listeners;
    synchronized (Registry.class) {
      extensions.computeIfAbsent(point, k -> new ArrayList<>()).add(instance);
      listeners = new ArrayList<>(pointListeners.getOrDefault(point, List.of()));
    }
    for (java.util.function.Consumer<Object> listener : listeners) listener.accept(instance);
  }

  private static final Map<String, List<java.util.function.Consumer<Object>>> pointListeners = new LinkedHashMap<>();

  /** Told of each extension registered under the point from now on, as the host tells a point's listeners. */
  public static synchronized void addPointListener(String point, java.util.function.Consumer<Object> listener) {
    pointListeners.computeIfAbsent(point, k -> new ArrayList<>()).add(listener);
  }

  @SuppressWarnings("unchecked")
  public static synchronized <T> List<T> extensions(String point) {
    return (List<T>)new ArrayList<>(extensions.getOrDefault(point, List.of()));
  }

  /** The type a descriptor declares for the point; else the most specific class that all its extensions share. */
  public static synchronized Class<?> pointType(String point, List<?> extensions) {
    Class<?> declared = pointTypes.get(point);
    if (declared != null || extensions.isEmpty()) return declared == null ? Object.class : declared;
    Class<?> common = extensions.get(0).getClass();
    while (!extensions.stream().allMatch(common::isInstance)) common = common.getSuperclass();
    return common;
  }

  public static synchronized void declarePoint(String point, Class<?> type) {
    pointTypes.put(point, type);
  }

  public static synchronized void addService(String type, Object instance) {
    services.put(type, instance);
  }

  /** The service kept for the type (registered, or made by an earlier lookup), or null: none is made. */
  public static synchronized <T> T registeredService(Class<T> type) {
    return type.cast(services.get(type.getName()));
  }

  /** A registered service; else, as the host does for a light service, a new instance of a concrete class, kept. */
  public static synchronized <T> T service(Class<T> type) {
    Object found = services.get(type.getName());
    if (found == null) {
      found = Launcher.instantiate(type);
      if (found instanceof com.intellij.openapi.components.PersistentStateComponent<?> c) c.noStateLoaded();
      if (found != null) services.put(type.getName(), found);
    }
    return type.cast(found);
  }

  public static synchronized void addAction(String id, Object action) {
    actions.put(id, action);
  }

  public static synchronized Object action(String id) {
    return actions.get(id);
  }

  /** The id the action was registered under, or null. */
  public static synchronized String actionId(Object action) {
    for (Map.Entry<String, Object> e : actions.entrySet()) {
      if (e.getValue() == action) return e.getKey();
    }
    return null;
  }

  /** The one project that the stand-in host opens. */
  public static Project project() {
    return project;
  }
}
