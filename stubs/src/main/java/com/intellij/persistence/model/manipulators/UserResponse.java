// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiType;

/** What the user answers when a change of the persistence model asks (null where the user cancels). */
public interface UserResponse {
  /** A new attribute as the user describes it. */
  class AttributeInfo {
    public final String name;
    public final PsiType type;
    public final boolean fieldAccess;
    public final String targetAttribute;
    public final boolean inverse;
    public final boolean generated;

    public AttributeInfo(String name, PsiType type, boolean fieldAccess, boolean generated) {
      this(name, type, fieldAccess, null, false, generated);
    }

    public AttributeInfo(String name, PsiType type, boolean fieldAccess, String targetAttribute, boolean inverse) {
      this(name, type, fieldAccess, targetAttribute, inverse, false);
    }

    private AttributeInfo(String name, PsiType type, boolean fieldAccess, String targetAttribute, boolean inverse, boolean generated) {
      this.name = name;
      this.type = type;
      this.fieldAccess = fieldAccess;
      this.targetAttribute = targetAttribute;
      this.inverse = inverse;
      this.generated = generated;
    }
  }

  /**
   * Every question here answers null, as a cancelled prompt would, and askUserToSetupListener does
   * nothing, so callers always take their cancel path.
   */
  default String getPersistenceUnitName(PersistenceFacet facet) {
    return null;
  }

  default VirtualFile[] getPersistenceMappingFiles(PersistenceFacet facet, String templateName, Class<? extends PersistenceMappings> mappingsClass) {
    return null;
  }

  default Pair<PsiDirectory, String> getClassName(Module module, String title, String helpId) {
    return null;
  }

  default void askUserToSetupListener(PersistenceAction action, PersistenceFacet facet, PsiClass psiClass) {
  }

  default AttributeInfo getAttributeName(PersistentObject object, PersistentAttributeType attributeType, RelationshipType relationshipType,
                                         ModelValidator typeValidator, String title, String defaultName) {
    return null;
  }
}
