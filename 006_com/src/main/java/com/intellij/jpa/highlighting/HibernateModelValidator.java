package com.intellij.jpa.highlighting;

import com.intellij.persistence.util.PersistenceModelBrowser;

/** The checks of a unit that Hibernate provides. */
public class HibernateModelValidator extends JpaModelValidatorBase {
  public HibernateModelValidator(PersistenceModelBrowser browser) {
    super(browser);
  }
}
