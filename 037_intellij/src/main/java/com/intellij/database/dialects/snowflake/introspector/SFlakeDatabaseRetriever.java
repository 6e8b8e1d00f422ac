/*
 * Refreshes a Snowflake database's schema list from the server. retrieveSchemas runs the schema
 * query on the retriever's transaction first, then inside inDatabase marks the existing schemas,
 * creates or updates one per row, drops those no row named and sorts the rest.
 */
package com.intellij.database.dialects.snowflake.introspector;

import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospector;
import com.intellij.database.dialects.snowflake.model.SFlakeDatabase;
import com.intellij.database.dialects.snowflake.model.SFlakeRoot;
import com.intellij.database.dialects.snowflake.model.SFlakeSchema;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.openapi.util.text.StringUtil;
import kotlin.Unit;

import java.util.List;

/** The retriever of a Snowflake database: its schemas, as SHOW SCHEMAS lists them. */
final class SFlakeDatabaseRetriever
  extends BaseMultiDatabaseIntrospector<SFlakeRoot, SFlakeDatabase, SFlakeSchema>.BaseDatabaseRetriever<SFlakeDatabase> {
  SFlakeDatabaseRetriever(SFlakeIntrospector introspector, DBTransaction transaction, SFlakeDatabase database,
                                                   DBTransaction baseTransaction, SFlakeDatabase baseDatabase) {
    // Qualified superclass call: the base retriever is an inner class of the introspector, so its
    // constructor needs an enclosing instance.
    introspector.super(transaction, database);
  }

  @Override
  public void retrieveSchemas() {
    List<SFlakeIntroQueries.ScInfo> list = SFlakeIntroQueries.INSTANCE.retrieveSchemas(getTransaction(), getDatabase());
    inDatabase(db -> {
      ModNamingFamily<?> schemas = db.getSchemas();
      schemas.markChildrenAsSyncPending();
      for (SFlakeIntroQueries.ScInfo sc : list) {
        SFlakeSchema schema = (SFlakeSchema)schemas.createOrGet(sc.name);
        schema.setComment(sc.comment);
        // Null options give false for both flags; otherwise each is a substring test on the
        // options text.
        schema.setTransientSc(sc.options != null && sc.options.contains("TRANSIENT"));
        schema.setManagedAccess(sc.options != null && sc.options.contains("MANAGED ACCESS"));
        // Text that does not parse as an integer, or null, gives a retention time of 0.
        schema.setRetentionTime(StringUtil.parseInt(sc.retention_time, 0));
        schema.setCurrent(sc.is_current == 'Y');
      }
      schemas.removeSyncPendingChildren();
      schemas.sort();
      return Unit.INSTANCE;
    });
  }
}
