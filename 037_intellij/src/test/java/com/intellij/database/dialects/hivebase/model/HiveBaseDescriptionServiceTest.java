/*
 * Loads the start, checks that the service registered for Hive is the Hive base description
 * service, and builds one table carrying a bucket count, a row format serde and one property. The
 * test then checks two things with the same context: content ends with these details in a fixed
 * order, and suffix repeats none of them, so each is listed once.
 */
package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.hive.model.HiveImplModel;
import com.intellij.database.dialects.hive.model.HiveRoot;
import com.intellij.database.dialects.hive.model.HiveTable;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModRoot;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Hive's description service as the start registers it: a table's buckets, serde and properties, listed once. */
class HiveBaseDescriptionServiceTest {
  @Test
  void table() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.HIVE);
    assertInstanceOf(HiveBaseDescriptionService.class, service);
    // The model is made with the black-hole factory and cast directly, without a text storage,
    // since only plain attributes are set.
    HiveImplModel model = (HiveImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.HIVE);
    model.modify(BasicModRoot.class, root -> {
      HiveTable t = ((HiveRoot)root).getSchemas().createOrGet("s").getTables().createOrGet("t");
      t.setBucketsNum(4);
      t.setRowFormatSerde("org.apache.hadoop.hive.serde2.OpenCSVSerde");
      t.setProperties(new NameValue("skip.header.line.count", "1"));
    });
    HiveTable t = model.getRoot().getSchemas().get("s").getTables().get("t");
    DescriptionService.Context context = new DescriptionService.Context();
    String content = service.content(t, context);
    // The expected tail gives the order: buckets, then serde, then the properties written as
    // name=value.
    assertTrue(content.endsWith(" buckets: 4 serde: org.apache.hadoop.hive.serde2.OpenCSVSerde properties: skip.header.line.count=1"), content);
    String suffix = service.suffix(t, context);
    // Suffix must contain none of the three labels, so the details appear in content only.
    assertFalse(suffix.contains("buckets") || suffix.contains("serde") || suffix.contains("properties"), suffix);
  }
}
