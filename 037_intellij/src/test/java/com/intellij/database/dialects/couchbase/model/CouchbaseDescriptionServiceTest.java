/*
 * Checks the Couchbase description service found in the registry by describing elements of a model
 * built in one modification: a bucket with two settings set, a system bucket and an index on the
 * first bucket. The expected bucket text lists nine settings in a fixed order, so the two set here
 * appear beside seven values the test never sets.
 */
package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Couchbase's description service as the start registers it: a bucket of a Couchbase model is described with its
 * settings block (every option, in order), a system bucket without it, and an index with its partition and replicas.
 */
class CouchbaseDescriptionServiceTest {
  @Test
  void bucketAndIndex() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.COUCHBASE_QUERY);
    assertInstanceOf(CouchbaseDescriptionService.class, service);
    CouchbaseImplModel model = (CouchbaseImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.COUCHBASE_QUERY);
    model.modify(BasicModRoot.class, root -> {
      CouchbaseSchema schema = ((CouchbaseRoot)root).getSchemas().createOrGet("default");
      CouchbaseTable bucket = schema.getTables().createOrGet("travel");
      // Only ramQuotaMB and flushEnabled are set; replicaNumber, maxTTL and the other settings in
      // the expected text come without being set here.
      bucket.setRamQuotaMB(256);
      bucket.setFlushEnabled(true);
      CouchbaseIndex index = bucket.getIndices().createOrGet("by_city");
      index.setColNames("city");
      index.setPartition("HASH(city)");
      index.setNumPartition(8);
      index.setNumReplica(1);
      schema.getTables().createOrGet("system").setSystem(true);
    });
    CouchbaseSchema schema = model.getRoot().getSchemas().get("default");
    CouchbaseTable bucket = schema.getTables().get("travel");
    DescriptionService.Context context = new DescriptionService.Context();
    assertEquals("table { \"ramQuotaMB\": 256, \"flushEnabled\": true, \"replicaNumber\": 1, \"replicaIndexes\": false, \"maxTTL\": 0, " +
                 "\"compressionMode\": \"passive\", \"bucketType\": \"membase\", \"conflictResolutionType\": \"seqno\", " +
                 "\"evictionPolicy\": \"valueOnly\" }", service.content(bucket, context));
    // The suffix is empty, so the settings shown in the content are not listed again after it.
    assertEquals("", service.suffix(bucket, context));
    assertEquals("system table", service.content(schema.getTables().get("system"), new DescriptionService.Context()));
    // The index text puts numReplica before numPartition, the reverse of the order their setters
    // ran, and shows the column list in parentheses.
    assertEquals("index (city) partition: HASH(city) numReplica: 1 numPartition: 8",
                 service.content(bucket.getIndices().get("by_city"), new DescriptionService.Context()));
  }
}
