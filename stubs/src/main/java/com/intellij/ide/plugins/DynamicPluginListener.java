// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

import com.intellij.util.messages.Topic;

public interface DynamicPluginListener {
  Topic<DynamicPluginListener> TOPIC = Topic.create("DynamicPluginListener", DynamicPluginListener.class);

  default void checkUnloadPlugin(IdeaPluginDescriptor pluginDescriptor) throws CannotUnloadPluginException {
  }
}
