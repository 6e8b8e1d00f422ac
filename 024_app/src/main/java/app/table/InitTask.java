/*
 * Execution queues a node task, built from its owner's node task input, and then an edge task on
 * the owner's task list, and always reports success.
 */
package app.table;

final class InitTask implements Executable {

    private final TaskOwner owner;

    private InitTask( TaskOwner owner ) {
        this.owner = owner;
    }

    public boolean execute() {
        TaskOwner outer = owner;
        outer.tasks.add(new NodeTask(outer, TaskOwner.getNodeTaskInput(outer)));
        outer.tasks.add(new EdgeTask(outer));
        return true;
    }

    InitTask( TaskOwner owner, InitTaskAccess access ) {
        this(owner);
    }
}
