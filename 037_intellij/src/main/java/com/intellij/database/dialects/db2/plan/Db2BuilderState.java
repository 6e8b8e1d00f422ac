/*
 * Holds immutable value types for the rows of a Db2 explain plan. Objects are identified by schema
 * and name, and operators carry their id, type and four costs. Streams carry a row count from a
 * source node to a target node, where a node is either an operator id or an object id. Both id
 * types compare by value, so ids built from separate rows match each other and can serve as hash
 * keys.
 */
package com.intellij.database.dialects.db2.plan;

import java.math.BigDecimal;
import java.util.Objects;

/** The rows of Db2's explain tables: operators, objects and the streams between them. */
public class Db2BuilderState {
  public static final class ObjectId {
    public final String schema;
    public final String name;

    public ObjectId(String schema, String name) {
      this.schema = schema;
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      // Compares schema and name with Objects.equals, so a null part matches only a null part;
      // hashCode hashes the same two fields to stay consistent with this.
      return o instanceof ObjectId && Objects.equals(schema, ((ObjectId)o).schema) && Objects.equals(name, ((ObjectId)o).name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(schema, name);
    }
  }

  /** An operator (by its id) or an object; exactly one of the two is set. */
  public static final class NodeId {
    /**
     * Boxed so that null can mark the object case; each constructor sets exactly one field and
     * leaves the other null.
     */
    public final Integer operatorId;
    public final ObjectId objectId;

    public NodeId(int operatorId) {
      this.operatorId = operatorId;
      this.objectId = null;
    }

    public NodeId(ObjectId objectId) {
      this.operatorId = null;
      this.objectId = objectId;
    }

    @Override
    public boolean equals(Object o) {
      // Compares both fields, so new NodeId(3) equals another new NodeId(3), because
      // Integer.equals compares values; an operator node never equals an object node, since their
      // null fields differ.
      return o instanceof NodeId && Objects.equals(operatorId, ((NodeId)o).operatorId) && Objects.equals(objectId, ((NodeId)o).objectId);
    }

    @Override
    public int hashCode() {
      return Objects.hash(operatorId, objectId);
    }
  }

  public static final class Obj {
    public final ObjectId id;
    public final String type;

    public Obj(ObjectId id, String type) {
      this.id = id;
      this.type = type;
    }
  }

  public static final class Operator {
    public final int id;
    public final String type;
    public final double totalCost;
    public final double ioCost;
    public final double cpuCost;
    public final double firstRowCost;

    public Operator(int id, String type, double totalCost, double ioCost, double cpuCost, double firstRowCost) {
      this.id = id;
      this.type = type;
      this.totalCost = totalCost;
      this.ioCost = ioCost;
      this.cpuCost = cpuCost;
      this.firstRowCost = firstRowCost;
    }
  }

  public static final class Stream {
    public final int id;
    /**
     * Kept as BigDecimal rather than a double, so the row count is held exactly as given.
     */
    public final BigDecimal numRows;
    public final int predId;
    /**
     * Either end may be an operator or an object, as NodeId allows.
     */
    public final NodeId sourceId;
    public final NodeId targetId;

    public Stream(int id, BigDecimal numRows, int predId, NodeId sourceId, NodeId targetId) {
      this.id = id;
      this.numRows = numRows;
      this.predId = predId;
      this.sourceId = sourceId;
      this.targetId = targetId;
    }
  }
}
