/*
 * Presents a JPA facet's module as a persistence unit that has no XML descriptor behind it. The
 * unit's name, PSI manager and validity all come from the facet's module, read at call time. The
 * model helper is built once from the same facet and shared by every caller of getModelHelper.
 */
package com.intellij.jpa.model;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.model.implicit.VirtualPersistenceUnitModelHelper;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "JavaUltimateIcons.Javaee.PersistenceUnit")
public class VirtualPersistenceUnit extends UserDataHolderBase implements PersistencePackage {
  private final VirtualPersistenceUnitModelHelper myHelper;
  private final JpaFacet myFacet;

  /**
   * The helper is created here, so each unit instance owns exactly one helper bound to this facet.
   */
  public VirtualPersistenceUnit(final JpaFacet jpaFacet) {
    myFacet = jpaFacet;
    myHelper = new VirtualPersistenceUnitModelHelper(myFacet);
  }

  public GenericValue<String> getName() {
    // The name is read on each call, so renaming the module changes the unit's name without
    // rebuilding the unit.
    return ReadOnlyGenericValue.getInstance(myFacet.getModule().getName());
  }

  public VirtualPersistenceUnitModelHelper getModelHelper() {
    return myHelper;
  }

  public boolean isValid() {
    // The unit stays usable only while its module is alive, and no other state is checked.
    return !getModule().isDisposed();
  }

  @Nullable
  public XmlTag getXmlTag() {
    // There is no persistence.xml tag for this unit, so callers must handle a null tag.
    return null;
  }

  public PsiManager getPsiManager() {
    return PsiManager.getInstance(getModule().getProject());
  }

  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  public PsiElement getIdentifyingPsiElement() {
    return null;
  }

  public PsiFile getContainingFile() {
    return null;
  }

}
