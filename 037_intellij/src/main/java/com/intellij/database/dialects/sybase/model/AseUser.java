package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A user or group of a database: a user belongs to one group and may map to a login. */
public interface AseUser extends AseGrantee {
  BasicMetaProperty<Long> LOGIN_ID =
    BasicMetaProperty.of("loginId", AseUser.class, "getLoginId", AseUser.class, "setLoginId", long.class);
  BasicMetaProperty<Long> GROUP_ID =
    BasicMetaProperty.of("groupId", AseUser.class, "getGroupId", AseUser.class, "setGroupId", long.class);
  BasicMetaProperty<Boolean> GROUP =
    BasicMetaProperty.of("group", AseUser.class, "isGroup", AseUser.class, "setGroup", boolean.class);
  BasicMetaReference<AseUser, BasicModElement> LOGIN_REF = new BasicMetaReference<>(AseUser::getLogin);
  BasicMetaReference<AseUser, BasicModElement> GROUP_REF = new BasicMetaReference<>(AseUser::getGroup);

  long getLoginId();
  void setLoginId(long loginId);
  long getGroupId();
  void setGroupId(long groupId);
  boolean isGroup();
  void setGroup(boolean group);

  /** The server's login of this user's login id. */
  default @Nullable AseLogin getLogin() {
    AseRoot root = getParent() == null ? null : (AseRoot)getParent().getParent();
    return root == null ? null : root.getLogins().jbi().filter(l -> l.getObjectId() == getLoginId()).first();
  }

  /** The group of this user's group id, none for the public group. */
  default @Nullable AseUser getGroup() {
    AseDatabase database = (AseDatabase)getParent();
    return database == null ? null : database.getUsers().jbi().filter(u -> u != this && u.isGroup() && u.getObjectId() == getGroupId()).first();
  }
}
