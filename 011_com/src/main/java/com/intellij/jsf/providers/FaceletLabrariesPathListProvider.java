package com.intellij.jsf.providers;

import java.util.Set;

/** The web paths of the Facelets tag libraries that a web.xml context parameter lists (separated by ';'). */
public class FaceletLabrariesPathListProvider extends FacesConfigWebPathProvider {
  public FaceletLabrariesPathListProvider() {
    super(Set.of("javax.faces.FACELETS_LIBRARIES", "jakarta.faces.FACELETS_LIBRARIES", "facelets.LIBRARIES"), ';');
  }
}
