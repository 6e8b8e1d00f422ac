/*
 * Defines object kinds that only Vertica has, then builds one reference element type for each of
 * them, plus pool and projection references, which reuse kinds defined elsewhere.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

/** Vertica's own kinds of object and the references to them. */
public interface VertElementTypes {
  /**
   * Each kind is given the same text both as its name and from its supplier.
   */
  interface Kinds {
    ObjectKind AUTH_METHOD = new ObjectKind("auth method", () -> "auth method");
    ObjectKind FAULT_GROUP = new ObjectKind("fault group", () -> "fault group");
    ObjectKind MATCH_EVENT = new ObjectKind("match event", () -> "match event");
    ObjectKind MODEL = new ObjectKind("model", () -> "model");
    ObjectKind NETWORK_INTERFACE = new ObjectKind("network interface", () -> "network interface");
    ObjectKind NODE = new ObjectKind("node", () -> "node");
    ObjectKind NOTIFIER = new ObjectKind("notifier", () -> "notifier");
    ObjectKind QUERY = new ObjectKind("query", () -> "query");
    ObjectKind SUBNET = new ObjectKind("subnet", () -> "subnet");
  }

  /**
   * Extending Kinds lets these fields use the kind constants unqualified; each reference type's
   * name string matches its field name.
   */
  interface Extra extends Kinds {
    /**
     * As interface fields these are static and final, built once when the interface initializes,
     * so every reader of a field sees the same type object.
     */
    SqlReferenceElementType VERT_AUTH_METHOD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_AUTH_METHOD_REFERENCE", AUTH_METHOD, false);
    SqlReferenceElementType VERT_FAULT_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_FAULT_GROUP_REFERENCE", FAULT_GROUP, false);
    SqlReferenceElementType VERT_MATCH_EVENT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_MATCH_EVENT_REFERENCE", MATCH_EVENT, false);
    /**
     * The last argument is true only for the model, projection and query references; every other
     * reference here passes false.
     */
    SqlReferenceElementType VERT_MODEL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_MODEL_REFERENCE", MODEL, true);
    SqlReferenceElementType VERT_NETWORK_INTERFACE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_NETWORK_INTERFACE_REFERENCE", NETWORK_INTERFACE, false);
    SqlReferenceElementType VERT_NODE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_NODE_REFERENCE", NODE, false);
    SqlReferenceElementType VERT_NOTIFIER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_NOTIFIER_REFERENCE", NOTIFIER, false);
    /**
     * Pool and projection take the shared kinds SqlDbElementType.POOL and ObjectKind.PROJECTION
     * rather than ones declared in Kinds.
     */
    SqlReferenceElementType VERT_POOL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_POOL_REFERENCE", SqlDbElementType.POOL, false);
    SqlReferenceElementType VERT_PROJECTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_PROJECTION_REFERENCE", ObjectKind.PROJECTION, true);
    SqlReferenceElementType VERT_QUERY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_QUERY_REFERENCE", QUERY, true);
    SqlReferenceElementType VERT_SUBNET_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("VERT_SUBNET_REFERENCE", SUBNET, false);
  }
}
