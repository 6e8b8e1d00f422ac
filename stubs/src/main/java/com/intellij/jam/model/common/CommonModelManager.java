// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** Goes between the model elements and their DOM elements. */
public class CommonModelManager {
  public static CommonModelManager getInstance() {
    return host.Registry.service(CommonModelManager.class);
  }

  /** The DOM element of a model element: the element itself where it is one, else null. */
  public com.intellij.util.xml.DomElement getDomElement(CommonModelElement element) {
    return element instanceof com.intellij.util.xml.DomElement ? (com.intellij.util.xml.DomElement)element : null;
  }

  /** Adds the handler where the deletes look for them: the extensions of `com.intellij.jam.view.JamDeleteHandler`. */
  public void registerDeleteHandler(com.intellij.jam.view.JamDeleteHandler handler) {
    host.Registry.addExtension(com.intellij.jam.view.JamDeleteHandler.class.getName(), handler);
  }

  /** Deletes the element (a DOM element's tag). */
  public void deleteModelElement(CommonModelElement element, com.intellij.jam.view.JamUserResponse response) {
    com.intellij.util.xml.DomElement dom = getDomElement(element);
    if (dom != null) dom.undefine();
  }

  /** Deletes each element. */
  public void deleteModelElements(java.util.List<? extends CommonModelElement> elements, com.intellij.jam.view.JamUserResponse response) {
    for (CommonModelElement element : elements) deleteModelElement(element, response);
  }
}
