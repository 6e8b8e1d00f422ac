/*
 * Holds a list of watcher and enabled-flag pairs and converts TaskOptions to and from JDOM
 * elements. Simple properties are found by reflection: properties() maps each String, enum or
 * boolean getter that has a matching setter to its stored name. serializeWatcher writes one option
 * element for each non-null value, and deserializeWatcher calls the setter back for each option it
 * recognizes. Environment variables and output filters get their own child elements. getTasks
 * shares the list by reference, while setTasks copies its input.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.Pair;
import com.intellij.tools.FilterInfo;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Transient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * A list of watchers, each with its enabled flag, kept as XML: one TaskOptions element per watcher,
 * with one option element per property.
 */
public abstract class TasksPersistentComponent implements PersistentStateComponent<Element> {
  private static final String ROOT = "component";
  private static final String TASK_OPTIONS = "TaskOptions";
  private static final String OPTION = "option";
  private static final String ENABLED = "isEnabled";
  private static final String ENV_DATA = "envData";
  private static final String OUTPUT_FILTERS = "outputFilters";

  private List<Pair<TaskOptions, Boolean>> myTasks = new ArrayList<>();

  /**
   * The live list; callers may add to it.
   */
  public List<Pair<TaskOptions, Boolean>> getTasks() {
    return myTasks;
  }

  public void setTasks(List<Pair<TaskOptions, Boolean>> tasks) {
    // Copies the given list, so later changes to the caller's list do not reach this component;
    // the pairs themselves are shared.
    myTasks = new ArrayList<>(tasks);
  }

  @NotNull
  protected static Element createElementRespectEnabledState(@NotNull List<Pair<TaskOptions, Boolean>> tasks) {
    Element root = new Element(ROOT);
    for (Pair<TaskOptions, Boolean> task : tasks) {
      root.addContent(serializeWatcher(task.first).setAttribute(ENABLED, String.valueOf(task.second)));
    }
    return root;
  }

  @NotNull
  public static Element createElement(@NotNull List<TaskOptions> tasks) {
    Element root = new Element(ROOT);
    for (TaskOptions task : tasks) {
      root.addContent(serializeWatcher(task));
    }
    return root;
  }

  /**
   * Reads the TaskOptions children of the element; a watcher without an enabled flag counts as enabled.
   */
  @NotNull
  public static List<Pair<TaskOptions, Boolean>> loadFileWatcherList(@NotNull Element element) {
    List<Pair<TaskOptions, Boolean>> result = new ArrayList<>();
    // Only direct children named TaskOptions are read; any other children are skipped.
    for (Element child : (List<Element>)element.getChildren(TASK_OPTIONS)) {
      String enabled = child.getAttributeValue(ENABLED);
      // A missing attribute means enabled; any value other than "true", ignoring case, means
      // disabled.
      result.add(Pair.create(deserializeWatcher(child), enabled == null || Boolean.parseBoolean(enabled)));
    }
    return result;
  }

  @NotNull
  protected static Element serializeWatcher(@NotNull TaskOptions options) {
    Element element = new Element(TASK_OPTIONS);
    // Options are written in the insertion order of properties(), which follows getMethods, and
    // the language does not fix that order.
    for (Map.Entry<String, Method> property : properties().entrySet()) {
      Object value;
      try {
        value = property.getValue().invoke(options);
      }
      catch (ReflectiveOperationException e) {
        // Failures are wrapped and rethrown unchecked, so one bad getter ends the whole save.
        throw new IllegalStateException(e);
      }
      // Null properties get no option element at all, so on load they keep the defaults of a new
      // TaskOptions.
      if (value != null) {
        // Enums are stored by name() so that Enum.valueOf can map them back even if toString is
        // overridden. Strings and booleans use toString, so true becomes "true".
        String text = value instanceof Enum<?> e ? e.name() : value.toString();
        element.addContent(new Element(OPTION).setAttribute("name", property.getKey()).setAttribute("value", text));
      }
    }
    // The environment element is always written, with its pass-parent flag and one env element for
    // each variable in the map's order.
    EnvironmentVariablesData envData = options.getEnvData();
    Element env = new Element(ENV_DATA).setAttribute("passParentEnvs", String.valueOf(envData.isPassParentEnvs()));
    for (Map.Entry<String, String> entry : envData.getEnvs().entrySet()) {
      env.addContent(new Element("env").setAttribute("name", entry.getKey()).setAttribute("value", entry.getValue()));
    }
    element.addContent(env);
    Element filters = new Element(OUTPUT_FILTERS);
    for (FilterInfo filter : options.getOutputFilters()) {
      Element f = new Element("FilterInfo");
      // Each filter attribute is written only when set, so a missing one reads back as null.
      if (filter.getName() != null) f.setAttribute("name", filter.getName());
      if (filter.getDescription() != null) f.setAttribute("description", filter.getDescription());
      if (filter.getRegExp() != null) f.setAttribute("regExp", filter.getRegExp());
      filters.addContent(f);
    }
    element.addContent(filters);
    return element;
  }

