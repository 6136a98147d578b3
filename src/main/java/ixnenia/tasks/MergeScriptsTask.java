package ixnenia.tasks;

import java.util.List;

/**
 * A task that hands an index and a list of items to its
 * ScriptUpdater.
 */
class MergeScriptsTask implements Runnable {
    final Integer index;
    final List items;
    final ScriptUpdater owner;

    /**
     * Constructor for the task.
     *
     * @param owner the updater that does the work
     * @param index the index passed on to the updater
     * @param items the list of items passed on to the updater
     */
    MergeScriptsTask(ScriptUpdater owner, Integer index, List items) {
        this.owner = owner;
        this.index = index;
        this.items = items;
    }

    /**
     * Runs the updater's merge with the stored index and items.
     */
    @Override
    public void run() {
        ScriptUpdater.runMerge(owner, index, items);
    }
}
