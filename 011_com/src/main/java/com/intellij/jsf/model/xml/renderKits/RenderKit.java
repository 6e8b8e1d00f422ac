package com.intellij.jsf.model.xml.renderKits;

import com.intellij.jsf.model.xml.FacesPresentationElement;

import java.util.List;

/**
 * A render-kit and its renderers.
 */
public interface RenderKit extends FacesPresentationElement {
  List<Renderer> getRenderers();
}
