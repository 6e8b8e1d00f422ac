/*
 * Collects a DB2 execution plan into three lookup tables: streams (indexed by source node and by
 * target node), operators by numeric id, and objects by schema and name. It can also write those
 * tables to JSON text and rebuild them from it. The live load runs EXPLAIN PLAN under a random
 * query tag, then runs three queries over the SYSTOOLS explain tables, filtered by that tag. Each
 * result set is passed to an extract method that fills one table. The JSON load reads objects,
 * operators and streams in that order, clearing each table before filling it. dump writes the same
 * three arrays under the key names that load(String) reads. Each end of a stream is a NodeId that
 * holds either an operator number or an ObjectId.
 */
package com.intellij.database.dialects.db2.plan;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.dialects.db2.plan.Db2BuilderState.NodeId;
import com.intellij.database.dialects.db2.plan.Db2BuilderState.Obj;
import com.intellij.database.dialects.db2.plan.Db2BuilderState.ObjectId;
import com.intellij.database.dialects.db2.plan.Db2BuilderState.Operator;
import com.intellij.database.dialects.db2.plan.Db2BuilderState.Stream;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads explain tables once and stores the data internally
 */
public class Db2RawPlanData extends RawPlanData {
  /**
   * Each source node keeps only the last stream put for it, while streamsByTargetId keeps every
   * stream into a target as a list, so only the target index holds all streams.
   */
  public final Map<NodeId, Stream> streamBySourceId = new HashMap<>();
  public final Map<NodeId, List<Stream>> streamsByTargetId = new HashMap<>();
  public final TIntObjectHashMap<Operator> operatorById = new TIntObjectHashMap<>();
  public final Map<ObjectId, Obj> objectById = new HashMap<>();

