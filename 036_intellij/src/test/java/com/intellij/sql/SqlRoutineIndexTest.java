package com.intellij.sql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.*;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SqlRoutineIndexTest {
  /** The job: the registered routine index stores its keys (a routine's path in a data source, the routine's identity
   *  kept, none kept as none) and its values (purity and calls) and reads them back as they were. */
  @Test
  void keysAndValuesReadBackAsStored() throws Exception {
    Launcher.load();
    SqlRoutineIndex index = Registry.<Object>extensions("com.intellij.fileBasedIndex").stream()
      .filter(SqlRoutineIndex.class::isInstance).map(SqlRoutineIndex.class::cast).findFirst().orElseThrow();
    ObjectPath schema = ObjectPath.create("public", ObjectKind.SCHEMA);
    for (String identity : new String[]{"2", null}) {
      var key = new SqlRoutineIndex.IdentifiablePath("ds1", ObjectPath.create("f", ObjectKind.ROUTINE, true, identity, schema));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      index.getKeyDescriptor().save(new DataOutputStream(out), key);
      assertEquals(key, index.getKeyDescriptor().read(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
    }
    List<SqlRoutineIndex.Value> values = List.of(
      new SqlRoutineIndex.Value(false, new SqlRoutineIndex.Call[]{new SqlRoutineIndex.Call("g", "FUNCTION"), new SqlRoutineIndex.Call("h", "PROCEDURE")}),
      new SqlRoutineIndex.Value(true, new SqlRoutineIndex.Call[0]));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    index.getValueExternalizer().save(new DataOutputStream(out), values);
    assertEquals(values, index.getValueExternalizer().read(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
  }
}
