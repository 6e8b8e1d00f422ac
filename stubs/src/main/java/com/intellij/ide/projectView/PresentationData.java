// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView;

public class PresentationData implements com.intellij.navigation.ItemPresentation {

  private String presentableText;
  private String locationString;
  private javax.swing.Icon icon;

  public PresentationData() {
  }

  public PresentationData(String presentableText, String locationString, javax.swing.Icon icon, Object textAttributesKey) {
    this.presentableText = presentableText;
    this.locationString = locationString;
    this.icon = icon;
  }

  private Object attributesKey;

  public void setAttributesKey(Object attributesKey) {
    this.attributesKey = attributesKey;
  }

  public void setPresentableText(String presentableText) {
    this.presentableText = presentableText;
  }

  @Override
  public String getPresentableText() {
    return presentableText;
  }

  public void setLocationString(String locationString) {
    this.locationString = locationString;
  }

  @Override
  public String getLocationString() {
    return locationString;
  }

  private final java.util.List<com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment> myColoredText =
    new java.util.ArrayList<>();

  /** Adds a piece of text to the item's name, kept with its look among the coloured fragments. */
  public void addText(String text, com.intellij.ui.SimpleTextAttributes attributes) {
    presentableText = presentableText == null ? text : presentableText + text;
    myColoredText.add(new com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment(text, attributes));
  }

  /** The pieces of the name with their looks, to change in place. */
  public java.util.List<com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment> getColoredText() {
    return myColoredText;
  }

  /** Forgets the name, its pieces, the location, the icon and the tool tip. */
  public void clear() {
    presentableText = null;
    locationString = null;
    icon = null;
    tooltip = null;
    myColoredText.clear();
  }

  private String tooltip;

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public String getTooltip() {
    return tooltip;
  }

  public void setIcon(javax.swing.Icon icon) {
    this.icon = icon;
  }

  @Override
  public javax.swing.Icon getIcon(boolean open) {
    return icon;
  }
}