  @NotNull
  protected static TaskOptions deserializeWatcher(@NotNull Element element) {
    // Starting from a default TaskOptions leaves every property without an option element at its
    // default.
    TaskOptions options = new TaskOptions();
    Map<String, Method> getters = properties();
    for (Element option : (List<Element>)element.getChildren(OPTION)) {
      Method getter = getters.get(option.getAttributeValue("name"));
      String value = option.getAttributeValue("value");
      // Options whose name matches no getter, and options without a value, are skipped instead of
      // failing the load.
      if (getter == null || value == null) continue;
      try {
        Class<?> type = getter.getReturnType();
        // Converts the text to the getter's type: booleans by parseBoolean, enums by name, and
        // anything else, which properties() limits to String, as it is.
        Object converted = type == boolean.class ? Boolean.parseBoolean(value)
                                                 : type.isEnum() ? enumValue(type, value) : value;
        // An unknown enum name gives null, so that option is ignored and keeps its default.
        if (converted != null) {
          // The setter is looked up with the getter's exact type, so boolean options need a setter
          // taking primitive boolean; invoke unboxes the Boolean.
          TaskOptions.class.getMethod(setterName(getter), type).invoke(options, converted);
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    Element env = element.getChild(ENV_DATA);
    if (env != null) {
      Map<String, String> envs = new LinkedHashMap<>();
      for (Element e : (List<Element>)env.getChildren("env")) {
        envs.put(e.getAttributeValue("name"), e.getAttributeValue("value"));
      }
      // The pass-parent flag is true unless the attribute is exactly "false". A repeated variable
      // name keeps its last value, and with no envData element the default environment data stays.
      options.setEnvData(EnvironmentVariablesData.create(envs, !"false".equals(env.getAttributeValue("passParentEnvs"))));
    }
    Element filters = element.getChild(OUTPUT_FILTERS);
    if (filters != null) {
      List<FilterInfo> infos = new ArrayList<>();
      for (Element f : (List<Element>)filters.getChildren("FilterInfo")) {
        // Attributes missing from the XML reach the FilterInfo constructor as null.
        infos.add(new FilterInfo(f.getAttributeValue("regExp"), f.getAttributeValue("name"), f.getAttributeValue("description")));
      }
      options.setOutputFilters(infos.toArray(new FilterInfo[0]));
    }
    return options;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object enumValue(Class<?> type, String value) {
    try {
      // Enum.valueOf needs the exact, case-sensitive constant name; an unknown name throws, and
      // the exception is turned into null here.
      return Enum.valueOf((Class<? extends Enum>)type, value);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static String setterName(Method getter) {
    String name = getter.getName();
    // Drops the "is" or "get" prefix and adds "set": isTrackOnlyRoot gives setTrackOnlyRoot, and
    // getProgram gives setProgram.
    return "set" + name.substring(name.startsWith("is") ? 2 : 3);
  }

  /**
   * The stored properties of TaskOptions by their stored name: each plain getter with a setter, under
   * its OptionTag name where it has one, and not the Transient ones.
   */
  private static Map<String, Method> properties() {
    Map<String, Method> result = new LinkedHashMap<>();
    for (Method m : TaskOptions.class.getMethods()) {
      String name = m.getName();
      Class<?> type = m.getReturnType();
      // A getter here takes no arguments and is named get... and returns String or an enum, or is
      // named is... and returns primitive boolean. getClass fails the type test, and boxed Boolean
      // getters are left out.
      boolean getter = m.getParameterCount() == 0 &&
                       (name.startsWith("get") && (type == String.class || type.isEnum()) ||
                        name.startsWith("is") && type == boolean.class);
      if (!getter || m.isAnnotationPresent(Transient.class)) continue;
      try {
        // Keeps only getters with a public setter of exactly the same type; the others are skipped
        // through the exception.
        TaskOptions.class.getMethod(setterName(m), type);
      }
      catch (NoSuchMethodException e) {
        continue;
      }
      OptionTag tag = m.getAnnotation(OptionTag.class);
      // The stored name defaults to the setter name without "set", first letter lowered:
      // setWorkingDir gives workingDir.
      String property = setterName(m).substring(3);
      property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
      // A non-empty OptionTag value replaces that name. If two getters end up with the same name,
      // the later one in getMethods order wins.
      result.put(tag != null && !tag.value().isEmpty() ? tag.value() : property, m);
    }
    return result;
  }
}
