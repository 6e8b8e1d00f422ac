/*
 * Helpers for building a model from SQL. One reports a problem and the other creates or reuses a
 * child object of a given kind under a parent. createObject asks the parent for the family of that
 * kind. A singleton family yields its single element. Any other family is searched by name,
 * quoting and identity. If no usable match is found, a new element is created and named.
 */
package com.intellij.database.script;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlModelBuilderUtils {
  private static final Logger LOG = Logger.getInstance(SqlModelBuilderUtils.class);

  public static void hardWarning(@NotNull String message) {
    Application app = ApplicationManager.getApplication();
    // Only a running application outside unit-test mode just logs the message. With no
    // application, or in tests, it throws an AssertionError so the problem fails loudly.
    if (app != null && !app.isUnitTestMode())
      LOG.warn(message);
    else
      throw new AssertionError(message);
  }

  @Nullable
  public static BasicModElement createObject(@NotNull BasicModElement parent,
                                             @NotNull String name, boolean isQuoted,
                                             @Nullable String identity,
                                             @NotNull ObjectKind kind) {
    // The parent must be a BasicModMixinElement, or this cast throws. A null family means the
    // parent has no family for this kind, so nothing is created.
    ModFamily<? extends BasicModElement> family = ((BasicModMixinElement)parent).familyOf(kind);
    if (family == null) {
      return null;
    }
    BasicModElement obj;
    if (family instanceof ModSingletonFamily) {
      obj = ((ModSingletonFamily<?>)family).createOrGet();
    }
    else {
      Condition<DasObject> c = DbSqlUtil.byName(name, isQuoted, identity, ((BasicModMixinElement)parent).getModel());
      obj = family.find(o -> c.value(o));
      // An existing match found for an empty name that is not pending sync is kept only if it is a
      // namespace. Otherwise a new element is created.
      if (obj != null && !obj.isSyncPending() && StringUtil.isEmpty(name)) {
        if (!(obj instanceof BasicNamespace)) {
          obj = null;
        }
      }
      // Overloadable elements are never reused, so every call for one creates a new element even
      // when a match with that name exists.
      if (obj instanceof BasicOverloadable) {
        obj = null;
      }
      if (obj == null) {
        obj = family.createNewOne();
        if (obj instanceof BasicModNamedElement) {
          ((BasicModNamedElement)obj).setName(name);
        }
      }
      else {
        // A reused element has its sync-pending flag cleared.
        obj.resetSyncPending();
      }
    }
    return obj;
  }
}
