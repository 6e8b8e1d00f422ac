/*
 * Tests the statics model. It covers a net file written in the format load reads, scoring each
 * member node by its belief, rethrowing a missing file, rejecting malformed nets, and field keys
 * that leave out the field type.
 */
package com.jetbrains.recommenders.java.statics.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jetbrains.recommenders.java.commons.Recommendation;
import com.jetbrains.recommenders.java.commons.names.IMemberName;
import com.jetbrains.recommenders.java.commons.names.VmFieldName;
import com.jetbrains.recommenders.java.commons.names.VmTypeName;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.recommenders.jayes.BayesNet;
import org.eclipse.recommenders.jayes.BayesNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaticsModelTest {
  private static final VmTypeName RECEIVER = VmTypeName.of("Lp/Util");

  /** Writes root, m:max()I under root and f:Lp/Util.X;I under root, in the net file format the reader takes. */
  private static Path writeModel(Path dir) throws IOException {
    Path file = dir.resolve("Util." + StaticsModel.FILE_SUFFIX);
    try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
      // Header layout: node count, then for each node its name, outcome count 2 and outcomes true
      // and false; the node bodies follow in the same order, so parent index 0 below means root.
      String[] names = {"root", "m:max()I", "f:Lp/Util.X;I"};
      out.writeInt(names.length);
      for (String name : names) {
        out.writeUTF(name);
        out.writeInt(2);
        out.writeUTF("true");
        out.writeUTF("false");
      }
      writeNode(out, new int[0], 0.5, 0.5);
      // A child table has one row per root outcome: with root true the member is true with 0.9,
      // with root false 0.2.
      writeNode(out, new int[]{0}, 0.9, 0.1, 0.2, 0.8);
      writeNode(out, new int[]{0}, 0.3, 0.7, 0.6, 0.4);
    }
    return file;
  }

  private static void writeNode(DataOutputStream out, int[] parents, double... probabilities) throws IOException {
    out.writeInt(parents.length);
    for (int p : parents) out.writeInt(p);
    out.writeInt(probabilities.length);
    for (double p : probabilities) out.writeDouble(p);
  }

  @Test
  void recommendsEachMemberWithItsBeliefGivenTheRoot(@TempDir Path dir) throws IOException {
    IStaticsModel model = StaticsModel.load(writeModel(dir), RECEIVER);
    Map<String, Double> scores = new HashMap<>();
    for (Recommendation<IMemberName> r : model.recommend()) {
      scores.put(r.getProposal().getIdentifier(), r.getRelevance());
    }
    assertEquals(RECEIVER, model.getReceiverType());
    // The root itself is not recommended, so two scores remain. Each is the probability from the
    // root-true row, 0.9 and 0.3, not the marginals 0.5·0.9+0.5·0.2=0.55 and 0.5·0.3+0.5·0.6=0.45.
    assertEquals(2, scores.size());
    assertEquals(0.9, scores.get("Lp/Util.max()I"), 1e-9);
    assertEquals(0.3, scores.get("Lp/Util.X;I"), 1e-9);
  }

  @Test
  void missingFileIsRethrown(@TempDir Path dir) {
    assertThrows(NoSuchFileException.class, () -> StaticsModel.load(dir.resolve("none.jbif"), RECEIVER));
  }

  @Test
  void netWithoutRootOrWithUnprefixedNodeIsRejected() {
    BayesNet noRoot = new BayesNet();
    noRoot.createNode("m:max()I").addOutcomes("true", "false");
    // A net without a node named root fails with NoSuchElementException.
    assertThrows(java.util.NoSuchElementException.class, () -> StaticsModel.of(RECEIVER, noRoot));

    BayesNet unprefixed = new BayesNet();
    unprefixed.createNode("root").addOutcomes("true", "false");
    unprefixed.createNode("max()I").addOutcomes("true", "false");
    // A member node lacking a kind prefix raises IllegalArgumentException whose message ends with
    // the node's name.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> StaticsModel.of(RECEIVER, unprefixed));
    assertTrue(e.getMessage().endsWith("max()I"), e.getMessage());
  }

  @Test
  void fieldKeysIgnoreTheFieldType() {
    VmFieldName asInt = VmFieldName.of(RECEIVER, "X", VmTypeName.of("I"));
    VmFieldName asLong = VmFieldName.of(RECEIVER, "X", VmTypeName.of("J"));
    assertEquals(StaticsModel.Companion.normalizeNodeKey(asInt), StaticsModel.Companion.normalizeNodeKey(asLong));
  }
}