  @Override
  public void load(@NotNull DatabaseConnection connection, @NotNull String statement, boolean run) {
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        // The 20-character tag marks this EXPLAIN run. The three queries below then pick only its
        // rows from the shared explain tables, joining through EXPLAIN_STATEMENT, which is where
        // QUERYTAG is stored.
        String queryTag = AbstractPlanModelBuilder.randomShorterUUID().substring(0, 20);
        // This EXPLAIN must run before the selects, because they read the rows it writes.
        s.barren().execute("EXPLAIN PLAN SET QUERYTAG = '" + queryTag + "' FOR " + statement);
        s.noisy().execute(
          "SELECT STREAM_ID, SOURCE_TYPE, SOURCE_ID, TARGET_TYPE, TARGET_ID, OBJECT_SCHEMA, OBJECT_NAME, STREAM_COUNT, PREDICATE_ID\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_STREAM ess\n" +
          "    ON es.STMTNO = ess.STMTNO\n" +
          "       AND es.SECTNO = ess.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = ess.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = ess.EXPLAIN_LEVEL WHERE QUERYTAG = '" + queryTag + "'",
          processing(rs -> extractStreams(rs))
        );
        s.noisy().execute(
          "SELECT OPERATOR_ID, OPERATOR_TYPE, eos.TOTAL_COST, IO_COST, CPU_COST, FIRST_ROW_COST\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_OPERATOR eos\n" +
          "    ON es.STMTNO = eos.STMTNO\n" +
          "       AND es.SECTNO = eos.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = eos.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = eos.EXPLAIN_LEVEL WHERE QUERYTAG = '" + queryTag + "'",
          processing(rs -> extractOperators(rs))
        );
        // Objects are matched on SOURCE_NAME as well as the statement keys used by the other two
        // queries.
        s.noisy().execute(
          "SELECT OBJECT_SCHEMA, OBJECT_NAME, OBJECT_TYPE\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_OBJECT eo\n" +
          "    ON es.STMTNO = eo.STMTNO\n" +
          "       AND es.SECTNO = eo.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = eo.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = eo.EXPLAIN_LEVEL\n" +
          "       AND es.SOURCE_NAME = eo.SOURCE_NAME WHERE QUERYTAG = '" + queryTag + "'",
          processing(rs -> extractObjects(rs))
        );
      }
    });
  }

  /**
   * Each row becomes one Stream. An end whose type is "O" is an operator, identified by its
   * numeric id. Any other type is a database object, identified by OBJECT_SCHEMA and OBJECT_NAME
   * from the same row. For example, SOURCE_TYPE "D", TARGET_TYPE "O" and TARGET_ID 3 link the
   * named object to operator 3.
   */
  private void extractStreams(@Nullable RemoteResultSet rs) throws Exception {
    // unsupportedFormat always throws, so the loop is never reached with a null result set.
    if (rs == null) {
      unsupportedFormat();
    }
    while (rs.next()) {
      int id = rs.getInt("STREAM_ID");
      String sourceType = rs.getString("SOURCE_TYPE");
      int sourceId = rs.getInt("SOURCE_ID");
      String targetType = rs.getString("TARGET_TYPE");
      int targetId = rs.getInt("TARGET_ID");
      String objectSchema = rs.getString("OBJECT_SCHEMA");
      String objectName = rs.getString("OBJECT_NAME");
      BigDecimal streamCount = rs.getBigDecimal("STREAM_COUNT");
      int predicateId = rs.getInt("PREDICATE_ID");
      NodeId sid;
      if (sourceType.equals("O")) {
        // An operator end with id -1 names no operator, so the row is rejected and the whole load
        // stops with PlanRetrievalException.
        if (sourceId == -1) {
          unsupportedFormat();
        }
        sid = new NodeId(sourceId);
      } else {
        sid = new NodeId(new ObjectId(objectSchema, objectName));
      }
      NodeId tid;
      if (targetType.equals("O")) {
        if (targetId == -1) {
          unsupportedFormat();
        }
        tid = new NodeId(targetId);
      } else {
        if (sourceId == -1) {
          unsupportedFormat();
        }
        tid = new NodeId(new ObjectId(objectSchema, objectName));
      }

      Stream stream = new Stream(id, streamCount, predicateId, sid, tid);
      // Grouping by target lets a caller list every input stream of a node; new lists start with
      // room for two streams.
      List<Stream> streams = streamsByTargetId.get(tid);
      if (streams == null) {
        streams = new ArrayList<>(2);
        streamsByTargetId.put(tid, streams);
      }
      streams.add(stream);
      streamBySourceId.put(sid, stream);
    }
  }

  private void extractOperators(@Nullable RemoteResultSet rs) throws Exception {
    if (rs == null) {
      unsupportedFormat();
    }
    while (rs.next()) {
      int id = rs.getInt("OPERATOR_ID");
      // Trimming removes padding from the fetched type text, so stored types carry no trailing
      // blanks.
      String typ = rs.getString("OPERATOR_TYPE").trim();
      double totalCost = rs.getDouble("TOTAL_COST");
      double ioCost = rs.getDouble("IO_COST");
      double cpuCost = rs.getDouble("CPU_COST");
      double firstRowCost = rs.getDouble("FIRST_ROW_COST");
      Operator operator = new Operator(id, typ, totalCost, ioCost, cpuCost, firstRowCost);
      // A repeated operator id replaces the earlier Operator.
      operatorById.put(id, operator);
    }
  }

  private void extractObjects(@Nullable RemoteResultSet rs) throws Exception {
    if (rs == null) {
      unsupportedFormat();
    }
    while (rs.next()) {
      String objectSchema = rs.getString("OBJECT_SCHEMA");
      String objectName = rs.getString("OBJECT_NAME");
      String objectType = rs.getString("OBJECT_TYPE");
      Obj obj = new Obj(new ObjectId(objectSchema, objectName), objectType);
      // The key is the same ObjectId that stream ends are built from, so a stream's object end can
      // find its Obj here. A repeated schema and name replaces the earlier entry.
      objectById.put(obj.id, obj);
    }
  }

  /**
   * Return type is void but the method never returns normally; callers rely on the throw to stop
   * processing.
   */
  private static void unsupportedFormat() {
    throw new PlanRetrievalException("Database returned plan in unsupported format");
  }

  /**
   * Tables are read in the order objects, operators, streams. A missing key or an ill-typed value
   * raises JSONException, which is wrapped. Any table filled before the failure keeps its new
   * content.
   */
  @Override
  public void load(@NotNull String dump) {
    try {
      JSONObject json = new JSONObject(dump);
      loadObjects(json.getJSONArray("objects"));
      loadOperators(json.getJSONArray("operators"));
      loadStreams(json.getJSONArray("streams"));
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Load failed", e);
    }
  }

  /**
   * Both indexes are cleared first, so loading replaces earlier data instead of merging with it.
   */
  private void loadStreams(JSONArray streams) throws JSONException {
    streamBySourceId.clear();
    streamsByTargetId.clear();
    int count = streams.length();
    for (int i = 0; i < count; i++) {
      Stream stream = loadStream(streams.getJSONObject(i));
      streamBySourceId.put(stream.sourceId, stream);
      streamsByTargetId.computeIfAbsent(stream.targetId, k -> new ArrayList<>()).add(stream);
    }
  }

  /**
   * The row count is parsed from a string by the BigDecimal constructor, which keeps the exact
   * decimal written by dumpStream.
   */
  private static Stream loadStream(JSONObject object) throws JSONException {
    return new Stream(object.getInt("id"), new BigDecimal(object.getString("numRows")), object.getInt("predId"),
                      loadNodeId(object.getJSONObject("sourceId")), loadNodeId(object.getJSONObject("targetId")));
  }

  /**
   * If an objectId entry is present, the end is an object. Otherwise operatorId must exist, or
   * getInt throws. This mirrors dumpNodeId, which writes exactly one of the two keys.
   */
  private static NodeId loadNodeId(JSONObject object) throws JSONException {
    JSONObject objectId = object.optJSONObject("objectId");
    if (objectId != null) {
      return new NodeId(loadObjectId(objectId));
    }
    else {
      return new NodeId(object.getInt("operatorId"));
    }
  }

  private void loadOperators(JSONArray operators) throws JSONException {
    operatorById.clear();
    int count = operators.length();
    for (int i = 0; i < count; i++) {
      Operator op = loadOperator(operators.getJSONObject(i));
      operatorById.put(op.id, op);
    }
  }

  private static Operator loadOperator(JSONObject object) throws JSONException {
    return new Operator(object.getInt("id"), object.getString("type"), object.getDouble("totalCost"), object.getDouble("ioCost"),
                        object.getDouble("cpuCost"), object.getDouble("firstRowCost"));
  }

  /**
   * Clearing first makes the result hold only the objects in this array.
   */
  private void loadObjects(JSONArray objects) throws JSONException {
    objectById.clear();
    int count = objects.length();
    for (int i = 0; i < count; i++) {
      Obj obj = loadObject(objects.getJSONObject(i));
      objectById.put(obj.id, obj);
    }
  }

  private static Obj loadObject(JSONObject object) throws JSONException {
    return new Obj(loadObjectId(object.getJSONObject("id")), object.getString("type"));
  }

  @NotNull
  private static ObjectId loadObjectId(JSONObject object) throws JSONException {
    return new ObjectId(object.getString("schema"), object.getString("name"));
  }

  /**
   * toString(2) indents nested JSON by two spaces per level.
   */
  @Override
  public String dump() {
    try {
      JSONObject res = new JSONObject();
      res.put("objects", dumpObjects());
      res.put("operators", dumpOperators());
      res.put("streams", dumpStreams());
      return res.toString(2);
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Dump failed", e);
    }
  }

  @NotNull
  private JSONArray dumpStreams() throws JSONException {
    JSONArray streams = new JSONArray();
    // Most streams appear in both indexes. The code concatenates every target list with the source
    // index values, and unique() drops repeats so each stream is written once. Streams that were
    // overwritten in streamBySourceId are still reached through their target list.
    for (Stream s : JBIterable.from(streamsByTargetId.values()).flatten(Functions.identity()).append(streamBySourceId.values()).unique()) {
      streams.put(dumpStream(s));
    }
    return streams;
  }

  @NotNull
  private static JSONObject dumpStream(Stream s) throws JSONException {
    JSONObject stream = new JSONObject();
    stream.put("id", s.id);
    // The count is written as its decimal string rather than as a number, so loadStream gets back
    // the exact BigDecimal.
    stream.put("numRows", s.numRows != null ? s.numRows.toString() : null);
    stream.put("predId", s.predId);
    stream.put("sourceId", dumpNodeId(s.sourceId));
    stream.put("targetId", dumpNodeId(s.targetId));
    return stream;
  }

  @NotNull
  private JSONArray dumpOperators() throws JSONException {
    JSONArray operators = new JSONArray();
    // A Trove iterator must be advanced before value() returns the current entry; each operator is
    // written once in the map's internal order.
    for (TIntObjectIterator<Operator> it = operatorById.iterator(); it.hasNext(); ) {
      it.advance();
      operators.put(dumpOperator(it.value()));
    }
    return operators;
  }

  @NotNull
  private static JSONObject dumpOperator(Operator op) throws JSONException {
    JSONObject oper = new JSONObject();
    oper.put("id", op.id);
    oper.put("type", op.type);
    oper.put("totalCost", op.totalCost);
    oper.put("ioCost", op.ioCost);
    oper.put("cpuCost", op.cpuCost);
    oper.put("firstRowCost", op.firstRowCost);
    return oper;
  }

  /**
   * Objects are written in HashMap order, so the array order is not tied to load order.
   */
  private JSONArray dumpObjects() throws JSONException {
    JSONArray objects = new JSONArray();
    for (Obj obj : objectById.values()) {
      objects.put(dumpObject(obj));
    }
    return objects;
  }

  @NotNull
  private static JSONObject dumpObject(Obj obj) throws JSONException {
    JSONObject object = new JSONObject();
    object.put("id", dumpObjectId(obj.id));
    object.put("type", obj.type);
    return object;
  }

  @NotNull
  private static JSONObject dumpObjectId(ObjectId id) throws JSONException {
    JSONObject object = new JSONObject();
    object.put("schema", id.schema);
    object.put("name", id.name);
    return object;
  }

  @NotNull
  private static JSONObject dumpNodeId(NodeId id) throws JSONException {
    JSONObject object = new JSONObject();
    // A null operatorId marks an object end, so only the objectId key is written; otherwise only
    // operatorId is written. loadNodeId decides which kind of end to build by checking for
    // objectId.
    if (id.operatorId == null) {
      object.put("objectId", dumpObjectId(id.objectId));
    }
    else {
      object.put("operatorId", id.operatorId);
    }
    return object;
  }
}
