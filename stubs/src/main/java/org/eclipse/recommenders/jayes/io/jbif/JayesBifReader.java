// Stand-in for the host platform: only what the parts call.
// Small working replacement for the Bayesian network library, which no registry serves. It reads this
// stand-in's own binary net format, all values in DataOutput form: the node count; for each node its name
// (UTF), outcome count and outcomes (UTF); then for each node its parent count, the parents' node indices,
// the probability count and the probabilities (double).
package org.eclipse.recommenders.jayes.io.jbif;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.recommenders.jayes.BayesNet;
import org.eclipse.recommenders.jayes.BayesNode;

public class JayesBifReader implements Closeable {
  private final DataInputStream in;

  public JayesBifReader(InputStream stream) {
    in = new DataInputStream(stream);
  }

  public BayesNet read() throws IOException {
    BayesNet net = new BayesNet();
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      BayesNode node = net.createNode(in.readUTF());
      int outcomes = in.readInt();
      for (int o = 0; o < outcomes; o++) node.addOutcomes(in.readUTF());
    }
    for (BayesNode node : net.getNodes()) {
      int parentCount = in.readInt();
      List<BayesNode> parents = new ArrayList<>();
      for (int p = 0; p < parentCount; p++) parents.add(net.getNodes().get(in.readInt()));
      node.setParents(parents);
      double[] probabilities = new double[in.readInt()];
      for (int p = 0; p < probabilities.length; p++) probabilities[p] = in.readDouble();
      node.setProbabilities(probabilities);
    }
    return net;
  }

  @Override
  public void close() throws IOException {
    in.close();
  }
}
