/*
 * Declares a typed, named, positioned attribute of a def type, which finds its owner by casting
 * its parent.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A def type attribute of the Redshift model. */
public interface RsDefTypeAttribute extends BasicModTypedElement, BasicModNamedElement, BasicModArrangedElement {

  default @Nullable RsDefType getDefType() {
    // A null parent gives null; any parent other than an RsDefType throws ClassCastException.
    return (RsDefType)getParent();
  }
}
