package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.openapi.util.ModificationTracker;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the data sources the user keeps: name, comment, group in the database view, a unique id
 * (made on first use, so a copy that drops its id gets a new one) and a modification count.
 */
public abstract class AbstractDataSource implements DatabaseSystem, ModificationTracker {
  private String myName = "";
  private String myComment;
  private String myGroupName;
  private String myUniqueId;
  private final AtomicLong myModificationCount = new AtomicLong();

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public void setName(@Nullable String name) {
    myName = name == null ? "" : name;
  }

  public @Nullable String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  public @Nullable String getGroupName() {
    return myGroupName;
  }

  public void setGroupName(@Nullable String groupName) {
    myGroupName = groupName;
  }

  @Override
  public synchronized @NotNull String getUniqueId() {
    if (myUniqueId == null || myUniqueId.isEmpty()) myUniqueId = UUID.randomUUID().toString();
    return myUniqueId;
  }

  public synchronized void setUniqueId(@Nullable String uniqueId) {
    myUniqueId = uniqueId;
  }

  /** Whether the data source is kept for every project rather than for one. */
  public boolean isGlobal() {
    return false;
  }

  public abstract @Nullable RawConnectionConfig getConnectionConfig();

  public abstract @NotNull NameVersion getDatabaseVersion();

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  public void incModificationCount() {
    myModificationCount.incrementAndGet();
  }

  @Override
  public String toString() {
    return myName;
  }
}
