package com.intellij.database.model.serialization;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.Interner;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a model written by {@link ModelSerializerKt#serialize}: the {@code database-model} element (its DBMS, format
 * and the server versions it is good for) holds the root's elements, each under its kind's code with its properties
 * as attributes and its own elements inside it.
 */
public class ModelImporter {
  private static final Logger LOG = Logger.getInstance(ModelImporter.class);

  /** The server version the model is read for; the version range defaults to it. */
  public @Nullable Version expectedVersion;
  /** Shares equal element copies between the models a caller keeps. */
  public @Nullable Interner<BasicModElement> interner;
  /** Whether the text is known to be in the current format (else a text of another format gives no model). */
  public boolean currentFormat;
  /** The server versions the model read is good for: from and to. */
  public final Version[] versionRange = new Version[2];

  private final ModelFactory myFactory;

  public ModelImporter(@NotNull ModelFactory factory) {
    myFactory = factory;
  }

  public static @NotNull Interner<BasicModElement> createWeakInterner() {
    return Interner.createWeakInterner();
  }

  /** The model whose {@code database-model} element the reader is at; none where its format is another one. */
  public @Nullable BasicModModel read(@NotNull HierarchicalStreamReader reader, @NotNull String name) {
    String format = reader.getAttribute(ModelSerializerKt.FORMAT_ATTRIBUTE);
    if (!currentFormat && !ModelSerializerKt.FORMAT_VERSION.equals(format)) {
      LOG.info("Model " + name + " is in format " + format + ", not " + ModelSerializerKt.FORMAT_VERSION + ": skipped");
      return null;
    }
    Dbms dbms = Dbms.fromString(reader.getAttribute("dbms"));
    versionRange[0] = version(reader.getAttribute("version-from"));
    versionRange[1] = version(reader.getAttribute("version-to"));
    BasicModModel model = myFactory.createModel(dbms);
    model.modify(BasicModRoot.class, root -> readChildren(reader, root, name));
    return model;
  }

  private @Nullable Version version(@Nullable String text) {
    return text == null ? expectedVersion : Version.of(text);
  }

  private void readChildren(@NotNull HierarchicalStreamReader reader, @NotNull BasicModElement parent, @NotNull String name) {
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      ObjectKind kind = ObjectKind.ourKinds.get(reader.getNodeName());
      ModFamily<? extends BasicModElement> family = kind == null ? null : parent.familyOf(kind);
      if (family != null) {
        BasicModElement element = family.createNewOne();
        readProperties(reader, element, name);
        readChildren(reader, element, name);
      }
      else if (kind != null) {
        LOG.warn(name + ": no " + kind + " under " + parent.getKind());
      }
      reader.moveUp();
    }
  }

  private static void readProperties(@NotNull HierarchicalStreamReader reader, @NotNull BasicModElement element, @NotNull String name) {
    BasicMetaObject<?> meta = element.getMetaObject();
    for (int i = 0; i < reader.getAttributeCount(); i++) {
      BasicMetaProperty<?> property = BasicMetaUtils.findProperty(meta.properties, reader.getAttributeName(i));
      if (property == null) continue;
      try {
        property.setter.invoke(element, ModelSerializerKt.importValue(property, reader.getAttribute(i)));
      }
      catch (Throwable e) {
        LOG.warn(name + ": cannot read " + property + " of " + meta.kind + ": " + e.getMessage());
      }
    }
  }
}
