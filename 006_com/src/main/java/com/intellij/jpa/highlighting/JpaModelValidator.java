package com.intellij.jpa.highlighting;

import com.intellij.persistence.util.PersistenceModelBrowser;

/** The checks of a JPA unit's model (the base's rules, with no provider's additions). */
public class JpaModelValidator extends JpaModelValidatorBase {
  public JpaModelValidator(PersistenceModelBrowser browser) {
    super(browser);
  }
}
