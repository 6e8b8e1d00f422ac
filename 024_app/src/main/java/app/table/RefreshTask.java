/*
 * Runnable that calls refreshAll on its TreeRefresher, so a full refresh can be deferred.
 */
package app.table;

class RefreshTask implements Runnable
{
    private final TreeRefresher owner;

    RefreshTask(TreeRefresher owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.refreshAll();
    }
}
