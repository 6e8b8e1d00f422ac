/*
 * Runs a layout as an asynchronous task and, when the factory can build an animation for the
 * result, shows the change through a blocking animation player. handleResult prepares the player
 * and the animation and keeps them in volatile fields, playResult later starts them, and finish
 * reports the result to the optional listeners. cancel adds a scheduled CancelAction on top of the
 * base cancellation.
 */
package app.table;

class AsyncLayoutTask extends AsyncTask {
  /**
   * Set by handleResult and read by playResult; volatile, so a write on one thread is visible to a
   * later read on another.
   */
  private volatile b.anim.AnimationPlayer pendingHandle;
  private volatile b.anim.Animation pendingResult;
  private final LayoutListener listener;
  private final Runnable doneListener;
  private final LayoutTaskFactory factory;
  private static final long serialKey = LookupEntry.of(5027269846599150488L, -6413054081686068704L, null).value(191626120364353L);

  AsyncLayoutTask(LayoutTaskFactory factory, GraphView view, Graph graph, b.layout.Layouter config,
      boolean flag, LayoutListener listener, Runnable doneListener) {
    super(factory, view, graph, config, flag);
    this.factory = factory;
    this.listener = listener;
    this.doneListener = doneListener;
  }

  protected void handleResult(b.layout.LayoutRun context) {
    long key = serialKey ^ 0x57ff0c4f7e18L;
    // Fetches the bridge service by its Class, which is loaded once and then cached in
    // LayoutTaskFactory; when the service exists it prepares the graph before the animation is
    // built.
    b.d.a.ar bridge = (b.d.a.ar) services.get(LayoutTaskFactory.bridgeClass == null
        ? (LayoutTaskFactory.bridgeClass = LayoutTaskFactory.loadClass("b.d.a.ar")) : LayoutTaskFactory.bridgeClass);
    if (bridge != null) bridge.prepare(graph);
    pendingHandle = factory.createPlayer();
    pendingHandle.setBlocking(true);
    pendingResult = factory.createAnimation(view, graph, context.getResult());
    // When the factory returns no animation, control falls through to applyLayout, so the result
    // is still applied, just without animation.
    if (pendingResult != null) {
      // The eased animation replaces the plain one before any listener is registered.
      if (factory.getOptions().isSmoothAnimation())
        pendingResult = b.anim.Animations.ease(pendingResult);
      pendingHandle.addListener(view);
      pendingHandle.addListener(new PlaybackListener(this));
      // With DebugFlags.enabled false, an animated result stops here and is left to playResult;
      // otherwise the layout is also applied at once.
      if (!DebugFlags.enabled) return;
    }
    factory.applyLayout(graph, context.getResult());
  }

  void cancel() {
    super.cancel();
    // A CancelAction for this task is scheduled after the base cancel, not run directly.
    schedule(new CancelAction(this));
  }

  protected void playResult(b.layout.LayoutRun context) {
    // Does nothing if handleResult never ran or produced no animation.
    if (pendingHandle != null && pendingResult != null)
      pendingHandle.play(pendingResult);
  }

  protected void finish() {
    super.finish();
    // The layout listener is called only when a result exists; doneListener runs either way, after
    // super.finish.
    if (result != null && listener != null)
      listener.layoutFinished(result);
    if (doneListener != null)
      doneListener.run();
  }
}
