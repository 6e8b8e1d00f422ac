package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** An application server's own pages in the EJB edit dialogs (registered under com.intellij.javaee.ejbCustomPageProvider). */
public abstract class EjbCustomPageProvider {
  public static final ExtensionPointName<EjbCustomPageProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.ejbCustomPageProvider");

  public static List<EjbCustomPageProvider> getEjbCustomPageProviders() {
    return EP_NAME.getExtensionList();
  }

  /** The server's page of the relationship, or null where it has none. */
  @Nullable
  public DialogCommittableTab getRelationPage(EjbRelation relation) {
    return null;
  }
}
