/*
 * Makes each registered task template findable in the IDE settings search. Every template name is
 * registered as a search hit that opens the watcher settings page.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.model.TaskOptions;

import org.jetbrains.annotations.NotNull;

public class FileWatcherSearchableOptionContributor extends SearchableOptionContributor {
  @Override
  public void processOptions(@NotNull SearchableOptionProcessor processor) {
    for (BackgroundTaskConsumer consumer : BackgroundTaskConsumer.EP_NAME.getExtensionList()) {
      TaskOptions options = consumer.getOptionsTemplate();
      // Only the name is indexed, with no path or hit text, and each hit points to the watcher
      // settings page id under the localized settings title.
      processor.addOptions(options.getName(), null, null, "watcher.settings", 
                           BackgroundTaskBundle.message("settings.name"), false);
    }
  }
}
