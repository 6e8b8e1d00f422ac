/*
 * Deferred task that adds two tabs to an EditorPanel: an overview tab, then a detail tab built
 * from the panel's content; it always reports success.
 */
package app.table;

final class AddTabsTask implements DeferredTask {
  private final EditorPanel owner;

  private AddTabsTask(EditorPanel editorPanel) {
    this.owner = editorPanel;
  }

  public boolean execute() {
    owner.tabs.add(new OverviewTab(owner));
    owner.tabs.add(new DetailTab(owner, EditorPanel.getContent(owner)));
    return true;
  }

  AddTabsTask(EditorPanel editorPanel, TabsAccess access) {
    this(editorPanel);
  }

}
