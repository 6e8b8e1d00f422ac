package com.intellij.database.schemaEditor.model;

import com.intellij.database.schemaEditor.SchemaExporters;
import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The schema editor's model: the objects being edited, over the database model they come from (or over the model of
 * an earlier edit); its export helper turns the model's elements into the editor's objects.
 */
public class DeModel implements CasingProvider {
  private final @NotNull Dbms myDbms;
  private final @Nullable BasicModel myBasicModel;
  private final @Nullable DeModel myDeModel;
  private @Nullable SchemaExporters.BasicSchemaExportHelper myExportHelper;
  private final List<DeObject> myRoots = new ArrayList<>();

  public DeModel(@NotNull Dbms dbms, @Nullable BasicModel basicModel, @Nullable DeModel deModel) {
    myDbms = dbms;
    myBasicModel = basicModel;
    myDeModel = deModel;
  }

  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  /** The casing of the database model the objects come from, else of the earlier edit's. */
  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    if (myBasicModel != null) return myBasicModel.getCasing(kind, context);
    if (myDeModel != null) return myDeModel.getCasing(kind, context);
    return DasUtil.NO_CASING_PROVIDER.getCasing(kind, context);
  }

  /** The database model the objects come from; null where they come from an earlier edit or from nothing. */
  public @Nullable BasicModel getDasModel() {
    return myBasicModel;
  }

  /** The model of the earlier edit that this one goes on from. */
  public @Nullable DeModel getDeModel() {
    return myDeModel;
  }

  public SchemaExporters.BasicSchemaExportHelper getExportHelper() {
    return myExportHelper;
  }

  public void setExportHelper(@Nullable SchemaExporters.BasicSchemaExportHelper exportHelper) {
    myExportHelper = exportHelper;
  }

  /** The objects at the top of the model (those edited without their parents). */
  public @NotNull List<DeObject> getRoots() {
    return myRoots;
  }

  public @NotNull JBIterable<DeObject> getModelRoots() {
    return JBIterable.from(myRoots);
  }

  public void addRoot(@NotNull DeObject root) {
    if (!myRoots.contains(root)) myRoots.add(root);
  }

  /** Walks the model's objects from its roots down through their children. */
  public @NotNull JBTreeTraverser<DeObject> traverser() {
    return JBTreeTraverser.<DeObject>from(DeObject::getChildren).withRoots(myRoots);
  }
}
