// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** Makes the controls of DOM forms. */
public class DomUIFactory {
  private static final DomUIFactory INSTANCE = new DomUIFactory();

  public static DomUIFactory getDomUIFactory() {
    return INSTANCE;
  }

  /** A text control of the value. */
  public static BaseControl createTextControl(DomWrapper<String> wrapper) {
    return new BaseControl<javax.swing.JComponent, String>(wrapper);
  }

  /** A text control of the value (the stand-in commits on commit only). */
  public BaseControl createTextControl(DomWrapper<String> wrapper, boolean commitOnEveryChange) {
    return new BaseControl<javax.swing.JComponent, String>(wrapper);
  }

  /** A text control of the value. */
  public static BaseControl createTextControl(com.intellij.util.xml.GenericDomValue<?> value, boolean commitOnEveryChange) {
    return new BaseControl<javax.swing.JComponent, String>(new DomWrapper<String>() {
      @Override
      public com.intellij.util.xml.DomElement getWrappedElement() {
        return value;
      }

      @Override
      public String getValue() {
        return value.getStringValue();
      }

      @Override
      public void setValue(String text) {
        value.setStringValue(text);
      }
    });
  }

  /** A text control of the element's first description. */
  public static BaseControl createSmallDescriptionControl(com.intellij.util.xml.DomElement parent, boolean commitOnEveryChange) {
    return createTextControl(new DomCollectionWrapper<String>(parent, parent.getGenericInfo().getCollectionChildDescription("description")));
  }

  /** A control of the value (the stand-in: a text control). */
  public static BaseControl createControl(com.intellij.util.xml.GenericDomValue<?> value, boolean commitOnEveryChange) {
    return createTextControl(value, commitOnEveryChange);
  }

  /** A control of the element's first description, for longer text. */
  public static BaseControl createLargeDescriptionControl(com.intellij.util.xml.DomElement parent, boolean commitOnEveryChange) {
    return createSmallDescriptionControl(parent, commitOnEveryChange);
  }

  /** Watches the controls of a form for the user's edits. */
  public com.intellij.ui.UserActivityWatcher createEditorAwareUserActivityWatcher() {
    return new com.intellij.ui.UserActivityWatcher();
  }

  /** Shows the problems of the elements in the caption (the stand-in highlights none). */
  public void addErrorPanel(CaptionComponent captionComponent, com.intellij.util.xml.DomElement... elements) {
  }
}
