/*
 * Describes config files whose root tag is "faces-config" and binds them to the FacesConfig DOM
 * model. It also supplies their icon and picks the concrete managed bean and managed property
 * types through type choosers. Element checks come from its annotator, and it declares stub
 * support with its own version.
 */
package com.intellij.jsf;

import com.intellij.jsf.highlighting.xml.FacesElementsAnnotator;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.classChoosers.ManagedBeanTypeChooser;
import com.intellij.jsf.model.xml.classChoosers.ManagedPropertyTypeChooser;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.openapi.util.Iconable;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import icons.JsfIcons;

import javax.swing.Icon;

public class FacesDomFileDescription extends DomFileDescription<FacesConfig> {
  public FacesDomFileDescription() {
    // The tag name given here is the root element a file must have for this description to apply.
    super(FacesConfig.class, "faces-config");
  }

  @Override
  public Icon getFileIcon(@Iconable.IconFlags int flags) {
    return JsfIcons.FacesConfig;
  }

  @Override
  protected void initializeFileDescription() {
    // Choosers run when the DOM model is built, so they are registered in this init hook and not
    // in the constructor.
    registerTypeChooser(ManagedBean.class, new ManagedBeanTypeChooser());
    registerTypeChooser(ManagedProperty.class, new ManagedPropertyTypeChooser());
  }

  public DomElementsAnnotator createAnnotator() {
    return new FacesElementsAnnotator();
  }

  public boolean hasStubs() {
    return true;
  }

  /**
   * Returned together with hasStubs so that stored stubs carry a version number for this
   * description.
   */
  public int getStubVersion() {
    return 1;
  }
}
