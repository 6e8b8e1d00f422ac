/*
 * Models a COUCHBASE_QUERY database as a tree of root, schemas, tables, and each table's columns
 * and indices, built from two layers of classes. The Light* classes are plain property holders
 * with null parents and empty families. Each one exports its non-default values by name and
 * rebuilds itself from a name/value map, resetting any absent key to its default. Root, Schema,
 * Table, TableColumn and Index are the live nodes: they own child families that build wrappers
 * through constructor references, and they forward stored properties to myDelegate, calling
 * modifying(true) before each real change. Static META objects link each light class to its
 * properties, index-aligned defaults and child meta objects, forming the meta tree under
 * LightRoot.META.
 */
package com.intellij.database.dialects.couchbase.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns exactly one Root, created during construction with this model passed in, and exposes the
 * class-wide meta model. Every live node reaches this model by walking getParent() up to that
 * Root, which returns the instance it was built with.
 */
public final class CouchbaseImplModel extends BaseModel implements CouchbaseModel {
	/**
	 * Returns the static META rather than per-instance data, so all instances of this model share
	 * one meta tree.
	 */
	@NotNull
	@Override
	public BasicMetaModel getMetaModel() {
		assert META != null;
		return META;
	}

	/**
	 * Reading LightRoot.META initialises LightRoot, whose META initialiser reads LightSchema.META,
	 * which reads LightTable.META, which reads LightTableColumn.META and LightIndex.META. The
	 * whole meta tree is therefore built bottom-up before this field is assigned.
	 */
	public static final BasicMetaModel META = new BasicMetaModel(
		Dbms.COUCHBASE_QUERY,
		LightRoot.META,
		CouchbaseModel.class);

	/**
	 * Returns the Root made by the field initialiser; myRoot is final, so the root node stays the
	 * same for the model's lifetime.
	 */
	@NotNull
	@Override
	public CouchbaseRoot getRoot() {
		assert myRoot != null;
		return myRoot;
	}

	/**
	 * Passing this hands the model to Root before this model's constructor body runs; Root only
	 * stores the reference and builds its empty schema family at that point.
	 */
	private final CouchbaseImplModel.Root myRoot = new CouchbaseImplModel.Root(this);

	/**
	 * No-op model that holds properties directly, with no other logic
	 */
	static final class LightRoot
		extends BaseModel.LightBaseRoot
		implements CouchbaseRoot {
		/**
		 * LightRoot holds the root's server version and Dbms in its own fields, plus the outdated
		 * flag it inherits; LightSchema, and below it the other light classes, are declared inside
		 * it, one level per tree kind.
		 */
		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.ROOT != null;
			return ObjectKind.ROOT;
		}

		/**
		 * A light holder sits outside the tree, so it has neither a parent node nor a parent
		 * family, and both answers are null.
		 */
		@Nullable
		@Override
		public BasicModElement getParent() {
			return null;
		}

		@Nullable
		@Override
		public ModSingletonFamily<CouchbaseRoot> getParentFamily() {
			return null;
		}

		/**
		 * The root is its own database, as Root.getDatabase() also answers, while getSchema() has
		 * no schema to report for a root.
		 */
		@Override
		public BasicDatabase getDatabase() {
			return this;
		}

		@Override
		public BasicSchema getSchema() {
			return null;
		}

