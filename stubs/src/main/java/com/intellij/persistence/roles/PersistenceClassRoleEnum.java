// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.roles;

public enum PersistenceClassRoleEnum {
  ENTITY, MAPPED_SUPERCLASS, EMBEDDABLE, ENTITY_LISTENER
}
