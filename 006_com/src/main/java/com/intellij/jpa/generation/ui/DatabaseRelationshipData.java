package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.persistence.util.JavaContainerType;

import java.util.ArrayList;
import java.util.List;

/** A relationship between two tables to be mapped: its two roles (source and target), the column pairs that join them and the join table. */
public class DatabaseRelationshipData {
  private final Role mySource = new Role();
  private final Role myTarget = new Role();
  private final List<Join> myJoins = new ArrayList<>();
  private DasTable myJoinTable;

  public Role getSource() {
    return mySource;
  }

  public Role getTarget() {
    return myTarget;
  }

  /** The column pairs that join the two tables, in order. */
  public List<Join> getJoins() {
    return myJoins;
  }

  public DasTable getJoinTable() {
    return myJoinTable;
  }

  public void setJoinTable(DasTable joinTable) {
    myJoinTable = joinTable;
  }

  /** One side of the relationship: its table, the attribute that maps it, its container type (none for a single value) and map key. */
  public class Role {
    private DasTable myTable;
    private String myAttribute;
    private JavaContainerType myContainerType;
    private DasColumn myMapKey;

    public DatabaseRelationshipData getRelationship() {
      return DatabaseRelationshipData.this;
    }

    public Role getOppositeRole() {
      return this == mySource ? myTarget : mySource;
    }

    public DasTable getTable() {
      return myTable;
    }

    public void setTable(DasTable table) {
      myTable = table;
    }

    public String getAttribute() {
      return myAttribute;
    }

    public void setAttribute(String attribute) {
      myAttribute = attribute;
    }

    public JavaContainerType getContainerType() {
      return myContainerType;
    }

    public void setContainerType(JavaContainerType containerType) {
      myContainerType = containerType;
    }

    public DasColumn getMapKey() {
      return myMapKey;
    }

    public void setMapKey(DasColumn mapKey) {
      myMapKey = mapKey;
    }
  }

  /** One column pair: the source's column and the target's, with the join table's columns for each where there is one. */
  public static class Join {
    private DasColumn mySource;
    private DasColumn mySourceJoin;
    private DasColumn myTargetJoin;
    private DasColumn myTarget;

    public Join(DasColumn source, DasColumn sourceJoin, DasColumn targetJoin, DasColumn target) {
      mySource = source;
      mySourceJoin = sourceJoin;
      myTargetJoin = targetJoin;
      myTarget = target;
    }

    public DasColumn getSource() {
      return mySource;
    }

    public void setSource(DasColumn source) {
      mySource = source;
    }

    public DasColumn getSourceJoin() {
      return mySourceJoin;
    }

    public void setSourceJoin(DasColumn sourceJoin) {
      mySourceJoin = sourceJoin;
    }

    public DasColumn getTargetJoin() {
      return myTargetJoin;
    }

    public void setTargetJoin(DasColumn targetJoin) {
      myTargetJoin = targetJoin;
    }

    public DasColumn getTarget() {
      return myTarget;
    }

    public void setTarget(DasColumn target) {
      myTarget = target;
    }
  }
}
