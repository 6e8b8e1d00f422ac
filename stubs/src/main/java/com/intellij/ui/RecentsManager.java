// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** The entries a user typed lately, by key (kept while the project is open). */
public class RecentsManager {
  private final java.util.Map<String, java.util.LinkedList<String>> myEntries = new java.util.HashMap<>();

  public static RecentsManager getInstance(com.intellij.openapi.project.Project project) {
    return host.Registry.service(RecentsManager.class);
  }

  public java.util.List<String> getRecentEntries(String key) {
    return myEntries.get(key);
  }

  /** Puts the entry first under the key. */
  public void registerRecentEntry(String key, String entry) {
    java.util.LinkedList<String> entries = myEntries.computeIfAbsent(key, k -> new java.util.LinkedList<>());
    entries.remove(entry);
    entries.addFirst(entry);
  }
}
