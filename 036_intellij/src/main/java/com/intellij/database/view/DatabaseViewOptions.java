package com.intellij.database.view;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/** How the project's database view shows its tree: the grouping, what it hides, the order. */
public class DatabaseViewOptions {
  /** The options changed: the views show their trees again. */
  public interface Listener {
    void optionsChanged();
  }

  public static final Topic<Listener> TOPIC = Topic.create("database view options", Listener.class);

  public boolean GROUP_DATA_SOURCES = true;
  public boolean GROUP_SCHEMA = true;
  public boolean GROUP_CONTENTS = true;
  public boolean SHOW_ALL_NAMESPACES = false;
  public boolean SHOW_EMPTY_GROUPS = false;
  public boolean SHOW_INTERMEDIATE = true;
  public boolean SORT_POSITIONED = false;
  public boolean AUTO_SCROLL_FROM_SOURCE = false;
  /** The codes of the object kinds the view does not show. */
  public final Set<String> HIDDEN_KINDS = new LinkedHashSet<>();

  /** The project's options (a project service). */
  public static @NotNull DatabaseViewOptions getInstance(@NotNull Project project) {
    return project.getService(DatabaseViewOptions.class);
  }

  public static void fireChanged(@NotNull Project project) {
    project.getMessageBus().syncPublisher(TOPIC).optionsChanged();
  }
}
