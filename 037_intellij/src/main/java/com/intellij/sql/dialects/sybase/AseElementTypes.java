/*
 * Declares Sybase ASE's two extra object kinds and eight reference element types. Each reference
 * type is built by SqlCompositeElementTypes.getCompositeRefType from its debug name, the object
 * kind it points to and a boolean flag. Because Extra extends Kinds, its initializers can use
 * DATABASE_DEVICE and ENCRYPTION_KEY without qualification.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

/** Sybase ASE's own kinds of object and the references to them. */
public interface AseElementTypes {
  interface Kinds {
    /**
     * Both constructor arguments carry the same text, one directly and one through a supplier.
     */
    ObjectKind DATABASE_DEVICE = new ObjectKind("database device", () -> "database device");
    ObjectKind ENCRYPTION_KEY = new ObjectKind("encryption key", () -> "encryption key");
  }

  interface Extra extends Kinds {
    /**
     * Device, login profile, login and thread-pool references pass false as the flag, and the
     * other four pass true. Keep this split when adding a reference.
     */
    SqlReferenceElementType ASE_DATABASE_DEVICE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_DATABASE_DEVICE_REFERENCE", DATABASE_DEVICE, false);
    /**
     * Kinds not declared here come from ObjectKind or SqlDbElementType.
     */
    SqlReferenceElementType ASE_DEFAULT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_DEFAULT_REFERENCE", ObjectKind.DEFAULT, true);
    SqlReferenceElementType ASE_ENCRYPTION_KEY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_ENCRYPTION_KEY_REFERENCE", ENCRYPTION_KEY, true);
    SqlReferenceElementType ASE_LOGIN_PROFILE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_LOGIN_PROFILE_REFERENCE", SqlDbElementType.PROFILE, false);
    SqlReferenceElementType ASE_LOGIN_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_LOGIN_REFERENCE", ObjectKind.LOGIN, false);
    SqlReferenceElementType ASE_RULE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_RULE_REFERENCE", ObjectKind.RULE, true);
    SqlReferenceElementType ASE_SERVICE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_SERVICE_REFERENCE", SqlDbElementType.SERVICE, true);
    SqlReferenceElementType ASE_THREAD_POOL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ASE_THREAD_POOL_REFERENCE", SqlDbElementType.POOL, false);
  }
}