		/**
		 * Declares SCHEMA as the child kind, the same shape Root declares, even though
		 * getFamilies() is empty and getSchemas() returns NullFamily, so this holder never holds
		 * children.
		 */
		@NotNull
		@Override
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Collections.singletonList(ObjectKind.SCHEMA);
			assert r != null;
			return r;
		}

		@NotNull
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
			assert r != null;
			return r;
		}

		/**
		 * NullFamily.INSTANCE is one shared object, cast unchecked to whatever family type each
		 * getter declares. The same instance answers the schema, table, key, check, column and
		 * index getters across the light classes.
		 */
		@NotNull
		@Override
		public ModNamingFamily<CouchbaseSchema> getSchemas() {
			NullFamily r = NullFamily.INSTANCE;
			assert r != null;
			return (ModNamingFamily<CouchbaseSchema>)r;
		}

		/**
		 * Name lookups pass this holder to CouchbaseGeneratedModelUtil. LightRoot.this and this
		 * are the same object here, because the method belongs to LightRoot itself.
		 */
		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(LightRoot.this);
		}

		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(LightRoot.this);
		}

		/**
		 * Forwards to identity(true), which passes includingSurrogate as true to
		 * CouchbaseGeneratedModelUtil.identity.
		 */
		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(LightRoot.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(LightRoot.this);
		}

		/**
		 * The display order string comes from CouchbaseGeneratedModelUtil; the assert only checks
		 * that it is non-null.
		 */
		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(LightRoot.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(LightRoot.this);
			assert r != null;
			return r;
		}

		/**
		 * The root records no substitution: the setter below discards its argument, and this
		 * getter always answers false.
		 */
		public boolean isSubstituted() {
			return false;
		}

		public void setSubstituted(boolean value) {
		}

		/**
		 * The root is always current; setCurrent accepts a value and ignores it, so callers cannot
		 * clear this flag.
		 */
		@Override
		public boolean isCurrent() {
			return true;
		}

		public void setCurrent(boolean value) {
		}

		/**
		 * Casing is fixed at DasUtil.CASING_MIXED. setDefaultCasing asserts non-null and then
		 * ignores the value, so the answer here never changes.
		 */
		@NotNull
		@Override
		public Casing getDefaultCasing() {
			Casing r = com.intellij.database.util.DasUtil.CASING_MIXED;
			assert r != null;
			return r;
		}

		public void setDefaultCasing(@NotNull Casing value) {
			assert value != null;
		}

		/**
		 * Whether the root counts as auto-created is decided by
		 * CouchbaseGeneratedModelUtil.getAutoCreated, not by a stored field.
		 */
		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(LightRoot.this);
		}

		@Override
		@Nullable
		public Version getServerVersion() {
			return myServerVersion;
		}

		@Override
		public void setServerVersion(@Nullable Version value) {
			myServerVersion = value;
		}

		/**
		 * Null means no version is recorded: exportProperties writes ServerVersion only when this
		 * is set, and importProperties restores null when the key is absent.
		 */
		@Nullable
		private Version myServerVersion = null;

		@Override
		@NotNull
		public Dbms getDbms() {
			assert myDbms != null;
			return myDbms;
		}

		/**
		 * The value passes through validateDbms before it is stored, so getDbms returns the
		 * validated result and not necessarily the argument itself.
		 */
		@Override
		public void setDbms(@NotNull Dbms value) {
			assert value != null;
			myDbms = validateDbms(value);
		}

		/**
		 * Defaults to COUCHBASE_QUERY, the same value used in _DEFAULTS, in the export comparison
		 * and in the import fallback; all four must change together to keep export and import
		 * round trips exact.
		 */
		@NotNull
		private Dbms myDbms = Dbms.COUCHBASE_QUERY;

	/**
	 * Light holders never hold children, whatever getFamilyKinds() declares.
	 */
	public boolean hasChildren() {
		return false;
	}

	/**
	 * Emits only values that differ from their defaults, under the same keys importProperties
	 * reads: Outdated only when true, ServerVersion only when set, and Dbms only when it is not
	 * COUCHBASE_QUERY. A freshly built holder therefore exports nothing at all.
	 */
	@Override
	public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
		assert consumer != null;
		boolean __outdated = isOutdated();
		if (__outdated) {
			consumer.accept("Outdated", PropertyConverter.export(__outdated));
		}
		{
			// The field is read into a local once, so the null check and the export use the same
			// value.
			Version __serverVersion = myServerVersion;
			if (__serverVersion != null) {
				consumer.accept("ServerVersion", PropertyConverter.export(__serverVersion));
			}
		}
		{
			Dbms __dbms = myDbms;
			// setDbms asserts non-null, so the null test only guards the field; a stored
			// COUCHBASE_QUERY is skipped because import falls back to it when the key is missing.
			if (__dbms != null) if (!eq(__dbms, Dbms.COUCHBASE_QUERY)) {
				consumer.accept("Dbms", PropertyConverter.export(__dbms));
			}
		}
	}

	/**
	 * Replaces every property rather than merging. A key missing from the map resets that property
	 * to its default: a map holding only an Outdated entry still sets ServerVersion to null and
	 * Dbms to COUCHBASE_QUERY, whatever they held before.
	 */
	@Override
	public void importProperties(@NotNull Map<String, String> _properties) {
		assert _properties != null;

		String Outdated = _properties.get("Outdated");
		String ServerVersion = _properties.get("ServerVersion");
		String dbms = _properties.get("Dbms");
		// The values go through the public setters, so an imported Dbms still passes through
		// validateDbms before it is stored.
		setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
		setServerVersion(ServerVersion != null ? PropertyConverter.importVersion(ServerVersion) : null);
		setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.COUCHBASE_QUERY);
	}

		/**
		 * Listed alphabetically by constant name; _DEFAULTS is index-aligned with it, so DBMS
		 * pairs with COUCHBASE_QUERY, OUTDATED with false and SERVER_VERSION with null.
		 */
		static final BasicMetaProperty<?>[] _PROPERTIES = {
			LightRoot.DBMS,
			LightRoot.OUTDATED,
			LightRoot.SERVER_VERSION
		};

		static final Object[] _DEFAULTS = {
			Dbms.COUCHBASE_QUERY,
			false,
			null
		};
		static final long _INTERNAL = 7L;
		/**
		 * The root has no reference properties, so null goes to META as its references argument.
		 */
		static final BasicMetaReference<CouchbaseRoot, ?>[] _REFERENCES = null;

		/**
		 * No-op model that holds properties directly, with no other logic
		 */
		static final class LightSchema
			extends BaseModel.LightBaseRegularNamedElement
			implements CouchbaseSchema {
			/**
			 * LightSchema stores a schema's name flags, outdated flag, introspection version and
			 * timestamp, and current flag; its kind is SCHEMA, matching the live Schema node.
			 */
			@NotNull
			@Override
			public ObjectKind getKind() {
				assert ObjectKind.SCHEMA != null;
				return ObjectKind.SCHEMA;
			}

			/**
			 * As a detached holder it has no Root and no family, so both parent lookups answer
			 * null even though the return types name Root and the schema family.
			 */
			@Nullable
			@Override
			public Root getParent() {
				return null;
			}

			@Nullable
			@Override
			public ModNamingFamily<CouchbaseSchema> getParentFamily() {
				return null;
			}

			/**
			 * The holder has no link to a root, so it reports no database, while getSchema()
			 * returns the holder itself because a schema is its own schema.
			 */
			@Override
			public BasicDatabase getDatabase() {
				return null;
			}

			@Override
			public CouchbaseSchema getSchema() {
				return this;
			}

			/**
			 * Declares TABLE as the only child kind, matching Schema; getTables() still hands back
			 * the shared NullFamily.
			 */
			@NotNull
			@Override
			public List<ObjectKind> getFamilyKinds() {
				List<ObjectKind> r = Collections.singletonList(ObjectKind.TABLE);
				assert r != null;
				return r;
			}

			@NotNull
			@Override
			public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
				List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
				assert r != null;
				return r;
			}

			@NotNull
			@Override
			public ModNamingFamily<CouchbaseTable> getTables() {
				NullFamily r = NullFamily.INSTANCE;
				assert r != null;
				return (ModNamingFamily<CouchbaseTable>)r;
			}

			@Override
			public @Nullable String getRealName() {
				return CouchbaseGeneratedModelUtil.getRealName(LightSchema.this);
			}

			@Override
			public @Nullable String getNaturalName() {
				return CouchbaseGeneratedModelUtil.getNaturalName(LightSchema.this);
			}

			@Override
			public @NotNull String identity() {
				String r = this.identity(true);
				assert r != null;
				return r;
			}

			@Override
			public @NotNull Iterable<? extends BasicElement> getPredecessors() {
				Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(LightSchema.this);
				assert r != null;
				return r;
			}

			@Override
			public @NotNull boolean isElementSurrogate() {
				return CouchbaseGeneratedModelUtil.isElementSurrogate(LightSchema.this);
			}

			public @NotNull String calculateDisplayOrder() {
				String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(LightSchema.this);
				assert r != null;
				return r;
			}

			public @NotNull String identity(boolean includingSurrogate) {
				String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
				assert r != null;
				return r;
			}

			public @NotNull String getDisplayName() {
				String r = CouchbaseGeneratedModelUtil.getDisplayName(LightSchema.this);
				assert r != null;
				return r;
			}

			/**
			 * Comments are not stored in this holder; both the getter and the setter go through
			 * CouchbaseGeneratedModelUtil.
			 */
			@Override
			public @Nullable String getComment() {
				return CouchbaseGeneratedModelUtil.getComment(LightSchema.this);
			}

			@Override
			public void setComment(@Nullable String newValue) {
				CouchbaseGeneratedModelUtil.setComment(LightSchema.this, newValue);
			}

			@Override
			public boolean isAutoCreated() {
				return CouchbaseGeneratedModelUtil.getAutoCreated(LightSchema.this);
			}
			/**
			 * Substitution is not stored here; the live Schema keeps its own flag, so this setter
			 * ignores writes and isSubstituted answers false.
			 */
			public void setSubstituted(boolean value) {
			}

			public boolean isSubstituted() {
				return false;
			}

			/**
			 * Zero means the version has not been set: export skips 0 and import falls back to 0
			 * when the key is absent.
			 */
			@Override
			public int getIntrospectionVersion() {
				return myIntrospectionVersion;
			}

			@Override
			public void setIntrospectionVersion(int value) {
				myIntrospectionVersion = value;
			}

			private int myIntrospectionVersion = 0;

			@Override
			@Nullable
			public Date getIntrospectionTimestamp() {
				return myIntrospectionTimestamp;
			}

			@Override
			public void setIntrospectionTimestamp(@Nullable Date value) {
				myIntrospectionTimestamp = value;
			}

			/**
			 * Null until an introspection time is recorded; export writes it only when non-null.
			 */
			@Nullable
			private Date myIntrospectionTimestamp = null;

			@Override
			public boolean isCurrent() {
				return myCurrent;
			}

			@Override
			public void setCurrent(boolean value) {
				myCurrent = value;
			}

			/**
			 * Starts false, unlike LightRoot whose isCurrent is always true; export writes Current
			 * only when true.
			 */
			private boolean myCurrent = false;

		/**
		 * A schema holder never holds tables, so this is always false.
		 */
		@Override
		public boolean hasChildren() {
			return false;
		}

		/**
		 * Writes Name unless it equals ModelConsts.NO_NAME, each boolean flag only when true,
		 * IntrospectionVersion only when non-zero, IntrospectionTimestamp only when set, and
		 * Current only when true. Substituted is never written, which matches its no-op setter.
		 */
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			{
				String __name = getName();
				if (__name != null && !eq(__name, ModelConsts.NO_NAME)) {
					consumer.accept("Name", PropertyConverter.export(__name));
				}
			}
			boolean __nameSurrogate = isNameSurrogate();
			if (__nameSurrogate) {
				consumer.accept("NameSurrogate", PropertyConverter.export(__nameSurrogate));
			}
			boolean __nameScripted = isNameScripted();
			if (__nameScripted) {
				consumer.accept("NameScripted", PropertyConverter.export(__nameScripted));
			}
			boolean __nameQuoted = isNameQuoted();
			if (__nameQuoted) {
				consumer.accept("NameQuoted", PropertyConverter.export(__nameQuoted));
			}
			boolean __outdated = isOutdated();
			if (__outdated) {
				consumer.accept("Outdated", PropertyConverter.export(__outdated));
			}
			{
				int __introspectionVersion = myIntrospectionVersion;
				if (__introspectionVersion != 0) {
					consumer.accept("IntrospectionVersion", PropertyConverter.export(__introspectionVersion));
				}
			}
			{
				Date __introspectionTimestamp = myIntrospectionTimestamp;
				if (__introspectionTimestamp != null) {
					consumer.accept("IntrospectionTimestamp", PropertyConverter.export(__introspectionTimestamp));
				}
			}
			boolean __current = myCurrent;
			if (__current) {
				consumer.accept("Current", PropertyConverter.export(__current));
			}
		}

		/**
		 * Resets all eight stored properties from the map. A map with only a Name entry yields a
		 * schema with that name, the three name flags false, outdated false, version 0, no
		 * timestamp and current false.
		 */
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;

			String Name = _properties.get("Name");
			String NameSurrogate = _properties.get("NameSurrogate");
			String NameScripted = _properties.get("NameScripted");
			String NameQuoted = _properties.get("NameQuoted");
			String Outdated = _properties.get("Outdated");
			String IntrospectionVersion = _properties.get("IntrospectionVersion");
			String IntrospectionTimestamp = _properties.get("IntrospectionTimestamp");
			String Current = _properties.get("Current");
			// A missing Name becomes NO_NAME, which export treats as absent, so an unnamed schema
			// exports and re-imports as unnamed.
			setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
			setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
			setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
			setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
			setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
			setIntrospectionVersion(IntrospectionVersion != null ? PropertyConverter.importInt(IntrospectionVersion) : 0);
			setIntrospectionTimestamp(IntrospectionTimestamp != null ? PropertyConverter.importDate(IntrospectionTimestamp) : null);
			setCurrent(Current != null ? PropertyConverter.importBoolean(Current) : false);
		}

			/**
			 * _DEFAULTS is index-aligned with these nine entries, so CURRENT pairs with false,
			 * INTROSPECTION_TIMESTAMP with null, INTROSPECTION_VERSION with 0 and NAME with
			 * NO_NAME.
			 */
			static final BasicMetaProperty<?>[] _PROPERTIES = {
				LightSchema.CURRENT,
				LightSchema.INTROSPECTION_TIMESTAMP,
				LightSchema.INTROSPECTION_VERSION,
				LightSchema.NAME,
				LightSchema.NAME_QUOTED,
				LightSchema.NAME_SCRIPTED,
				LightSchema.NAME_SURROGATE,
				LightSchema.OUTDATED,
				LightSchema.SUBSTITUTED
			};

			static final Object[] _DEFAULTS = {
				false,
				null,
				0,
				ModelConsts.NO_NAME,
				false,
				false,
				false,
				false,
				false
			};
			static final long _INTERNAL = 451L;
			static final BasicMetaReference<CouchbaseSchema, ?>[] _REFERENCES = null;

			/**
			 * No-op model that holds properties directly, with no other logic
			 */
			static final class LightTable
				extends BaseModel.LightBaseRegularNamedElement
				implements CouchbaseTable {
				/**
				 * LightTable, declared inside LightSchema, keeps a table's settings as plain
				 * fields: the system and flush flags, RAM quota, replica count and replica-index
				 * flag, max TTL, and four string options. Its kind is TABLE.
				 */
				@NotNull
				@Override
				public ObjectKind getKind() {
					assert ObjectKind.TABLE != null;
					return ObjectKind.TABLE;
				}

				/**
				 * A detached holder, so it has no parent Schema, no parent family, no database and
				 * no schema.
				 */
				@Nullable
				@Override
				public Schema getParent() {
					return null;
				}

				@Nullable
				@Override
				public ModNamingFamily<CouchbaseTable> getParentFamily() {
					return null;
				}

				@Override
				public BasicDatabase getDatabase() {
					return null;
				}

				@Override
				public CouchbaseSchema getSchema() {
					return null;
				}

				/**
				 * Declares COLUMN before INDEX, the same order Table.getFamilies() uses for its
				 * real families and LightTable.META uses for its child meta objects.
				 */
				@NotNull
				@Override
				public List<ObjectKind> getFamilyKinds() {
					List<ObjectKind> r = Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX);
					assert r != null;
					return r;
				}

				@NotNull
				@Override
				public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
					List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
					assert r != null;
					return r;
				}

				/**
				 * Keys, foreign keys and checks always come back as the shared NullFamily, both
				 * here and in the live Table, where only columns and indices are real families.
				 */
				@NotNull
				@Override
				public ModNamingFamily<BasicModKey> getKeys() {
					NullFamily r = NullFamily.INSTANCE;
					assert r != null;
					return (ModNamingFamily<BasicModKey>)r;
				}

				@NotNull
				@Override
				public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
					NullFamily r = NullFamily.INSTANCE;
					assert r != null;
					return (ModNamingFamily<BasicModForeignKey>)r;
				}

				@NotNull
				@Override
				public ModNamingFamily<BasicModCheck> getChecks() {
					NullFamily r = NullFamily.INSTANCE;
					assert r != null;
					return (ModNamingFamily<BasicModCheck>)r;
				}

				/**
				 * Even the column getter returns NullFamily, cast to the positioning family type,
				 * so a light table exposes no columns.
				 */
				@NotNull
				@Override
				public ModPositioningNamingFamily<CouchbaseTableColumn> getColumns() {
					NullFamily r = NullFamily.INSTANCE;
					assert r != null;
					return (ModPositioningNamingFamily<CouchbaseTableColumn>)r;
				}

				@NotNull
				@Override
				public ModNamingFamily<CouchbaseIndex> getIndices() {
					NullFamily r = NullFamily.INSTANCE;
					assert r != null;
					return (ModNamingFamily<CouchbaseIndex>)r;
				}

				@Override
				public @Nullable String getRealName() {
					return CouchbaseGeneratedModelUtil.getRealName(LightTable.this);
				}

				@Override
				public @Nullable String getNaturalName() {
					return CouchbaseGeneratedModelUtil.getNaturalName(LightTable.this);
				}

				@Override
				public @NotNull String identity() {
					String r = this.identity(true);
					assert r != null;
					return r;
				}

				@Override
				public @NotNull Iterable<? extends BasicElement> getPredecessors() {
					Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(LightTable.this);
					assert r != null;
					return r;
				}

				@Override
				public @NotNull boolean isElementSurrogate() {
					return CouchbaseGeneratedModelUtil.isElementSurrogate(LightTable.this);
				}

				public @NotNull String calculateDisplayOrder() {
					String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(LightTable.this);
					assert r != null;
					return r;
				}

				public @NotNull String identity(boolean includingSurrogate) {
					String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
					assert r != null;
					return r;
				}

				public @NotNull String getDisplayName() {
					String r = CouchbaseGeneratedModelUtil.getDisplayName(LightTable.this);
					assert r != null;
					return r;
				}

				@Override
				public @Nullable String getComment() {
					return CouchbaseGeneratedModelUtil.getComment(LightTable.this);
				}

				@Override
				public void setComment(@Nullable String newValue) {
					CouchbaseGeneratedModelUtil.setComment(LightTable.this, newValue);
				}

				/**
				 * The temporary flag is not a field here; reads and writes go through
				 * CouchbaseGeneratedModelUtil.
				 */
				@Override
				public boolean isTemporary() {
					return CouchbaseGeneratedModelUtil.isTemporary(LightTable.this);
				}

				@Override
				public void setTemporary(boolean value) {
					CouchbaseGeneratedModelUtil.setTemporary(LightTable.this, value);
				}

				@Override
				public boolean isAutoCreated() {
					return CouchbaseGeneratedModelUtil.getAutoCreated(LightTable.this);
				}

				@Override
				public boolean isSystem() {
					return mySystem;
				}

				@Override
				public void setSystem(boolean value) {
					mySystem = value;
				}

				/**
				 * Starts false; export writes System only when true, and import restores false
				 * when the key is absent.
				 */
				private boolean mySystem = false;

				@Override
				public boolean isFlushEnabled() {
					return myFlushEnabled;
				}

				@Override
				public void setFlushEnabled(boolean value) {
					myFlushEnabled = value;
				}

				private boolean myFlushEnabled = false;

				/**
				 * Returns the stored quota as a long; the quota is not range-checked, so any long
				 * value is kept as given.
				 */
				@Override
				public long getRamQuotaMB() {
					return myRamQuotaMB;
				}

				@Override
				public void setRamQuotaMB(long value) {
					myRamQuotaMB = value;
				}

				/**
				 * Default 100: export omits exactly 100, and import restores 100 when RamQuotaMB
				 * is absent. The field initialiser, the _DEFAULTS entry, the export comparison and
				 * the import fallback must change together.
				 */
				private long myRamQuotaMB = 100L;

				@Override
				public int getReplicaNumber() {
					return myReplicaNumber;
				}

				@Override
				public void setReplicaNumber(int value) {
					myReplicaNumber = value;
				}

				/**
				 * Default 1, not 0: export writes ReplicaNumber only when it differs from 1, and
				 * import falls back to 1.
				 */
				private int myReplicaNumber = 1;

				@Override
				public boolean isReplicaIndexes() {
					return myReplicaIndexes;
				}

				@Override
				public void setReplicaIndexes(boolean value) {
					myReplicaIndexes = value;
				}

				private boolean myReplicaIndexes = false;

				@Override
				public int getMaxTTL() {
					return myMaxTTL;
				}

				@Override
				public void setMaxTTL(int value) {
					myMaxTTL = value;
				}

				/**
				 * Zero is the default; export writes MaxTTL only for non-zero values.
				 */
				private int myMaxTTL = 0;

				@Override
				@Nullable
				public String getCompressionMode() {
					return myCompressionMode;
				}

				/**
				 * StringUtil.nullize turns an empty string into null, so setting "" and setting
				 * null leave the same stored value.
				 */
				@Override
				public void setCompressionMode(@Nullable String value) {
					myCompressionMode = StringUtil.nullize(value);
				}

				/**
				 * nullize leaves a non-empty literal unchanged, so the field starts as the string
				 * passive, the value export compares against.
				 */
				@Nullable
				private String myCompressionMode = StringUtil.nullize("passive");

				@Override
				@Nullable
				public String getBucketType() {
					return myBucketType;
				}

				@Override
				public void setBucketType(@Nullable String value) {
					myBucketType = StringUtil.nullize(value);
				}

				/**
				 * Starts as membase; export writes BucketType only when it is non-null and not
				 * equal to membase.
				 */
				@Nullable
				private String myBucketType = StringUtil.nullize("membase");

				@Override
				@Nullable
				public String getConflictResolutionType() {
					return myConflictResolutionType;
				}

				@Override
				public void setConflictResolutionType(@Nullable String value) {
					myConflictResolutionType = StringUtil.nullize(value);
				}

				/**
				 * Starts as seqno; export writes ConflictResolutionType only when it is non-null
				 * and not equal to seqno.
				 */
				@Nullable
				private String myConflictResolutionType = StringUtil.nullize("seqno");

				@Override
				@Nullable
				public String getEvictionPolicy() {
					return myEvictionPolicy;
				}

				@Override
				public void setEvictionPolicy(@Nullable String value) {
					myEvictionPolicy = StringUtil.nullize(value);
				}

				/**
				 * Starts as valueOnly; export writes EvictionPolicy only when it is non-null and
				 * not equal to valueOnly.
				 */
				@Nullable
				private String myEvictionPolicy = StringUtil.nullize("valueOnly");

			/**
			 * A table holder never holds columns or indices, so this is always false.
			 */
			public boolean hasChildren() {
				return false;
			}

			/**
			 * Each setting is written only when it differs from its default: RamQuotaMB 256 is
			 * written but 100 is not, and ReplicaNumber 2 is written but 1 is not. The string
			 * options are written only when non-null and not equal to their default literal.
			 */
			@Override
			public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
				assert consumer != null;
				{
					String __name = getName();
					if (__name != null && !eq(__name, ModelConsts.NO_NAME)) {
						consumer.accept("Name", PropertyConverter.export(__name));
					}
				}
				boolean __nameSurrogate = isNameSurrogate();
				if (__nameSurrogate) {
					consumer.accept("NameSurrogate", PropertyConverter.export(__nameSurrogate));
				}
				boolean __nameScripted = isNameScripted();
				if (__nameScripted) {
					consumer.accept("NameScripted", PropertyConverter.export(__nameScripted));
				}
				boolean __nameQuoted = isNameQuoted();
				if (__nameQuoted) {
					consumer.accept("NameQuoted", PropertyConverter.export(__nameQuoted));
				}
				boolean __outdated = isOutdated();
				if (__outdated) {
					consumer.accept("Outdated", PropertyConverter.export(__outdated));
				}
				{
					boolean __system = mySystem;
					if (__system) {
						consumer.accept("System", PropertyConverter.export(__system));
					}
				}
				{
					boolean __flushEnabled = myFlushEnabled;
					if (__flushEnabled) {
						consumer.accept("FlushEnabled", PropertyConverter.export(__flushEnabled));
					}
				}
				{
					long __ramQuotaMB = myRamQuotaMB;
					if (__ramQuotaMB != 100L) {
						consumer.accept("RamQuotaMB", PropertyConverter.export(__ramQuotaMB));
					}
				}
				{
					int __replicaNumber = myReplicaNumber;
					if (__replicaNumber != 1) {
						consumer.accept("ReplicaNumber", PropertyConverter.export(__replicaNumber));
					}
				}
				{
					boolean __replicaIndexes = myReplicaIndexes;
					if (__replicaIndexes) {
						consumer.accept("ReplicaIndexes", PropertyConverter.export(__replicaIndexes));
					}
				}
				{
					int __maxTTL = myMaxTTL;
					if (__maxTTL != 0) {
						consumer.accept("MaxTTL", PropertyConverter.export(__maxTTL));
					}
				}
				{
					String __compressionMode = myCompressionMode;
					if (__compressionMode != null && !eq(__compressionMode, "passive")) {
						consumer.accept("CompressionMode", PropertyConverter.export(__compressionMode));
					}
				}
				{
					String __bucketType = myBucketType;
					if (__bucketType != null && !eq(__bucketType, "membase")) {
						consumer.accept("BucketType", PropertyConverter.export(__bucketType));
					}
				}
				{
					String __conflictResolutionType = myConflictResolutionType;
					if (__conflictResolutionType != null && !eq(__conflictResolutionType, "seqno")) {
						consumer.accept("ConflictResolutionType", PropertyConverter.export(__conflictResolutionType));
					}
				}
				{
					String __evictionPolicy = myEvictionPolicy;
					if (__evictionPolicy != null && !eq(__evictionPolicy, "valueOnly")) {
						consumer.accept("EvictionPolicy", PropertyConverter.export(__evictionPolicy));
					}
				}
			}

			/**
			 * Resets all fifteen stored properties from the map. String fallbacks go back through
			 * the setters, so nullize runs on imported strings as well.
			 */
			@Override
			public void importProperties(@NotNull Map<String, String> _properties) {
				assert _properties != null;

				String Name = _properties.get("Name");
				String NameSurrogate = _properties.get("NameSurrogate");
				String NameScripted = _properties.get("NameScripted");
				String NameQuoted = _properties.get("NameQuoted");
				String Outdated = _properties.get("Outdated");
				// This local named System obscures java.lang.System for the rest of the method, so
				// a call such as System.out would not compile here.
				String System = _properties.get("System");
				String FlushEnabled = _properties.get("FlushEnabled");
				String RamQuotaMB = _properties.get("RamQuotaMB");
				String ReplicaNumber = _properties.get("ReplicaNumber");
				String ReplicaIndexes = _properties.get("ReplicaIndexes");
				String MaxTTL = _properties.get("MaxTTL");
				String CompressionMode = _properties.get("CompressionMode");
				String BucketType = _properties.get("BucketType");
				String ConflictResolutionType = _properties.get("ConflictResolutionType");
				String EvictionPolicy = _properties.get("EvictionPolicy");
				setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
				setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
				setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
				setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
				setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
				setSystem(System != null ? PropertyConverter.importBoolean(System) : false);
				setFlushEnabled(FlushEnabled != null ? PropertyConverter.importBoolean(FlushEnabled) : false);
				// RamQuotaMB is parsed with importLong to match the long field, while
				// ReplicaNumber and MaxTTL use importInt for their int fields.
				setRamQuotaMB(RamQuotaMB != null ? PropertyConverter.importLong(RamQuotaMB) : 100L);
				setReplicaNumber(ReplicaNumber != null ? PropertyConverter.importInt(ReplicaNumber) : 1);
				setReplicaIndexes(ReplicaIndexes != null ? PropertyConverter.importBoolean(ReplicaIndexes) : false);
				setMaxTTL(MaxTTL != null ? PropertyConverter.importInt(MaxTTL) : 0);
				setCompressionMode(CompressionMode != null ? PropertyConverter.importString(CompressionMode) : "passive");
				setBucketType(BucketType != null ? PropertyConverter.importString(BucketType) : "membase");
				setConflictResolutionType(ConflictResolutionType != null ? PropertyConverter.importString(ConflictResolutionType) : "seqno");
				setEvictionPolicy(EvictionPolicy != null ? PropertyConverter.importString(EvictionPolicy) : "valueOnly");
			}

				/**
				 * Fifteen entries, alphabetical by constant name; _DEFAULTS matches them by index,
				 * so RAM_QUOTAM_B pairs with 100L, REPLICA_NUMBER with 1 and BUCKET_TYPE with
				 * membase.
				 */
				static final BasicMetaProperty<?>[] _PROPERTIES = {
					LightTable.BUCKET_TYPE,
					LightTable.COMPRESSION_MODE,
					LightTable.CONFLICT_RESOLUTION_TYPE,
					LightTable.EVICTION_POLICY,
					LightTable.FLUSH_ENABLED,
					LightTable.MAXTT_L,
					LightTable.NAME,
					LightTable.NAME_QUOTED,
					LightTable.NAME_SCRIPTED,
					LightTable.NAME_SURROGATE,
					LightTable.OUTDATED,
					LightTable.RAM_QUOTAM_B,
					LightTable.REPLICA_INDEXES,
					LightTable.REPLICA_NUMBER,
					LightTable.SYSTEM
				};

				static final Object[] _DEFAULTS = {
					"membase",
					"passive",
					"seqno",
					"valueOnly",
					false,
					0,
					ModelConsts.NO_NAME,
					false,
					false,
					false,
					false,
					100L,
					false,
					1,
					false
				};
				static final long _INTERNAL = 17L;
				static final BasicMetaReference<CouchbaseTable, ?>[] _REFERENCES = null;

				/**
				 * No-op model that holds properties directly, with no other logic
				 */
				static final class LightTableColumn
					extends BaseModel.LightBaseRegularNamedElement
					implements CouchbaseTableColumn {
					/**
					 * LightTableColumn, declared inside LightTable, stores a column's position and
					 * data type. Nullability, default expression, auto-increment, sequence
					 * identity and the computed flag all go through CouchbaseGeneratedModelUtil
					 * instead.
					 */
					@NotNull
					@Override
					public ObjectKind getKind() {
						assert ObjectKind.COLUMN != null;
						return ObjectKind.COLUMN;
					}

					/**
					 * Answers null although the declared type is Table, because the holder has no
					 * parent.
					 */
					@Nullable
					@Override
					public Table getParent() {
						return null;
					}

					@Nullable
					@Override
					public ModPositioningNamingFamily<CouchbaseTableColumn> getParentFamily() {
						return null;
					}

					@Override
					public BasicDatabase getDatabase() {
						return null;
					}

					@Override
					public CouchbaseSchema getSchema() {
						return null;
					}

					/**
					 * Columns are leaves, with no child kinds and no families, both here and in
					 * the live TableColumn.
					 */
					@NotNull
					@Override
					public List<ObjectKind> getFamilyKinds() {
						List<ObjectKind> r = Collections.emptyList();
						assert r != null;
						return r;
					}

					@NotNull
					@Override
					public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
						List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
						assert r != null;
						return r;
					}

					@Override
					public @Nullable String getRealName() {
						return CouchbaseGeneratedModelUtil.getRealName(LightTableColumn.this);
					}

					@Override
					public @Nullable String getNaturalName() {
						return CouchbaseGeneratedModelUtil.getNaturalName(LightTableColumn.this);
					}

					@Override
					public @NotNull String identity() {
						String r = this.identity(true);
						assert r != null;
						return r;
					}

					@Override
					public @NotNull Iterable<? extends BasicElement> getPredecessors() {
						Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(LightTableColumn.this);
						assert r != null;
						return r;
					}

					@Override
					public @NotNull boolean isElementSurrogate() {
						return CouchbaseGeneratedModelUtil.isElementSurrogate(LightTableColumn.this);
					}

					public @NotNull String calculateDisplayOrder() {
						String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(LightTableColumn.this);
						assert r != null;
						return r;
					}

					public @NotNull String identity(boolean includingSurrogate) {
						String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
						assert r != null;
						return r;
					}

					public @NotNull String getDisplayName() {
						String r = CouchbaseGeneratedModelUtil.getDisplayName(LightTableColumn.this);
						assert r != null;
						return r;
					}

					@Override
					public @Nullable String getComment() {
						return CouchbaseGeneratedModelUtil.getComment(LightTableColumn.this);
					}

					@Override
					public void setComment(@Nullable String newValue) {
						CouchbaseGeneratedModelUtil.setComment(LightTableColumn.this, newValue);
					}

					/**
					 * Auto-increment is not a field here; the value is read from and written
					 * through CouchbaseGeneratedModelUtil.
					 */
					@Override
					public boolean isAutoInc() {
						return CouchbaseGeneratedModelUtil.isAutoInc(LightTableColumn.this);
					}

					@Override
					public void setAutoInc(boolean newValue) {
						CouchbaseGeneratedModelUtil.setAutoInc(LightTableColumn.this, newValue);
					}

					@Override
					@Nullable
					public SequenceIdentity getSequenceIdentity() {
						return CouchbaseGeneratedModelUtil.getSequenceIdentity(LightTableColumn.this);
					}

					@Override
					public void setSequenceIdentity(@Nullable SequenceIdentity newValue) {
						CouchbaseGeneratedModelUtil.setSequenceIdentity(LightTableColumn.this, newValue);
					}

					/**
					 * Nullability is kept outside this holder; both accessors pass the column to
					 * CouchbaseGeneratedModelUtil.
					 */
					@Override
					public boolean isNotNull() {
						return CouchbaseGeneratedModelUtil.isNotNull(LightTableColumn.this);
					}

					@Override
					public void setNotNull(boolean newValue) {
						CouchbaseGeneratedModelUtil.setNotNull(LightTableColumn.this, newValue);
					}

					@Override
					public @Nullable String getDefaultExpression() {
						return CouchbaseGeneratedModelUtil.getDefaultExpression(LightTableColumn.this);
					}

					@Override
					public void setDefaultExpression(@Nullable String newValue) {
						CouchbaseGeneratedModelUtil.setDefaultExpression(LightTableColumn.this, newValue);
					}

					@Override
					public boolean isComputed() {
						return CouchbaseGeneratedModelUtil.isComputed(LightTableColumn.this);
					}

					@Override
					public void setComputed(boolean newValue) {
						CouchbaseGeneratedModelUtil.setComputed(LightTableColumn.this, newValue);
					}

					@Override
					public boolean isAutoCreated() {
						return CouchbaseGeneratedModelUtil.getAutoCreated(LightTableColumn.this);
					}

					/**
					 * Position is a short that starts at 0; export writes it only when non-zero.
					 */
					@Override
					public short getPosition() {
						return myPosition;
					}

					@Override
					public void setPosition(short value) {
						myPosition = value;
					}

					private short myPosition = 0;

					@Override
					@NotNull
					public DataType getDataType() {
						assert myDataType != null;
						return myDataType;
					}

					/**
					 * Null is rejected by the assert, so getDataType can rely on a non-null field.
					 */
					@Override
					public void setDataType(@NotNull DataType value) {
						assert value != null;
						myDataType = value;
					}

					/**
					 * Starts as ModelConsts.NO_DATA_TYPE and is never null; export omits that
					 * value, and import restores it when DataType is missing.
					 */
					@NotNull
					private DataType myDataType = ModelConsts.NO_DATA_TYPE;

				public boolean hasChildren() {
					return false;
				}

				/**
				 * Position is written first and only when non-zero. The order of keys does not
				 * matter, because import reads each one by name.
				 */
				@Override
				public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
					assert consumer != null;
					{
						short __position = myPosition;
						if (__position != 0) {
							consumer.accept("Position", PropertyConverter.export(__position));
						}
					}
					{
						String __name = getName();
						if (__name != null && !eq(__name, ModelConsts.NO_NAME)) {
							consumer.accept("Name", PropertyConverter.export(__name));
						}
					}
					boolean __nameSurrogate = isNameSurrogate();
					if (__nameSurrogate) {
						consumer.accept("NameSurrogate", PropertyConverter.export(__nameSurrogate));
					}
					boolean __nameScripted = isNameScripted();
					if (__nameScripted) {
						consumer.accept("NameScripted", PropertyConverter.export(__nameScripted));
					}
					boolean __nameQuoted = isNameQuoted();
					if (__nameQuoted) {
						consumer.accept("NameQuoted", PropertyConverter.export(__nameQuoted));
					}
					boolean __outdated = isOutdated();
					if (__outdated) {
						consumer.accept("Outdated", PropertyConverter.export(__outdated));
					}
					{
						DataType __dataType = myDataType;
						if (__dataType != null && !eq(__dataType, ModelConsts.NO_DATA_TYPE)) {
							consumer.accept("DataType", PropertyConverter.export(__dataType));
						}
					}
				}

				/**
				 * Resets all seven stored properties; a map with only a Name entry yields position
				 * 0, the name flags and outdated false, and NO_DATA_TYPE.
				 */
				@Override
				public void importProperties(@NotNull Map<String, String> _properties) {
					assert _properties != null;

					String Position = _properties.get("Position");
					String Name = _properties.get("Name");
					String NameSurrogate = _properties.get("NameSurrogate");
					String NameScripted = _properties.get("NameScripted");
					String NameQuoted = _properties.get("NameQuoted");
					String Outdated = _properties.get("Outdated");
					String DataType = _properties.get("DataType");
					setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
					setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
					setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
					setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
					setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
					setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
					setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
				}

					/**
					 * _DEFAULTS is index-aligned with these seven entries, so DATA_TYPE pairs with
					 * NO_DATA_TYPE and POSITION with (short)0.
					 */
					static final BasicMetaProperty<?>[] _PROPERTIES = {
						LightTableColumn.DATA_TYPE,
						LightTableColumn.NAME,
						LightTableColumn.NAME_QUOTED,
						LightTableColumn.NAME_SCRIPTED,
						LightTableColumn.NAME_SURROGATE,
						LightTableColumn.OUTDATED,
						LightTableColumn.POSITION
					};

					static final Object[] _DEFAULTS = {
						ModelConsts.NO_DATA_TYPE,
						ModelConsts.NO_NAME,
						false,
						false,
						false,
						false,
						(short)0
					};
					static final long _INTERNAL = 3L;
					static final BasicMetaReference<CouchbaseTableColumn, ?>[] _REFERENCES = null;
					/**
					 * A leaf meta object: it passes null as its child array and
					 * LightTableColumn::new as the constructor for fresh holders.
					 */
					static BasicMetaObject<CouchbaseTableColumn> META = new BasicMetaObject<CouchbaseTableColumn>(
						ObjectKind.COLUMN,
						CouchbaseTableColumn.class,
						LightTableColumn::new,
						_PROPERTIES,
						_REFERENCES,
						_DEFAULTS,
						_INTERNAL,
						(BasicMetaObject<?>[]) null);

					/**
					 * Every instance answers with the one static META of its class.
					 */
					@NotNull
					@Override
					public BasicMetaObject<CouchbaseTableColumn> getMetaObject() {
						assert META != null;
						return META;
					}
				}

				/**
				 * No-op model that holds properties directly, with no other logic
				 */
				static final class LightIndex
					extends BaseModel.LightBaseRegularNamedElement
					implements CouchbaseIndex {
					/**
					 * LightIndex, declared inside LightTable, stores an index's column list and
					 * reverse-column set, uniqueness, using, partition and partition count,
					 * condition, definition, deferred-build flag, nodes and replica count.
					 * Clustering and function-based flags go through CouchbaseGeneratedModelUtil.
					 */
					@NotNull
					@Override
					public ObjectKind getKind() {
						assert ObjectKind.INDEX != null;
						return ObjectKind.INDEX;
					}

					@Nullable
					@Override
					public Table getParent() {
						return null;
					}

					@Nullable
					@Override
					public ModNamingFamily<CouchbaseIndex> getParentFamily() {
						return null;
					}

					@Override
					public BasicDatabase getDatabase() {
						return null;
					}

					@Override
					public CouchbaseSchema getSchema() {
						return null;
					}

					/**
					 * Indices are leaves, with no child kinds and no families.
					 */
					@NotNull
					@Override
					public List<ObjectKind> getFamilyKinds() {
						List<ObjectKind> r = Collections.emptyList();
						assert r != null;
						return r;
					}

					@NotNull
					@Override
					public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
						List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
						assert r != null;
						return r;
					}

					@Override
					public @Nullable String getRealName() {
						return CouchbaseGeneratedModelUtil.getRealName(LightIndex.this);
					}

					@Override
					public @Nullable String getNaturalName() {
						return CouchbaseGeneratedModelUtil.getNaturalName(LightIndex.this);
					}

					@Override
					public @NotNull String identity() {
						String r = this.identity(true);
						assert r != null;
						return r;
					}

					@Override
					public @NotNull Iterable<? extends BasicElement> getPredecessors() {
						Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(LightIndex.this);
						assert r != null;
						return r;
					}

					@Override
					public @NotNull boolean isElementSurrogate() {
						return CouchbaseGeneratedModelUtil.isElementSurrogate(LightIndex.this);
					}

					public @NotNull String calculateDisplayOrder() {
						String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(LightIndex.this);
						assert r != null;
						return r;
					}

					public @NotNull String identity(boolean includingSurrogate) {
						String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
						assert r != null;
						return r;
					}

					public @NotNull String getDisplayName() {
						String r = CouchbaseGeneratedModelUtil.getDisplayName(LightIndex.this);
						assert r != null;
						return r;
					}

					@Override
					public @Nullable String getComment() {
						return CouchbaseGeneratedModelUtil.getComment(LightIndex.this);
					}

					@Override
					public void setComment(@Nullable String newValue) {
						CouchbaseGeneratedModelUtil.setComment(LightIndex.this, newValue);
					}

					/**
					 * Clustering is not a field here; the value is read from and written through
					 * CouchbaseGeneratedModelUtil.
					 */
					@Override
					public boolean isClustering() {
						return CouchbaseGeneratedModelUtil.isClustering(LightIndex.this);
					}

					@Override
					public void setClustering(boolean newValue) {
						CouchbaseGeneratedModelUtil.setClustering(LightIndex.this, newValue);
					}

					public boolean isFunctionBased() {
						return CouchbaseGeneratedModelUtil.isFunctionBased(LightIndex.this);
					}

					public void setFunctionBased(boolean newValue) {
						CouchbaseGeneratedModelUtil.setFunctionBased(LightIndex.this, newValue);
					}

					@Override
					public boolean isAutoCreated() {
						return CouchbaseGeneratedModelUtil.getAutoCreated(LightIndex.this);
					}

					/**
					 * Never null: the field starts as an empty list, and the setter replaces null
					 * with an empty list.
					 */
					@Override
					@NotNull
					public List<String> getColNames() {
						assert myColNames != null;
						return myColNames;
					}

					/**
					 * Null becomes an empty list. Otherwise the list is copied into a Guava
					 * ImmutableList, so later edits to the caller's list do not reach the index
					 * and the returned list cannot be modified. copyOf throws on null elements.
					 */
					@Override
					public void setColNames(@Nullable List<String> value) {
						myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
					}

					/**
					 * Wraps the arguments with Arrays.asList and reuses the List overload, so the
					 * same copy applies; setColNames("a", "b") stores [a, b].
					 */
					public void setColNames(String... values) {
						setColNames(Arrays.asList(values));
					}

					@NotNull
					private List<String> myColNames = Collections.emptyList();

					@Override
					@NotNull
					public Set<String> getReverseColNames() {
						assert myReverseColNames != null;
						return myReverseColNames;
					}

					/**
					 * Null becomes an empty set. Otherwise ImmutableSet.copyOf drops duplicates
					 * and keeps first-seen order, so {b, a, b} is stored as [b, a].
					 */
					@Override
					public void setReverseColNames(@Nullable Set<String> value) {
						myReverseColNames = value != null ? ImmutableSet.copyOf(value) : Collections.emptySet();
					}

					@NotNull
					private Set<String> myReverseColNames = Collections.emptySet();

					@Override
					public boolean isUnique() {
						return myUnique;
					}

					@Override
					public void setUnique(boolean value) {
						myUnique = value;
					}

					private boolean myUnique = false;

					@Override
					@Nullable
					public String getUsing() {
						return myUsing;
					}

					/**
					 * nullize maps "" to null, and export skips null, so an empty using clause is
					 * never written.
					 */
					@Override
					public void setUsing(@Nullable String value) {
						myUsing = StringUtil.nullize(value);
					}

					@Nullable
					private String myUsing = null;

					@Override
					@Nullable
					public String getPartition() {
						return myPartition;
					}

					@Override
					public void setPartition(@Nullable String value) {
						myPartition = StringUtil.nullize(value);
					}

					@Nullable
					private String myPartition = null;

					/**
					 * Zero is the default; export writes NumPartition only for non-zero values.
					 */
					@Override
					public int getNumPartition() {
						return myNumPartition;
					}

					@Override
					public void setNumPartition(int value) {
						myNumPartition = value;
					}

					private int myNumPartition = 0;

					@Override
					@Nullable
					public String getCondition() {
						return myCondition;
					}

					/**
					 * As with the other string options, "" is stored as null and export writes
					 * Condition only when non-null.
					 */
					@Override
					public void setCondition(@Nullable String value) {
						myCondition = StringUtil.nullize(value);
					}

					@Nullable
					private String myCondition = null;

					@Override
					@Nullable
					public String getDefinition() {
						return myDefinition;
					}

					@Override
					public void setDefinition(@Nullable String value) {
						myDefinition = StringUtil.nullize(value);
					}

					@Nullable
					private String myDefinition = null;

					/**
					 * Starts false; export writes DeferBuild only when true.
					 */
					@Override
					public boolean isDeferBuild() {
						return myDeferBuild;
					}

					@Override
					public void setDeferBuild(boolean value) {
						myDeferBuild = value;
					}

					private boolean myDeferBuild = false;

					@Override
					@Nullable
					public String getNodes() {
						return myNodes;
					}

					@Override
					public void setNodes(@Nullable String value) {
						myNodes = StringUtil.nullize(value);
					}

					@Nullable
					private String myNodes = null;

					/**
					 * Zero is the default; export writes NumReplica only for non-zero values.
					 */
					@Override
					public int getNumReplica() {
						return myNumReplica;
					}

					@Override
					public void setNumReplica(int value) {
						myNumReplica = value;
					}

					private int myNumReplica = 0;

				/**
				 * An index holder never has children, so this is always false.
				 */
				public boolean hasChildren() {
					return false;
				}

				/**
				 * Lists and sets are written only when non-empty, through the list and set string
				 * encodings. Nullable strings are written only when non-null, booleans only when
				 * true, and counts only when non-zero.
				 */
				@Override
				public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
					assert consumer != null;
					{
						String __name = getName();
						if (__name != null && !eq(__name, ModelConsts.NO_NAME)) {
							consumer.accept("Name", PropertyConverter.export(__name));
						}
					}
					boolean __nameSurrogate = isNameSurrogate();
					if (__nameSurrogate) {
						consumer.accept("NameSurrogate", PropertyConverter.export(__nameSurrogate));
					}
					boolean __nameScripted = isNameScripted();
					if (__nameScripted) {
						consumer.accept("NameScripted", PropertyConverter.export(__nameScripted));
					}
					boolean __nameQuoted = isNameQuoted();
					if (__nameQuoted) {
						consumer.accept("NameQuoted", PropertyConverter.export(__nameQuoted));
					}
					boolean __outdated = isOutdated();
					if (__outdated) {
						consumer.accept("Outdated", PropertyConverter.export(__outdated));
					}
					{
						List<String> __colNames = myColNames;
						if (!__colNames.isEmpty()) {
							consumer.accept("ColNames", PropertyConverter.exportListOfString(__colNames));
						}
					}
					{
						Set<String> __reverseColNames = myReverseColNames;
						if (!__reverseColNames.isEmpty()) {
							consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(__reverseColNames));
						}
					}
					{
						boolean __unique = myUnique;
						if (__unique) {
							consumer.accept("Unique", PropertyConverter.export(__unique));
						}
					}
					{
						String __using = myUsing;
						if (__using != null) {
							consumer.accept("Using", PropertyConverter.export(__using));
						}
					}
					{
						String __partition = myPartition;
						if (__partition != null) {
							consumer.accept("Partition", PropertyConverter.export(__partition));
						}
					}
					{
						int __numPartition = myNumPartition;
						if (__numPartition != 0) {
							consumer.accept("NumPartition", PropertyConverter.export(__numPartition));
						}
					}
					{
						String __condition = myCondition;
						if (__condition != null) {
							consumer.accept("Condition", PropertyConverter.export(__condition));
						}
					}
					{
						String __definition = myDefinition;
						if (__definition != null) {
							consumer.accept("Definition", PropertyConverter.export(__definition));
						}
					}
					{
						boolean __deferBuild = myDeferBuild;
						if (__deferBuild) {
							consumer.accept("DeferBuild", PropertyConverter.export(__deferBuild));
						}
					}
					{
						String __nodes = myNodes;
						if (__nodes != null) {
							consumer.accept("Nodes", PropertyConverter.export(__nodes));
						}
					}
					{
						int __numReplica = myNumReplica;
						if (__numReplica != 0) {
							consumer.accept("NumReplica", PropertyConverter.export(__numReplica));
						}
					}
				}

				/**
				 * Resets all sixteen stored properties. A missing ColNames becomes an empty list
				 * and a missing ReverseColNames an empty set, and the setters then copy both.
				 */
				@Override
				public void importProperties(@NotNull Map<String, String> _properties) {
					assert _properties != null;

					String Name = _properties.get("Name");
					String NameSurrogate = _properties.get("NameSurrogate");
					String NameScripted = _properties.get("NameScripted");
					String NameQuoted = _properties.get("NameQuoted");
					String Outdated = _properties.get("Outdated");
					String ColNames = _properties.get("ColNames");
					String ReverseColNames = _properties.get("ReverseColNames");
					String Unique = _properties.get("Unique");
					String Using = _properties.get("Using");
					String Partition = _properties.get("Partition");
					String NumPartition = _properties.get("NumPartition");
					String Condition = _properties.get("Condition");
					String Definition = _properties.get("Definition");
					String DeferBuild = _properties.get("DeferBuild");
					String Nodes = _properties.get("Nodes");
					String NumReplica = _properties.get("NumReplica");
					setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
					setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
					setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
					setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
					setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
					// Both branches give a List, so the List overload of setColNames is chosen,
					// not the varargs one.
					setColNames(ColNames != null ? PropertyConverter.importListOfString(ColNames) : Collections.emptyList());
					setReverseColNames(ReverseColNames != null ? PropertyConverter.importSetOfString(ReverseColNames) : Collections.emptySet());
					setUnique(Unique != null ? PropertyConverter.importBoolean(Unique) : false);
					setUsing(Using != null ? PropertyConverter.importString(Using) : null);
					setPartition(Partition != null ? PropertyConverter.importString(Partition) : null);
					setNumPartition(NumPartition != null ? PropertyConverter.importInt(NumPartition) : 0);
					setCondition(Condition != null ? PropertyConverter.importString(Condition) : null);
					setDefinition(Definition != null ? PropertyConverter.importString(Definition) : null);
					setDeferBuild(DeferBuild != null ? PropertyConverter.importBoolean(DeferBuild) : false);
					setNodes(Nodes != null ? PropertyConverter.importString(Nodes) : null);
					setNumReplica(NumReplica != null ? PropertyConverter.importInt(NumReplica) : 0);
				}

					/**
					 * _DEFAULTS is index-aligned with these sixteen entries, so COL_NAMES pairs
					 * with an empty list, REVERSE_COL_NAMES with an empty set and NUM_PARTITION
					 * with 0.
					 */
					static final BasicMetaProperty<?>[] _PROPERTIES = {
						LightIndex.COL_NAMES,
						LightIndex.CONDITION,
						LightIndex.DEFER_BUILD,
						LightIndex.DEFINITION,
						LightIndex.NAME,
						LightIndex.NAME_QUOTED,
						LightIndex.NAME_SCRIPTED,
						LightIndex.NAME_SURROGATE,
						LightIndex.NODES,
						LightIndex.NUM_PARTITION,
						LightIndex.NUM_REPLICA,
						LightIndex.OUTDATED,
						LightIndex.PARTITION,
						LightIndex.REVERSE_COL_NAMES,
						LightIndex.UNIQUE,
						LightIndex.USING
					};

					static final Object[] _DEFAULTS = {
						Collections.emptyList(),
						null,
						false,
						null,
						ModelConsts.NO_NAME,
						false,
						false,
						false,
						null,
						0,
						0,
						false,
						null,
						Collections.emptySet(),
						false,
						null
					};
					static final long _INTERNAL = 4112L;
					static final BasicMetaReference<CouchbaseIndex, ?>[] _REFERENCES = null;
					/**
					 * Another leaf meta object, with null children and LightIndex::new as the
					 * constructor for fresh holders.
					 */
					static BasicMetaObject<CouchbaseIndex> META = new BasicMetaObject<CouchbaseIndex>(
						ObjectKind.INDEX,
						CouchbaseIndex.class,
						LightIndex::new,
						_PROPERTIES,
						_REFERENCES,
						_DEFAULTS,
						_INTERNAL,
						(BasicMetaObject<?>[]) null);

					@NotNull
					@Override
					public BasicMetaObject<CouchbaseIndex> getMetaObject() {
						assert META != null;
						return META;
					}
				}

				/**
				 * Here _PROPERTIES and its sibling arrays resolve to LightTable's own, because the
				 * column and index classes are already closed. The child array lists the column
				 * meta before the index meta, the same order getFamilyKinds() uses.
				 */
				static BasicMetaObject<CouchbaseTable> META = new BasicMetaObject<CouchbaseTable>(
					ObjectKind.TABLE,
					CouchbaseTable.class,
					LightTable::new,
					_PROPERTIES,
					_REFERENCES,
					_DEFAULTS,
					_INTERNAL,
					new BasicMetaObject<?>[] {
						LightTableColumn.META,
						LightIndex.META
					});

				@NotNull
				@Override
				public BasicMetaObject<CouchbaseTable> getMetaObject() {
					assert META != null;
					return META;
				}
			}

			/**
			 * The schema meta has a single child, the table meta, matching getFamilyKinds()
			 * returning only TABLE.
			 */
			static BasicMetaObject<CouchbaseSchema> META = new BasicMetaObject<CouchbaseSchema>(
				ObjectKind.SCHEMA,
				CouchbaseSchema.class,
				LightSchema::new,
				_PROPERTIES,
				_REFERENCES,
				_DEFAULTS,
				_INTERNAL,
				new BasicMetaObject<?>[] {
					LightTable.META
				});

			@NotNull
			@Override
			public BasicMetaObject<CouchbaseSchema> getMetaObject() {
				assert META != null;
				return META;
			}
		}

		/**
		 * The top of the meta tree: the root meta has the schema meta as its only child, and
		 * CouchbaseImplModel.META wraps this object.
		 */
		static BasicMetaObject<CouchbaseRoot> META = new BasicMetaObject<CouchbaseRoot>(
			ObjectKind.ROOT,
			CouchbaseRoot.class,
			LightRoot::new,
			_PROPERTIES,
			_REFERENCES,
			_DEFAULTS,
			_INTERNAL,
			new BasicMetaObject<?>[] {
				LightSchema.META
			});

		@NotNull
		@Override
		public BasicMetaObject<CouchbaseRoot> getMetaObject() {
			assert META != null;
			return META;
		}
	}

	/**
	 * The live root node owns the schema family and stores no properties of its own. It forwards
	 * outdated, server version and Dbms to myDelegate and returns the model through myModel, which
	 * every descendant reaches by walking up to it.
	 */
	static final class Root
		extends BaseModel.BaseRoot<CouchbaseRoot>
		implements CouchbaseRoot {
		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.ROOT != null;
			return ObjectKind.ROOT;
		}

		/**
		 * Set once in the constructor; nothing in this class reassigns it.
		 */
		CouchbaseImplModel myModel;

		/**
		 * The root's only child family; familyOf(SCHEMA), getSchemas() and getFamilies() all
		 * return this same object.
		 */
		private final BaseModel.BaseNamingFamily<? extends CouchbaseSchema, Schema> mySchemas;

		/**
		 * Private, so only code inside CouchbaseImplModel can build a Root. Schema::new is the
		 * constructor the family uses to create child wrappers from the family and an optional
		 * delegate.
		 */
		private Root(@NotNull CouchbaseImplModel model) {
			assert model != null;
			myModel = model;
			mySchemas = new BaseModel.BaseNamingFamily<CouchbaseSchema, Schema>(this, ObjectKind.SCHEMA, Schema::new);
		}

		/**
		 * The root sits at the top, so it belongs to no family.
		 */
		@Override
		@Nullable
		public BaseModel.BaseSingletonFamily<CouchbaseRoot, Root> getParentFamily() {
			return null;
		}

		/**
		 * Returns whatever getParent() gives for the root; the root's own parent-family lookup
		 * above answers null.
		 */
		@Override
		@Nullable
		public BasicElement getDasParent() {
				return getParent();
		}
		/**
		 * Export and import go straight to the delegate; importProperties calls no setter on this
		 * node, so modifying is never called for imported values.
		 */
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			myDelegate.exportProperties(consumer);
		}
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;
			myDelegate.importProperties(_properties);
		}
		@NotNull
		@Override
		public CouchbaseImplModel getModel() {
			assert myModel != null;
			return myModel;
		}
		/**
		 * Child lookup by kind is left to CouchbaseGeneratedModelUtil; a null kind is passed
		 * through as given.
		 */
		@Override
		@NotNull
		public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			JBIterable<? extends BasicModElement> r = CouchbaseGeneratedModelUtil.getDasChildren(this, kind);
			assert r != null;
			return r;
		}

		/**
		 * Flattens every family in getFamilies() order into one JBIterable; for the root that is
		 * just the schemas.
		 */
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
			JBIterable<? extends BasicModElement> r = JBIterable.from(getFamilies()).flatten(Functions.id());
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Collections.singletonList(ObjectKind.SCHEMA);
			assert r != null;
			return r;
		}

		/**
		 * A singleton list around mySchemas, so the families list always has exactly one entry.
		 */
		@NotNull
		@Override
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Collections.singletonList(mySchemas);
			assert r != null;
			return r;

		}
		/**
		 * Checks the schema family directly, unlike the light classes, which always answer false.
		 */
		public boolean hasChildren() {
			return !mySchemas.isEmpty();
		}

		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(Root.this);
		}

		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(Root.this);
		}

		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(Root.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(Root.this);
		}

		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(Root.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(Root.this);
			assert r != null;
			return r;
		}

		/**
		 * As in LightRoot, the root records no substitution: the setter discards its argument and
		 * the getter answers false.
		 */
		public boolean isSubstituted() {
			return false;
		}

		public void setSubstituted(boolean value) {
		}

		/**
		 * The root is always current, and setCurrent has no effect.
		 */
		@Override
		public boolean isCurrent() {
			return true;
		}

		@Override
		public void setCurrent(boolean value) {
		}

		/**
		 * Fixed at CASING_MIXED; setDefaultCasing only checks for null.
		 */
		@NotNull
		@Override
		public Casing getDefaultCasing() {
			Casing r = com.intellij.database.util.DasUtil.CASING_MIXED;
			assert r != null;
			return r;
		}

		public void setDefaultCasing(@NotNull Casing value) {
			assert value != null;
		}

		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(Root.this);
		}

		@Override
		public @Nullable BasicSchema getSchema() {
			return null;
		}

		/**
		 * The root is its own database, which is where every getDatabase() chain below ends.
		 */
		@Override
		public @NotNull Root getDatabase() {
			return this;
		}

		/**
		 * Answers with LightRoot.META, the meta object the delegate class uses, returned as a raw
		 * type.
		 */
		@Override
		@NotNull
		public BasicMetaObject getMetaObject() {
			return LightRoot.META;
		}

		@Override
		@NotNull
		public ModNamingFamily<? extends CouchbaseSchema> getSchemas() {
			assert mySchemas != null;
			return mySchemas;
		}

		/**
		 * Only SCHEMA maps to a family; any other kind, TABLE for example, gives null, because
		 * tables belong to each Schema rather than to the root.
		 */
		@Override
		@Nullable
		public BaseModel.BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
			assert kind != null;
			if (kind == ObjectKind.SCHEMA) return mySchemas;
			return null;
		}

		@Override
		public boolean isOutdated() {
			return myDelegate.isOutdated();
		}

		/**
		 * Equal values return early, so modifying(true) runs only on a real change and always
		 * before the delegate is written.
		 */
		@Override
		public void setOutdated(boolean value) {
			boolean oldValue = myDelegate.isOutdated();
			if (oldValue == value) return;
			modifying(true);
			myDelegate.setOutdated(value);
		}

		@Override
		public @Nullable Version getServerVersion() {
			return myDelegate.getServerVersion();
		}

		/**
		 * eq compares null-safely, so setting null when null is stored does nothing.
		 */
		@Override
		public void setServerVersion(@Nullable Version value) {
			Version oldValue = myDelegate.getServerVersion();
			if (eq(oldValue, value)) return;
			modifying(true);
			myDelegate.setServerVersion(value);
		}

		@Override
		public @NotNull Dbms getDbms() {
			Dbms r = myDelegate.getDbms();
			assert r != null;
			return r;
		}

		/**
		 * The stored Dbms is never null, so equals can be called on it directly; only a different
		 * value calls modifying and reaches the delegate.
		 */
		@Override
		public void setDbms(@NotNull Dbms value) {
			assert value != null;
			Dbms oldvalue = myDelegate.getDbms();
			if (oldvalue.equals(value)) return;
			modifying(true);
			myDelegate.setDbms(value);
		}
	}

	/**
	 * The live schema node owns the table family and keeps its own substituted flag. Stored
	 * properties go to myDelegate with change tracking, while comment, names and identity go
	 * through CouchbaseGeneratedModelUtil.
	 */
	static final class Schema
		extends BaseRegularNamedElement<CouchbaseSchema> implements CouchbaseSchema {
		/**
		 * Answers from the node's own field, not from the delegate.
		 */
		public boolean isSubstituted() {
				return mySubstituted;
			}

			/**
			 * Unlike the other setters this one calls modifying(false), stores the flag on the
			 * node and then calls CouchbaseGeneratedModelUtil.setSubstituted; the delegate never
			 * learns of it.
			 */
			public void setSubstituted(boolean value) {
				if (mySubstituted == value) return;
				modifying(false);
				mySubstituted = value;
				CouchbaseGeneratedModelUtil.setSubstituted(this);
			}

		/**
		 * Held on the node, not in the delegate, so exportProperties and importProperties never
		 * carry it.
		 */
		private boolean mySubstituted = false;

		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.SCHEMA != null;
			return ObjectKind.SCHEMA;
		}

		/**
		 * Created in the constructor with this schema as owner; it is the only child family a
		 * schema has.
		 */
		private final BaseModel.BaseNamingFamily<? extends CouchbaseTable, Table> myTables;

		/**
		 * super stores the parent family and delegate first; then the table family is built with
		 * this schema as owner and Table::new as the element constructor.
		 */
		private Schema(@NotNull BaseFamily<CouchbaseSchema,Schema> parentFamily, @Nullable CouchbaseSchema delegate) {
			super(parentFamily, delegate);
			this.myTables = new BaseModel.BaseNamingFamily<CouchbaseTable, Table>(this, ObjectKind.TABLE, Table::new);

		}

		/**
		 * The parent family's owner is the Root, because Root created that family with itself as
		 * owner; the cast relies on that.
		 */
		@Override
		@NotNull
		public Root getParent() {
				Root r = (Root)getParentFamily().owner;
				assert r != null;
				return r;
		}

		/**
		 * Narrows the inherited family to the naming family of schemas, which is the family Root
		 * creates for this node.
		 */
		@Override
		@NotNull
		public BaseModel.BaseNamingFamily<CouchbaseSchema, Schema> getParentFamily() {
			BaseFamily<?, ?> r = super.getParentFamily();
			assert r != null;
			return (BaseModel.BaseNamingFamily<CouchbaseSchema, Schema>)r;
		}
		/**
		 * The DAS parent is the same Root that getParent() returns.
		 */
		@Override
		@NotNull
		public BasicElement getDasParent() {
				Root r = getParent();
				assert r != null;
				return r;
		}
		/**
		 * Property I/O goes straight to the delegate, with no change tracking on this node.
		 */
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			myDelegate.exportProperties(consumer);
		}
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;
			myDelegate.importProperties(_properties);
		}
		/**
		 * Asks the Root for the model, so Schema, Table, TableColumn and Index all resolve to the
		 * same CouchbaseImplModel by walking their parents.
		 */
		@Override
		@NotNull
		public CouchbaseImplModel getModel() {
			CouchbaseImplModel r = getParent().getModel();
			assert r != null;
			return r;
		}
		/**
		 * Child lookup by kind is left to CouchbaseGeneratedModelUtil.
		 */
		@Override
		@NotNull
		public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			JBIterable<? extends BasicModElement> r = CouchbaseGeneratedModelUtil.getDasChildren(this, kind);
			assert r != null;
			return r;
		}

		/**
		 * Flattens the families into one sequence; for a schema this is just its tables.
		 */
		@Override
		@NotNull
		public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
			JBIterable<? extends BasicModElement> r = JBIterable.from(getFamilies()).flatten(Functions.id());
			assert r != null;
			return r;
		}

		@Override
		@NotNull
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Collections.singletonList(ObjectKind.TABLE);
			assert r != null;
			return r;
		}

		@Override
		@NotNull
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Collections.singletonList(myTables);
			assert r != null;
			return r;
		}
		/**
		 * True once the table family holds at least one table.
		 */
		@Override
		public boolean hasChildren() {
			return !myTables.isEmpty();
		}

		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(Schema.this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(Schema.this);
		}

		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(Schema.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(Schema.this);
		}

		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(Schema.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(Schema.this);
			assert r != null;
			return r;
		}

		@Override
		public @Nullable String getComment() {
			return CouchbaseGeneratedModelUtil.getComment(Schema.this);
		}

		@Override
		public void setComment(@Nullable String newValue) {
			CouchbaseGeneratedModelUtil.setComment(Schema.this, newValue);
		}

		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(Schema.this);
		}

		/**
		 * The parent Root returns itself, so a schema's database is its Root.
		 */
		@Override
		public @Nullable BasicDatabase getDatabase() {
			BasicElement parent = getParent();
			return parent != null ? parent.getDatabase() : null;
		}
		/**
		 * A schema is its own schema.
		 */
		@Override
		public @Nullable CouchbaseSchema getSchema() {
			return this;
		}

		@Override
		@NotNull
		public ModNamingFamily<? extends CouchbaseTable> getTables() {
			assert myTables != null;
			return myTables;
		}

			/**
			 * Only TABLE maps to a family; COLUMN, INDEX and every other kind give null.
			 */
			@Override
			@Nullable
			public BaseModel.BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
				assert kind != null;
				if (kind == ObjectKind.TABLE) return myTables;
				return null;
			}

		/**
		 * The name lives in the delegate and is asserted non-null.
		 */
		@Override
		@NotNull
		public String getName() {
				String r = myDelegate.getName();
				assert r != null;
				return r;
		}

		/**
		 * The old name is read before the delegate changes, because handleRename needs the
		 * previous value: renaming a to b passes a. An equal name returns before modifying is
		 * called, so no rename is handled.
		 */
		@Override
		public void setName(@NotNull String value) {
				assert value != null;
				String oldValue = myDelegate.getName();
				if (oldValue.equals(value)) return;
				modifying(true);
				final String oldName = getName();
				myDelegate.setName(value);
				CouchbaseGeneratedModelUtil.handleRename(this, oldName);
		}

		@Override
		public boolean isNameSurrogate() {
				return myDelegate.isNameSurrogate();
		}

		/**
		 * Like every tracked setter here: an unchanged value returns early, otherwise
		 * modifying(true) runs before the delegate is written.
		 */
		@Override
		public void setNameSurrogate(boolean value) {
				boolean oldValue = myDelegate.isNameSurrogate();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameSurrogate(value);
		}

		@Override
		public boolean isNameScripted() {
				return myDelegate.isNameScripted();
		}

		/**
		 * Same guard as the other flags: only a changed value calls modifying and reaches the
		 * delegate.
		 */
		@Override
		public void setNameScripted(boolean value) {
				boolean oldValue = myDelegate.isNameScripted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameScripted(value);
		}

		@Override
		public boolean isNameQuoted() {
				return myDelegate.isNameQuoted();
		}

		@Override
		public void setNameQuoted(boolean value) {
				boolean oldValue = myDelegate.isNameQuoted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameQuoted(value);
		}

		@Override
		public boolean isOutdated() {
				return myDelegate.isOutdated();
		}

		@Override
		public void setOutdated(boolean value) {
				boolean oldValue = myDelegate.isOutdated();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setOutdated(value);
		}

		@Override
		public int getIntrospectionVersion() {
				return myDelegate.getIntrospectionVersion();
		}

		/**
		 * Plain int comparison; setting 0 when 0 is stored changes nothing and calls no modifying.
		 */
		@Override
		public void setIntrospectionVersion(int value) {
				int oldValue = myDelegate.getIntrospectionVersion();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setIntrospectionVersion(value);
		}

		@Override
		@Nullable
		public Date getIntrospectionTimestamp() {
				return myDelegate.getIntrospectionTimestamp();
		}

		/**
		 * eq handles nulls, so clearing an already cleared timestamp does nothing.
		 */
		@Override
		public void setIntrospectionTimestamp(@Nullable Date value) {
				Date oldValue = myDelegate.getIntrospectionTimestamp();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setIntrospectionTimestamp(value);
		}

		@Override
		public boolean isCurrent() {
				return myDelegate.isCurrent();
		}

		/**
		 * Unlike Root, a schema's current flag is stored in the delegate and can change, with
		 * modifying called first.
		 */
		@Override
		public void setCurrent(boolean value) {
				boolean oldValue = myDelegate.isCurrent();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setCurrent(value);
		}
	}

	/**
	 * The live table node has two real families, columns kept by position and indices by name;
	 * keys, foreign keys and checks always answer with NullFamily.
	 */
	static final class Table
		extends BaseRegularNamedElement<CouchbaseTable> implements CouchbaseTable {
		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.TABLE != null;
			return ObjectKind.TABLE;
		}

		/**
		 * A positioning family, so columns keep an order in addition to their names.
		 */
		private final BaseModel.BasePositioningNamingFamily<? extends CouchbaseTableColumn, TableColumn> myColumns;

		private final BaseModel.BaseNamingFamily<? extends CouchbaseIndex, Index> myIndices;

		/**
		 * super runs first, then columns and indices are created, both owned by this table, with
		 * TableColumn::new and Index::new as element constructors.
		 */
		private Table(@NotNull BaseFamily<CouchbaseTable,Table> parentFamily, @Nullable CouchbaseTable delegate) {
			super(parentFamily, delegate);
			this.myColumns = new BaseModel.BasePositioningNamingFamily<CouchbaseTableColumn, TableColumn>(this, ObjectKind.COLUMN, TableColumn::new);
			this.myIndices = new BaseModel.BaseNamingFamily<CouchbaseIndex, Index>(this, ObjectKind.INDEX, Index::new);

		}

		/**
		 * The parent family's owner is the Schema that created it, which the cast relies on.
		 */
		@Override
		@NotNull
		public Schema getParent() {
			Schema r = (Schema)getParentFamily().owner;
			assert r != null;
			return r;
		}

		@Override
		@NotNull
		public BaseModel.BaseNamingFamily<CouchbaseTable, Table> getParentFamily() {
			BaseFamily<?, ?> r = super.getParentFamily();
			assert r != null;
			return (BaseModel.BaseNamingFamily<CouchbaseTable, Table>)r;
		}
		@NotNull
		@Override
		public BasicElement getDasParent() {
				Schema r = getParent();
				assert r != null;
				return r;
		}
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			myDelegate.exportProperties(consumer);
		}
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;
			myDelegate.importProperties(_properties);
		}
		/**
		 * Reaches the model through the Schema, which in turn asks the Root.
		 */
		@NotNull
		@Override
		public CouchbaseImplModel getModel() {
			CouchbaseImplModel r = getParent().getModel();
			assert r != null;
			return r;
		}
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			JBIterable<? extends BasicModElement> r = CouchbaseGeneratedModelUtil.getDasChildren(this, kind);
			assert r != null;
			return r;
		}

		/**
		 * Columns come before indices in this sequence, because getFamilies() lists them in that
		 * order.
		 */
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
			JBIterable<? extends BasicModElement> r = JBIterable.from(getFamilies()).flatten(Functions.id());
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX);
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Arrays.asList(myColumns, myIndices);
			assert r != null;
			return r;
		}
		/**
		 * True if either family is non-empty, so a table holding only indices still has children.
		 */
		public boolean hasChildren() {
			return !myColumns.isEmpty() || !myIndices.isEmpty();
		}

		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(Table.this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(Table.this);
		}

		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(Table.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(Table.this);
		}

		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(Table.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(Table.this);
			assert r != null;
			return r;
		}

		@Override
		public @Nullable String getComment() {
			return CouchbaseGeneratedModelUtil.getComment(Table.this);
		}

		@Override
		public void setComment(@Nullable String newValue) {
			CouchbaseGeneratedModelUtil.setComment(Table.this, newValue);
		}

		@Override
		public boolean isTemporary() {
			return CouchbaseGeneratedModelUtil.isTemporary(Table.this);
		}

		@Override
		public void setTemporary(boolean value) {
			CouchbaseGeneratedModelUtil.setTemporary(Table.this, value);
		}

		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(Table.this);
		}

		/**
		 * Walks Schema to Root, so the database is the tree's Root.
		 */
		@Override
		public @Nullable BasicDatabase getDatabase() {
			BasicElement parent = getParent();
			return parent != null ? parent.getDatabase() : null;
		}

		/**
		 * Always the shared NullFamily, matching LightTable.
		 */
		@Override
		@NotNull
		public ModNamingFamily<? extends BasicModKey> getKeys() {
			NullFamily r = NullFamily.INSTANCE;
			assert r != null;
			return (ModNamingFamily<? extends BasicModKey>)r;
		}

		@Override
		@NotNull
		public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
			NullFamily r = NullFamily.INSTANCE;
			assert r != null;
			return (ModNamingFamily<? extends BasicModForeignKey>)r;
		}

		@Override
		@NotNull
		public ModNamingFamily<? extends BasicModCheck> getChecks() {
			NullFamily r = NullFamily.INSTANCE;
			assert r != null;
			return (ModNamingFamily<? extends BasicModCheck>)r;
		}

		@Override
		@NotNull
		public ModPositioningNamingFamily<? extends CouchbaseTableColumn> getColumns() {
			assert myColumns != null;
			return myColumns;
		}

		@Override
		@NotNull
		public ModNamingFamily<? extends CouchbaseIndex> getIndices() {
			assert myIndices != null;
			return myIndices;
		}

			/**
			 * COLUMN and INDEX map to their families; any other kind gives null.
			 */
			@Override
			@Nullable
			public BaseModel.BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
				assert kind != null;
				if (kind == ObjectKind.COLUMN) return myColumns;
				if (kind == ObjectKind.INDEX) return myIndices;
				return null;
			}

		@Override
		@NotNull
		public String getName() {
				String r = myDelegate.getName();
				assert r != null;
				return r;
		}

		/**
		 * Reads the old name before the delegate changes so handleRename gets it; an unchanged
		 * name returns without modifying.
		 */
		@Override
		public void setName(@NotNull String value) {
				assert value != null;
				String oldValue = myDelegate.getName();
				if (oldValue.equals(value)) return;
				modifying(true);
				final String oldName = getName();
				myDelegate.setName(value);
				CouchbaseGeneratedModelUtil.handleRename(this, oldName);
		}

		@Override
		public boolean isNameSurrogate() {
				return myDelegate.isNameSurrogate();
		}

		@Override
		public void setNameSurrogate(boolean value) {
				boolean oldValue = myDelegate.isNameSurrogate();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameSurrogate(value);
		}

		@Override
		public boolean isNameScripted() {
				return myDelegate.isNameScripted();
		}

		@Override
		public void setNameScripted(boolean value) {
				boolean oldValue = myDelegate.isNameScripted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameScripted(value);
		}

		@Override
		public boolean isNameQuoted() {
				return myDelegate.isNameQuoted();
		}

		@Override
		public void setNameQuoted(boolean value) {
				boolean oldValue = myDelegate.isNameQuoted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameQuoted(value);
		}

		@Override
		public boolean isOutdated() {
				return myDelegate.isOutdated();
		}

		@Override
		public void setOutdated(boolean value) {
				boolean oldValue = myDelegate.isOutdated();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setOutdated(value);
		}

		@Override
		public boolean isSystem() {
				return myDelegate.isSystem();
		}

		/**
		 * Tracked like the other flags: no change means no modifying and no delegate write.
		 */
		@Override
		public void setSystem(boolean value) {
				boolean oldValue = myDelegate.isSystem();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setSystem(value);
		}

		@Override
		public boolean isFlushEnabled() {
				return myDelegate.isFlushEnabled();
		}

		@Override
		public void setFlushEnabled(boolean value) {
				boolean oldValue = myDelegate.isFlushEnabled();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setFlushEnabled(value);
		}

		@Override
		public long getRamQuotaMB() {
				return myDelegate.getRamQuotaMB();
		}

		/**
		 * Compares long values directly; setting 100 on a table whose delegate holds 100 returns
		 * without modifying.
		 */
		@Override
		public void setRamQuotaMB(long value) {
				long oldValue = myDelegate.getRamQuotaMB();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setRamQuotaMB(value);
		}

		@Override
		public int getReplicaNumber() {
				return myDelegate.getReplicaNumber();
		}

		/**
		 * Setting the replica count equal to the stored one, 1 on a fresh table for example, is a
		 * no-op.
		 */
		@Override
		public void setReplicaNumber(int value) {
				int oldValue = myDelegate.getReplicaNumber();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setReplicaNumber(value);
		}

		@Override
		public boolean isReplicaIndexes() {
				return myDelegate.isReplicaIndexes();
		}

		@Override
		public void setReplicaIndexes(boolean value) {
				boolean oldValue = myDelegate.isReplicaIndexes();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setReplicaIndexes(value);
		}

		@Override
		public int getMaxTTL() {
				return myDelegate.getMaxTTL();
		}

		@Override
		public void setMaxTTL(int value) {
				int oldValue = myDelegate.getMaxTTL();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setMaxTTL(value);
		}

		@Override
		@Nullable
		public String getCompressionMode() {
				return myDelegate.getCompressionMode();
		}

		/**
		 * eq treats two nulls as equal, so clearing an already cleared option does nothing;
		 * otherwise modifying runs before the delegate applies nullize.
		 */
		@Override
		public void setCompressionMode(@Nullable String value) {
				String oldValue = myDelegate.getCompressionMode();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setCompressionMode(value);
		}

		@Override
		@Nullable
		public String getBucketType() {
				return myDelegate.getBucketType();
		}

		/**
		 * Same null-safe guard as the other string options.
		 */
		@Override
		public void setBucketType(@Nullable String value) {
				String oldValue = myDelegate.getBucketType();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setBucketType(value);
		}

		@Override
		@Nullable
		public String getConflictResolutionType() {
				return myDelegate.getConflictResolutionType();
		}

		@Override
		public void setConflictResolutionType(@Nullable String value) {
				String oldValue = myDelegate.getConflictResolutionType();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setConflictResolutionType(value);
		}

		@Override
		@Nullable
		public String getEvictionPolicy() {
				return myDelegate.getEvictionPolicy();
		}

		@Override
		public void setEvictionPolicy(@Nullable String value) {
				String oldValue = myDelegate.getEvictionPolicy();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setEvictionPolicy(value);
		}
	}

	/**
	 * The live column node is a leaf in its Table's positioning family; it forwards position, name
	 * flags, outdated flag and data type to myDelegate.
	 */
	static final class TableColumn
		extends BaseRegularNamedElement<CouchbaseTableColumn> implements CouchbaseTableColumn {
		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.COLUMN != null;
			return ObjectKind.COLUMN;
		}

		/**
		 * Only super is called, because columns own no child families.
		 */
		private TableColumn(@NotNull BaseFamily<CouchbaseTableColumn,TableColumn> parentFamily, @Nullable CouchbaseTableColumn delegate) {
			super(parentFamily, delegate);
		}

		/**
		 * The parent family's owner is the Table that created it.
		 */
		@Override
		@NotNull
		public Table getParent() {
			Table r = (Table)getParentFamily().owner;
			assert r != null;
			return r;
		}

		/**
		 * Narrows to the positioning family, the kind Table uses for columns.
		 */
		@Override
		@NotNull
		public BaseModel.BasePositioningNamingFamily<CouchbaseTableColumn, TableColumn> getParentFamily() {
			BaseFamily<?, ?> r = super.getParentFamily();
			assert r != null;
			return (BaseModel.BasePositioningNamingFamily<CouchbaseTableColumn, TableColumn>)r;
		}
		@NotNull
		@Override
		public BasicElement getDasParent() {
				Table r = getParent();
				assert r != null;
				return r;
		}
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			myDelegate.exportProperties(consumer);
		}
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;
			myDelegate.importProperties(_properties);
		}
		/**
		 * Reaches the model through the Table, then the Schema, then the Root.
		 */
		@NotNull
		@Override
		public CouchbaseImplModel getModel() {
			CouchbaseImplModel r = getParent().getModel();
			assert r != null;
			return r;
		}
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			JBIterable<? extends BasicModElement> r = CouchbaseGeneratedModelUtil.getDasChildren(this, kind);
			assert r != null;
			return r;
		}

		/**
		 * A fixed empty sequence rather than a flatten over families, since a column has none.
		 */
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
			JBIterable<? extends BasicModElement> r = JBIterable.empty();
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Collections.emptyList();
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
			assert r != null;
			return r;
		}
		public boolean hasChildren() {
			return false;
		}

		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(TableColumn.this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(TableColumn.this);
		}

		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(TableColumn.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(TableColumn.this);
		}

		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(TableColumn.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(TableColumn.this);
			assert r != null;
			return r;
		}

		@Override
		public @Nullable String getComment() {
			return CouchbaseGeneratedModelUtil.getComment(TableColumn.this);
		}

		@Override
		public void setComment(@Nullable String newValue) {
			CouchbaseGeneratedModelUtil.setComment(TableColumn.this, newValue);
		}

		@Override
		public boolean isAutoInc() {
			return CouchbaseGeneratedModelUtil.isAutoInc(TableColumn.this);
		}

		@Override
		public void setAutoInc(boolean newValue) {
			CouchbaseGeneratedModelUtil.setAutoInc(TableColumn.this, newValue);
		}

		@Override
		@Nullable
		public SequenceIdentity getSequenceIdentity() {
			return CouchbaseGeneratedModelUtil.getSequenceIdentity(TableColumn.this);
		}

		@Override
		public void setSequenceIdentity(@Nullable SequenceIdentity newValue) {
			CouchbaseGeneratedModelUtil.setSequenceIdentity(TableColumn.this, newValue);
		}

		@Override
		public boolean isNotNull() {
			return CouchbaseGeneratedModelUtil.isNotNull(TableColumn.this);
		}

		@Override
		public void setNotNull(boolean newValue) {
			CouchbaseGeneratedModelUtil.setNotNull(TableColumn.this, newValue);
		}

		@Override
		public @Nullable String getDefaultExpression() {
			return CouchbaseGeneratedModelUtil.getDefaultExpression(TableColumn.this);
		}

		@Override
		public void setDefaultExpression(@Nullable String newValue) {
			CouchbaseGeneratedModelUtil.setDefaultExpression(TableColumn.this, newValue);
		}

		@Override
		public boolean isComputed() {
			return CouchbaseGeneratedModelUtil.isComputed(TableColumn.this);
		}

		@Override
		public void setComputed(boolean newValue) {
			CouchbaseGeneratedModelUtil.setComputed(TableColumn.this, newValue);
		}

		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(TableColumn.this);
		}

		/**
		 * Walks Table to Schema to Root, so a column's database is the Root.
		 */
		@Override
		public @Nullable BasicDatabase getDatabase() {
			BasicElement parent = getParent();
			return parent != null ? parent.getDatabase() : null;
		}
		/**
		 * getTable() comes from a supertype; a null table yields a null schema, otherwise the
		 * table's schema is returned.
		 */
		@Override
		public @Nullable CouchbaseSchema getSchema() {
			CouchbaseTable table = getTable();
			return table != null ? table.getSchema() : null;
		}

			/**
			 * Columns have no families, so every kind gives null.
			 */
			@Override
			@Nullable
			public BaseModel.BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
				assert kind != null;
				return null;
			}

		@Override
		public short getPosition() {
				return myDelegate.getPosition();
		}

		/**
		 * Only a changed position calls modifying and reaches the delegate.
		 */
		@Override
		public void setPosition(short value) {
				short oldValue = myDelegate.getPosition();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setPosition(value);
		}

		@Override
		@NotNull
		public String getName() {
				String r = myDelegate.getName();
				assert r != null;
				return r;
		}

		/**
		 * Reads the old name before the delegate changes so handleRename gets it; an unchanged
		 * name returns without modifying.
		 */
		@Override
		public void setName(@NotNull String value) {
				assert value != null;
				String oldValue = myDelegate.getName();
				if (oldValue.equals(value)) return;
				modifying(true);
				final String oldName = getName();
				myDelegate.setName(value);
				CouchbaseGeneratedModelUtil.handleRename(this, oldName);
		}

		@Override
		public boolean isNameSurrogate() {
				return myDelegate.isNameSurrogate();
		}

		@Override
		public void setNameSurrogate(boolean value) {
				boolean oldValue = myDelegate.isNameSurrogate();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameSurrogate(value);
		}

		@Override
		public boolean isNameScripted() {
				return myDelegate.isNameScripted();
		}

		@Override
		public void setNameScripted(boolean value) {
				boolean oldValue = myDelegate.isNameScripted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameScripted(value);
		}

		@Override
		public boolean isNameQuoted() {
				return myDelegate.isNameQuoted();
		}

		@Override
		public void setNameQuoted(boolean value) {
				boolean oldValue = myDelegate.isNameQuoted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameQuoted(value);
		}

		@Override
		public boolean isOutdated() {
				return myDelegate.isOutdated();
		}

		@Override
		public void setOutdated(boolean value) {
				boolean oldValue = myDelegate.isOutdated();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setOutdated(value);
		}

		@Override
		@NotNull
		public DataType getDataType() {
				DataType r = myDelegate.getDataType();
				assert r != null;
				return r;
		}

		/**
		 * The stored DataType is non-null, so equals can be called on it; an equal type returns
		 * without modifying.
		 */
		@Override
		public void setDataType(@NotNull DataType value) {
				assert value != null;
				DataType oldValue = myDelegate.getDataType();
				if (oldValue.equals(value)) return;
				modifying(true);
				myDelegate.setDataType(value);
		}
	}

	/**
	 * The live index node is a leaf in its Table's naming family; it forwards the column lists,
	 * flags, counts and string options to myDelegate with change tracking.
	 */
	static final class Index
		extends BaseRegularNamedElement<CouchbaseIndex> implements CouchbaseIndex {
		@NotNull
		@Override
		public ObjectKind getKind() {
			assert ObjectKind.INDEX != null;
			return ObjectKind.INDEX;
		}

		/**
		 * Only super is called, because indices own no child families.
		 */
		private Index(@NotNull BaseFamily<CouchbaseIndex,Index> parentFamily, @Nullable CouchbaseIndex delegate) {
			super(parentFamily, delegate);
		}

		/**
		 * The parent family's owner is the Table that created it.
		 */
		@Override
		@NotNull
		public Table getParent() {
			Table r = (Table)getParentFamily().owner;
			assert r != null;
			return r;
		}

		@Override
		@NotNull
		public BaseModel.BaseNamingFamily<CouchbaseIndex, Index> getParentFamily() {
			BaseFamily<?, ?> r = super.getParentFamily();
			assert r != null;
			return (BaseModel.BaseNamingFamily<CouchbaseIndex, Index>)r;
		}
		@NotNull
		@Override
		public BasicElement getDasParent() {
				Table r = getParent();
				assert r != null;
				return r;
		}
		@Override
		public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
			assert consumer != null;
			myDelegate.exportProperties(consumer);
		}
		@Override
		public void importProperties(@NotNull Map<String, String> _properties) {
			assert _properties != null;
			myDelegate.importProperties(_properties);
		}
		/**
		 * Reaches the model through the Table, then the Schema, then the Root.
		 */
		@NotNull
		@Override
		public CouchbaseImplModel getModel() {
			CouchbaseImplModel r = getParent().getModel();
			assert r != null;
			return r;
		}
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			JBIterable<? extends BasicModElement> r = CouchbaseGeneratedModelUtil.getDasChildren(this, kind);
			assert r != null;
			return r;
		}

		/**
		 * A fixed empty sequence, since an index has no families.
		 */
		@NotNull
		@Override
		public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
			JBIterable<? extends BasicModElement> r = JBIterable.empty();
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<ObjectKind> getFamilyKinds() {
			List<ObjectKind> r = Collections.emptyList();
			assert r != null;
			return r;
		}

		@NotNull
		@Override
		public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
			List<? extends ModFamily<? extends BasicModElement>> r = Collections.emptyList();
			assert r != null;
			return r;
		}
		public boolean hasChildren() {
			return false;
		}

		@Override
		public @Nullable String getRealName() {
			return CouchbaseGeneratedModelUtil.getRealName(Index.this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return CouchbaseGeneratedModelUtil.getNaturalName(Index.this);
		}

		@Override
		public @NotNull String identity() {
			String r = this.identity(true);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			Iterable<? extends BasicElement> r = CouchbaseGeneratedModelUtil.getPredecessors(Index.this);
			assert r != null;
			return r;
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return CouchbaseGeneratedModelUtil.isElementSurrogate(Index.this);
		}

		public @NotNull String calculateDisplayOrder() {
			String r = CouchbaseGeneratedModelUtil.calculateDisplayOrder(Index.this);
			assert r != null;
			return r;
		}

		public @NotNull String identity(boolean includingSurrogate) {
			String r = CouchbaseGeneratedModelUtil.identity(this, includingSurrogate);
			assert r != null;
			return r;
		}

		public @NotNull String getDisplayName() {
			String r = CouchbaseGeneratedModelUtil.getDisplayName(Index.this);
			assert r != null;
			return r;
		}

		@Override
		public @Nullable String getComment() {
			return CouchbaseGeneratedModelUtil.getComment(Index.this);
		}

		@Override
		public void setComment(@Nullable String newValue) {
			CouchbaseGeneratedModelUtil.setComment(Index.this, newValue);
		}

		@Override
		public boolean isClustering() {
			return CouchbaseGeneratedModelUtil.isClustering(Index.this);
		}

		@Override
		public void setClustering(boolean newValue) {
			CouchbaseGeneratedModelUtil.setClustering(Index.this, newValue);
		}

		public boolean isFunctionBased() {
			return CouchbaseGeneratedModelUtil.isFunctionBased(Index.this);
		}

		public void setFunctionBased(boolean newValue) {
			CouchbaseGeneratedModelUtil.setFunctionBased(Index.this, newValue);
		}

		@Override
		public boolean isAutoCreated() {
			return CouchbaseGeneratedModelUtil.getAutoCreated(Index.this);
		}

		/**
		 * Walks Table to Schema to Root for the database.
		 */
		@Override
		public @Nullable BasicDatabase getDatabase() {
			BasicElement parent = getParent();
			return parent != null ? parent.getDatabase() : null;
		}
		/**
		 * getTable() comes from a supertype; a null table yields a null schema.
		 */
		@Override
		public @Nullable CouchbaseSchema getSchema() {
			CouchbaseTable table = getTable();
			return table != null ? table.getSchema() : null;
		}

			/**
			 * Indices have no families, so every kind gives null.
			 */
			@Override
			@Nullable
			public BaseModel.BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
				assert kind != null;
				return null;
			}

		@Override
		@NotNull
		public String getName() {
				String r = myDelegate.getName();
				assert r != null;
				return r;
		}

		/**
		 * Reads the old name before the delegate changes so handleRename gets it; an unchanged
		 * name returns without modifying.
		 */
		@Override
		public void setName(@NotNull String value) {
				assert value != null;
				String oldValue = myDelegate.getName();
				if (oldValue.equals(value)) return;
				modifying(true);
				final String oldName = getName();
				myDelegate.setName(value);
				CouchbaseGeneratedModelUtil.handleRename(this, oldName);
		}

		@Override
		public boolean isNameSurrogate() {
				return myDelegate.isNameSurrogate();
		}

		@Override
		public void setNameSurrogate(boolean value) {
				boolean oldValue = myDelegate.isNameSurrogate();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameSurrogate(value);
		}

		@Override
		public boolean isNameScripted() {
				return myDelegate.isNameScripted();
		}

		@Override
		public void setNameScripted(boolean value) {
				boolean oldValue = myDelegate.isNameScripted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameScripted(value);
		}

		@Override
		public boolean isNameQuoted() {
				return myDelegate.isNameQuoted();
		}

		@Override
		public void setNameQuoted(boolean value) {
				boolean oldValue = myDelegate.isNameQuoted();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNameQuoted(value);
		}

		@Override
		public boolean isOutdated() {
				return myDelegate.isOutdated();
		}

		@Override
		public void setOutdated(boolean value) {
				boolean oldValue = myDelegate.isOutdated();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setOutdated(value);
		}

		@Override
		@NotNull
		public List<String> getColNames() {
				List<String> r = myDelegate.getColNames();
				assert r != null;
				return r;
		}

		/**
		 * Returns early only when both the new value and the current list are empty, with null
		 * counting as empty. Any other call, even one passing a list equal to the current one,
		 * calls modifying before the delegate copies the list. For example, current [] with new
		 * null does nothing, while current [a] with new [a] still calls modifying.
		 */
		@Override
		public void setColNames(@Nullable List<String> value) {
				if ((value == null || value.isEmpty()) && myDelegate.getColNames().isEmpty()) return;
				modifying(true);
				myDelegate.setColNames(value);
		}

		/**
		 * Wraps the arguments with Arrays.asList and goes through the tracked List overload.
		 */
		public void setColNames(String... values) {
			setColNames(Arrays.asList(values));
		}

		@Override
		@NotNull
		public Set<String> getReverseColNames() {
				Set<String> r = myDelegate.getReverseColNames();
				assert r != null;
				return r;
		}

		/**
		 * Same rule as setColNames: the call is skipped only when both sets are empty, with null
		 * counting as empty.
		 */
		@Override
		public void setReverseColNames(@Nullable Set<String> value) {
				if ((value == null || value.isEmpty()) && myDelegate.getReverseColNames().isEmpty()) return;
				modifying(true);
				myDelegate.setReverseColNames(value);
		}

		@Override
		public boolean isUnique() {
				return myDelegate.isUnique();
		}

		/**
		 * A plain boolean guard; only a real change calls modifying.
		 */
		@Override
		public void setUnique(boolean value) {
				boolean oldValue = myDelegate.isUnique();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setUnique(value);
		}

		@Override
		@Nullable
		public String getUsing() {
				return myDelegate.getUsing();
		}

		/**
		 * eq handles nulls, so setting null when null is stored does nothing; the delegate's
		 * setter turns "" into null.
		 */
		@Override
		public void setUsing(@Nullable String value) {
				String oldValue = myDelegate.getUsing();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setUsing(value);
		}

		@Override
		@Nullable
		public String getPartition() {
				return myDelegate.getPartition();
		}

		@Override
		public void setPartition(@Nullable String value) {
				String oldValue = myDelegate.getPartition();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setPartition(value);
		}

		@Override
		public int getNumPartition() {
				return myDelegate.getNumPartition();
		}

		/**
		 * Setting the stored count again, 0 on a fresh index for example, is a no-op.
		 */
		@Override
		public void setNumPartition(int value) {
				int oldValue = myDelegate.getNumPartition();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNumPartition(value);
		}

		@Override
		@Nullable
		public String getCondition() {
				return myDelegate.getCondition();
		}

		/**
		 * Null-safe guard as for the other string options; only a different value reaches the
		 * delegate.
		 */
		@Override
		public void setCondition(@Nullable String value) {
				String oldValue = myDelegate.getCondition();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setCondition(value);
		}

		@Override
		@Nullable
		public String getDefinition() {
				return myDelegate.getDefinition();
		}

		@Override
		public void setDefinition(@Nullable String value) {
				String oldValue = myDelegate.getDefinition();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setDefinition(value);
		}

		@Override
		public boolean isDeferBuild() {
				return myDelegate.isDeferBuild();
		}

		/**
		 * Only a change to the deferred-build flag calls modifying.
		 */
		@Override
		public void setDeferBuild(boolean value) {
				boolean oldValue = myDelegate.isDeferBuild();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setDeferBuild(value);
		}

		@Override
		@Nullable
		public String getNodes() {
				return myDelegate.getNodes();
		}

		/**
		 * eq compares null-safely, so repeating the stored nodes string, or null, changes nothing.
		 */
		@Override
		public void setNodes(@Nullable String value) {
				String oldValue = myDelegate.getNodes();
				if (eq(oldValue, value)) return;
				modifying(true);
				myDelegate.setNodes(value);
		}

		@Override
		public int getNumReplica() {
				return myDelegate.getNumReplica();
		}

		/**
		 * A plain int guard: only a different replica count calls modifying and then writes the
		 * delegate.
		 */
		@Override
		public void setNumReplica(int value) {
				int oldValue = myDelegate.getNumReplica();
				if (oldValue == value) return;
				modifying(true);
				myDelegate.setNumReplica(value);
		}
	}
}
