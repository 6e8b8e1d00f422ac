/*
 * Runs the wrapped n layouter, whose c value is set to 0, on the layouter and state key it is
 * given. It places partitionMapper under the state key for the run and puts back any earlier
 * mapper afterwards.
 */
package a.j;

import a.j.k.n;

public class b8
  implements bZ
{
  n a;

  public b8()
  {
    this.a = new n();
    this.a.c(0.0D);
  }

  public Object a() {
    return this.a.n();
  }

  public void a(Object value) {
    this.a.b(value);
  }

  public void a(aN layouter, a.g.K layoutMapper, a.g.K partitionMapper)
  {
    Object state = a();

    a.g.K prevPartitionMapper = layouter.a(state);

    layouter.a(state, partitionMapper);

    this.a.b(state);
    this.a.b((byte) 2);
    this.a.doLayout(layouter);
    layouter.b_5(state);

    // If there was no earlier mapper, nothing is put back here.
    if (prevPartitionMapper != null)
      layouter.a(state, prevPartitionMapper); 
  }

  public n b() { return this.a; }

  public void a(n delegate)
  {
    this.a = delegate;
  }
}
