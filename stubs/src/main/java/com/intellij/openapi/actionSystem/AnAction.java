// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  public Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  public void actionPerformed(AnActionEvent e) {
  }

  public void update(AnActionEvent e) {
  }

  /** Runs just before the action is performed: the action is updated for the event. */
  public void beforeActionPerformedUpdate(AnActionEvent e) {
    update(e);
  }

  private ShortcutSet myShortcutSet;

  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    myShortcutSet = shortcutSet;
  }

  /** Registers the action's own shortcuts on the component (the stand-in keeps them as they are). */
  public void registerCustomShortcutSet(javax.swing.JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    registerCustomShortcutSet(myShortcutSet, component);
  }

  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  public ShortcutSet getShortcutSet() {
    return myShortcutSet;
  }

  public final void setShortcutSet(ShortcutSet shortcutSet) {
    myShortcutSet = shortcutSet;
  }

  /** Takes the shortcuts of {@code sourceAction}, where there is one. */
  public final void copyShortcutFrom(AnAction sourceAction) {
    if (sourceAction != null) myShortcutSet = sourceAction.getShortcutSet();
  }

  public boolean displayTextInToolbar() {
    return false;
  }

  public boolean isDumbAware() {
    return false;
  }

  public AnAction(String text) {
    templatePresentation.setText(text);
  }

  /** Other names the action is found by. */
  public java.util.List<java.util.function.Supplier<String>> getSynonyms() {
    return java.util.Collections.emptyList();
  }

  public AnAction() {
  }

  public AnAction(javax.swing.Icon icon) {
    templatePresentation.setIcon(icon);
  }

  public AnAction(String text, String description, javax.swing.Icon icon) {
    templatePresentation.setText(text);
  }

  public AnAction(java.util.function.Supplier<String> dynamicText, java.util.function.Supplier<String> dynamicDescription, javax.swing.Icon icon) {
    this(dynamicText);
  }

  public AnAction(java.util.function.Supplier<String> dynamicText, javax.swing.Icon icon) {
    this(dynamicText, () -> null, icon);
  }

  public AnAction(java.util.function.Supplier<String> dynamicText) {
    templatePresentation.setText(dynamicText.get());
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public boolean startInTransaction() {
    return false;
  }

  /** Takes the other action's text, description and icon. */
  public void copyFrom(AnAction sourceAction) {
    Presentation source = sourceAction.getTemplatePresentation();
    Presentation target = getTemplatePresentation();
    target.setText(source.getText());
    target.setDescription(source.getDescription());
    target.setIcon(source.getIcon());
  }

  /** The project of the event's context. */
  public static com.intellij.openapi.project.Project getEventProject(AnActionEvent e) {
    return e == null ? null : e.getData(CommonDataKeys.PROJECT);
  }

  public String getTemplateText() {
    return getTemplatePresentation().getText();
  }

  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    registerCustomShortcutSet(shortcutSet, component);
  }

  private boolean myEnabledInModalContext;

  /** Whether the action runs while a modal dialog is shown. */
  public final void setEnabledInModalContext(boolean enabledInModalContext) {
    myEnabledInModalContext = enabledInModalContext;
  }

  public void registerCustomShortcutSet(int keyCode, int modifiers, javax.swing.JComponent component) {
    registerCustomShortcutSet(new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(keyCode, modifiers)), component);
  }
}
