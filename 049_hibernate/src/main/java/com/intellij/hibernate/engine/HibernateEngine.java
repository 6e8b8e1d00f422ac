package com.intellij.hibernate.engine;

import com.intellij.database.DataBus;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.engine.JpaEngineBase;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistencePackagePointer;

/** The engine of the Hibernate query console: its run context asks it whether a module has Hibernate. */
public abstract class HibernateEngine extends JpaEngineBase {
  /** Hibernate's own API is among the module's library classes. */
  public static boolean isAvailable(Module module) {
    return isClassAvailable(module, "org.hibernate.Session");
  }

  protected HibernateEngine(DataBus.Producing messageBus, PersistencePackagePointer unitFile, ConsoleRunConfiguration configuration) {
    super(messageBus, unitFile, configuration);
  }
}
