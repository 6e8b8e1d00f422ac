// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;

/** One build's run of a generic compiler: its targets, each target's items, and the changed items it processes. */
public abstract class GenericCompilerInstance<T, Item extends CompileItem<Key, SourceState, OutputState>, Key, SourceState, OutputState> {
  protected final CompileContext myContext;

  protected GenericCompilerInstance(CompileContext context) {
    myContext = context;
  }

  protected Project getProject() {
    return myContext.getProject();
  }

  public List<T> getAllTargets() {
    return Collections.emptyList();
  }

  public List<T> getSelectedTargets() {
    return Collections.emptyList();
  }

  public void processObsoleteTarget(String targetId, List<GenericCompilerCacheState<Key, SourceState, OutputState>> obsoleteItems) {
  }

  public List<Item> getItems(T target) {
    return Collections.emptyList();
  }

  public void processItems(T target, List<? extends GenericCompilerProcessingItem<Item, SourceState, OutputState>> changedItems,
                           List<GenericCompilerCacheState<Key, SourceState, OutputState>> obsoleteItems,
                           OutputConsumer<? super Item> consumer) {
  }

  public interface OutputConsumer<Item> {
    void addProcessedItem(Item item);
  }
}
