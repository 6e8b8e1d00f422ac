// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {
  /** A text that gives none. */
  public static final java.util.function.Supplier<String> NULL_STRING = () -> null;

  private boolean enabled = true;
  private boolean visible = true;
  private boolean popupGroup;

  public boolean isPopupGroup() {
    return popupGroup;
  }

  public void setPopupGroup(boolean popupGroup) {
    this.popupGroup = popupGroup;
  }
  private String text;
  private String description;
  private Icon icon;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isEnabledAndVisible() {
    return enabled && visible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    this.enabled = enabled;
    this.visible = enabled;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Icon getIcon() {
    return icon;
  }

  /** The icon, taken from the supplier now. */
  public void setIconSupplier(java.util.function.Supplier<? extends Icon> supplier) {
    setIcon(supplier == null ? null : supplier.get());
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  /**
   * The supplier is read once, now; the platform keeps it and reads it when the text is asked for.
   */
  public void setText(java.util.function.Supplier<String> text) {
    setText(text.get());
  }

  public void setDescription(java.util.function.Supplier<String> description) {
    setDescription(description.get());
  }

  /**
   * The flag is ignored and the text is kept as given; the platform takes a mnemonic marker out of
   * it.
   */
  public void setText(String text, boolean mayContainMnemonic) {
    setText(text);
  }

  /**
   * Copies only the state, the texts and the main icon; the platform also copies the disabled and
   * hovered icons.
   */
  public void copyFrom(Presentation presentation) {
    enabled = presentation.enabled;
    visible = presentation.visible;
    text = presentation.text;
    description = presentation.description;
    icon = presentation.icon;
  }

  private Icon hoveredIcon;
  private Icon disabledIcon;

  public Icon getDisabledIcon() {
    return disabledIcon;
  }

  public void setDisabledIcon(Icon icon) {
    disabledIcon = icon;
  }
  private final java.util.Map<Object, Object> clientProperties = new java.util.HashMap<>();

  public Icon getHoveredIcon() {
    return hoveredIcon;
  }

  public void setHoveredIcon(Icon icon) {
    hoveredIcon = icon;
  }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) {
    return (T)clientProperties.get(key);
  }

  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) {
    clientProperties.put(key, value);
  }
}
