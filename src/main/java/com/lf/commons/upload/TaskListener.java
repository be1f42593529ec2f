package com.lf.commons.upload;

/**
 * A listener to be told when a {@link TaskUnit} has been run.
 *
 */
public interface TaskListener {

    /**
     * Invoked when the task of the specified unit has ended.
     *
     * @param  unit the unit whose task has ended.
     */
    void taskEnded(TaskUnit unit);
}
