package com.lf.commons.upload;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.TaskDialog;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;
import com.lf.commons.util.Strings;

import java.beans.Beans;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;

/**
 * The {@code TaskUnit} holds all data relevant to run an
 * arbitrary {@link Runnable} as background task.
 * This includes the runnable itself, the thread priority to
 * use when executing the task, status information and cosmetic
 * data such as icon, title and description.
 * <p>
 * The different elements of a task units are as follows:
 * <ul>
 *   <li> Runnable - the task itself to be executed.
 *   <li> Title - an optional title (display name) for the task.
 *   <li> Description - an optional manual description for the task.
 *   <li> Category - an optional task category to group the task.
 *   <li> Priority - the thread priority to use when executing the task.
 *   <li> Interruptible - indicates whether the task can be interrupted by the user or not.
 *   <li> Show progress - indicates whether the task should display progress
 *        while running in the background.
 *   <li> Exit code - the optional exit code to query whether the task has been completed successfully.
 *   <li> Modal - indicates whether the task dialog should be shown modal or not.
 *   <li> Icon - the task icon or null if the default task icon should be used.
 *   <li> Auto-close - indicates whether the dialog should automatically close after a
 *        task execution has been completed.
 *   <li> Pausable - whether a task can be paused or not.
 *   <li> Silent - whether the task can be swapped to invisible or not.
 *   <li> Auto-background - whether a task that is marked "invisible" should be automatically swapped
 *        to background when starting.
 * </ul>
 *
 */
public class TaskUnit implements ConfigurableUnit {


    // =============================================================================
    //  Constants
    // =============================================================================


    /** No status has been set yet. */
	public static final int STATUS_NONE = 0;

	/** The task is running. */
	public static final int STATUS_RUNNING = 1;

	/** The task is completed. */
	public static final int STATUS_COMPLETED = 2;

	/** The task is paused. */
	public static final int STATUS_PAUSED = 3;

	/** The task is invalid. */
	public static final int STATUS_INVALID = 4;

	/** An error occured while executing the task. */
	public static final int STATUS_ERROR = 5;

	/** The task has been cancelled. */
	public static final int STATUS_CANCELLED = 6;

    /** The task is waiting for another task to complete before it can be started. */
    public static final int STATUS_WAITING = 7;

    /** The task has been aborted. */
    public static final int STATUS_ABORTED = 8;

    /** The name of the standard output stream. */
    public static final String OUTPUT_STREAM = "out";

    /** The name of the error stream. */
    public static final String ERROR_STREAM = "err";


	// =============================================================================
	//  Data
	// =============================================================================


	/** The runnable to execute. */
	private Runnable runnable;

	/** A title that identifies the unit, e.g. the name for the task. */
	private String title;

	/** A description of the task unit, preferrably user provided. */
	private String description;

	/** The category of the unit. */
	private String category;

	/** The thread priority. */
	private int priority;

	/** Indicates whether the task can be interruped or not. */
	private boolean interruptible;

	/** Indicates whether the progress should be shown for this task or not. */
	private boolean showProgress;

	/** The exit code indicating whether a task has completed successfully or not. */
	private int exitCode = -1;

	/** Indicates whether the progress dialog should be modal or not. */
	private boolean modal;

	/** Indicates whether the progress dialog should automatically close after the task has been completed. */
	private boolean autoClose;

	/** Indicates whether the task is pausable or not. */
	private boolean pausable;

	/** Indicates whether the task is hideable or not. */
	private boolean silent;

	/** Indicates whether a task that is marked {@linkplain #silent} should automatically be set as 'background' task. */
	private boolean autoBackground;

	/** The time when the task was started. */
	private Date startDate = null;

	/** The time when the task was stopped, e.g. completed. */
	private Date endDate = null;

	/** The task progress. */
	private float progress = 0.0f;

	/** The last status message to occur. */
	private String lastMessage = null;

	/** The output log when executing the task or null if not to remember messages. */
	private Vector outputLog = null;

	/** The status of the unit. */
	private int status = STATUS_NONE;

	/** The icon of the unit to display in the dialog. */
	private Icon icon;

	/** Whether the dialog for this task is shown or not. */
	private boolean dialogShown = false;

	/** The listener registry this unit is registered with. */
	private UnitListener registry = null;

	/** Indicates whether the task registered with a configuration or not. */
	private boolean registered = false;

    /** The task listeners to receive notifications about the task progress status. */
    protected Vector listeners;

	/** The help text associated with the task. */
	private String helpText = null;

	/** A weak reference to the dialog used to visualize the task status. */
	private WeakReference dialogRef = null;


    /**
     * Creates a new instance.<br>
     * Do <b><u>not</u></b> use this constructor; it is provided to facilitate
	 * JavaBeans support in GUI-Builders.
	 *
	 * @exception InstantiationException this should prevent using this constructor.
     */
    public TaskUnit()  throws InstantiationException {
    	super();
		// Beans.isDesignTime() is true only inside GUI builders, so this constructor always throws
		// at runtime.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
    }


    /**
     * Creates a new task unit for the specified runnable. The specified
     * task is executed in a separate thread with the specified priority.
     *
     * @param  runnable the task that should be executed.
     * @param  title a title that identifies the unit, e.g. the name for the task.
     * @param  description a user provided description of the task unit. If no description
     *               is necessary, use an empty string instead of null.
     * @param  category the category of the unit.
     * @param  priority the thread priority to use when executing the task.
     * @param  interruptible indicates whether the task can be interrupted/cancelled by the user or not.
     * @param  showProgress indicates whether progress should be shown for the task thread execution.
     * @param  exitCode the optional exit code to query whether a task has completed successfully.
     *         To disable this feature set this parameter to -1.
     * @param  modal indicates whether the progress dialog for the task should be modal or not.
     * @param  icon the icon of the unit to display in the dialog. If null the default icon is used instead.
     * @param  autoClose indicates whether the progress dialog should automatically close after the task has been completed.
     * @param  pausable indicates whether the task can be paused or not.
     * @param  silent indicates whether the task should be 'invisible'.
     * @param  autoBackground if the unit is 'invisible' this parameter controls whether the task should
     *         automatically be set as 'background' task when started.
     * @param  helpText an optional help text for the dialog.
     * @param  keepOutputLog indicates whether the task should store all log messages or not.
     *
     * @throws NullPointerException if runnable is null.
     * @throws IllegalArgumentException if the priority is not between {@linkplain Thread#MIN_PRIORITY}
     *         and {@linkplain Thread#MAX_PRIORITY}.
     *
     * @see Thread
     */
    public TaskUnit(Runnable runnable, String title, String description, String category, int priority, boolean interruptible, boolean showProgress, int exitCode, boolean modal, Icon icon, boolean autoClose, boolean pausable, boolean silent, boolean autoBackground, String helpText, boolean keepOutputLog) {
    	super();
		// Arguments are checked before any field is assigned, so a failed construction leaves
		// nothing half set.
		if (runnable == null) throw new NullPointerException();
    	// The valid range is Thread.MIN_PRIORITY (1) to Thread.MAX_PRIORITY (10), inclusive.
    	if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) throw new IllegalArgumentException("Thread priority is invalid");

    	this.runnable = runnable;
    	this.priority = priority;
    	// The listener methods rely on this being non-null. The design-time constructor leaves it
    	// null.
    	listeners = new Vector(0);

    	this.title = title;
		this.description = description;
		this.category = category;
    	this.interruptible= interruptible;
    	this.showProgress = showProgress;
    	// -1 means no exit code is used.
    	this.exitCode = exitCode;
    	this.modal = modal;
    	this.icon = icon;
    	this.autoClose = autoClose;
    	this.pausable = pausable;
    	this.silent = silent;
    	this.autoBackground = autoBackground;
		this.helpText = helpText;

		// Without a log, appendStream only updates lastMessage and stores nothing.
		if (keepOutputLog) outputLog = new Vector(0);
    }


	/**
	 * Finalize method to be called before garbage collection. This method removes
	 * all listeners from the task unit.
	 *
     * @exception Throwable clients can override this method as needed.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
		// Clears the listener list so the unit no longer holds references to its listeners.
		if (listeners != null) listeners.removeAllElements();
    }

	// =============================================================================
	//  String representation
	// =============================================================================


	/**
	 * Returns the title of the unit, or if the title is null an empty string.
	 *
	 * @return the unit string representation.
	 */
    @Override
    public String toString() {
		// A null title becomes an empty string, so callers such as list renderers never get null.
		return getTitle() == null ? "" : getTitle();
    }


	// =============================================================================
	//  Utilities
	// =============================================================================


	/**
	 * Utility method that returns true if the specified
     * unit has the same runnable, title, description and category as
     * this unit; otherwise the method returns false. This method does
     * neither perform a check for the unit status nor does it compare
     * the output log messages.
	 *
	 * @param  unit the unit to compare this unit with.
	 *
	 * @return true if both units are equal otherwise false.
	 */
	public boolean isSameAs(TaskUnit unit) {
    	// The unit argument must not be null; it is dereferenced on the first check. Only these
    	// four properties are compared.
    	if (!Strings.equalsNullSafe(getRunnable(), unit.getRunnable())) return false;
		if (!Strings.equalsNullSafe(getTitle(), unit.getTitle())) return false;
		if (!Strings.equalsNullSafe(getDescription(), unit.getDescription())) return false;
		if (!Strings.equalsNullSafe(getCategory(), unit.getCategory())) return false;
		return true;
	}


	// =============================================================================
	//  Unit properties
	// =============================================================================


	/**
	 * Returns the runnable to execute in the background.
	 *
	 * @return the runnable.
	 */
	public Runnable getRunnable() {
		return runnable;
	}


	/**
	 * Returns the user provided task title, e.g. the name for the task
	 * or null if the task does not have a name.
	 *
	 * @return the task name.
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * Returns the user provided task description.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * Returns the task category or null.
	 *
	 * @return the task category.
	 */
	public String getCategory() {
		return category;
	}


	/**
	 * Returns the thread priority to use when executing the task.
	 *
	 * @return the thread priority.
	 */
	public int getPriority() {
		return priority;
	}


	/**
	 * Getter method for the interruptible field.
	 *
	 * @return true if the task can be canceled by the end-user otherwise false.
	 */
	public boolean isInterruptible() {
		return interruptible;
	}


	/**
	 * Getter method for the showProgress field.
	 *
	 * @return true if the progress should be shown otherwise false.
	 */
	public boolean isShowProgress() {
		return showProgress;
	}


	/**
	 * Returns the exit code indicating whether the task has completed successfully or not.
	 *
	 * @return the exit code.
	 *
	 * @see #getStatus()
	 */
	public int getExitCode() {
		return exitCode;
	}


	/**
	 * Getter method for the modal field.
	 *
	 * @return true if the task should be executed modal otherwise false.
	 */
	public boolean isModal() {
		return modal;
	}


    /**
     * Getter method for the autoClose field.
     *
     * @return true if the progress dialog should automatically close after the task has been
     *         completed otherwise false.
     */
    public boolean isAutoClose() {
        return autoClose;
    }


    /**
     * Setter method for the auto-close field.
     *
     * @param autoClose indicates whether the progress dialog should automatically
     *        close after the task has been completed.
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }


    /**
     * Getter method for the autoBackground field.
     *
     * @return true if the task should be started in background if the unit is
     *         marked as 'invisible' otherwise false.
     */
    public boolean isAutoBackground() {
        return autoBackground;
    }


    /**
     * Setter method for the autoBackground field.
     *
     * @param  autoBackground if the unit is 'invisible' this parameter
     *         controls whether the task should automatically be set as
     *         'background' task when started.
     */
    public void setAutoBackground(boolean autoBackground) {
        this.autoBackground = autoBackground;
    }


	/**
	 * Returns the time the task was started or null if not started yet.
	 *
	 * @return the start date.
	 */
	public Date getStartDate() {
		return startDate;
	}


	/**
	 * Setter method to set the start date.
	 *
	 * @param  startDate the date when the thread was started.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}


	/**
	 * Returns the time the task was stopped, e.g. completed or null if not completed yet.
	 *
	 * @return the end date.
	 */
	public Date getEndDate() {
		return endDate;
	}


	/**
	 * Setter method to set the end date.
	 *
	 * @param  endDate the date when the task was stopped or <code>null</code>.
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}


	// =============================================================================
	//  Progress
	// =============================================================================


	/**
	 * Returns the task progress. The returned value is always between
	 * 0.0 and 100.0, inclusively.
	 *
	 * @return the current progress.
	 */
	public float getProgress() {
		// Always within 0.0 to 100.0, because setProgress filters and resetProgress writes 0.0.
		return progress;
	}


	/**
	 * Setter method for the task progress. This method accepts
	 * only values between 0.0 and 100.0, inclusively; other values are ignored.
	 *
	 * @param  progress the task progress, a value between 0.0 and 100.0, inclusively.
	 */
	public void setProgress(float progress) {
		// Out-of-range values are silently ignored, and so is NaN, since it fails both
		// comparisons.
		if (progress >= 0.0f && progress <= 100.0f) this.progress = progress;
	}


	/**
	 * Utility method that resets the task progress to 0.0.
	 */
	public void resetProgress() {
		this.progress = 0.0f;
	}


	/**
	 * Utility method that computes the percent value and internally
	 * calls {@linkplain #computePercent(long, long, long)} as well as
	 * {@linkplain #setProgress(float)}.
     *
	 * @param  minimum the minimum; the minimum must be less than or equal
     *         the maximum.
	 * @param  maximum the maximum value that can ever be used as value
     *         to calculate a corresponding percentage.
	 * @param  current the current progress value; by convention the
     *         current value must be between or equal the specified
     *         minimum and maximum values in order to get a valid result.
	 *
	 * @exception IllegalArgumentException if minimum is &gt; maximum
     *            or if value is less than the minimum.
	 */
	public void updateProgress(long minimum, long maximum, long current) {
		// If computePercent throws, the exception propagates and the stored progress stays
		// unchanged.
		setProgress(computePercent(minimum, maximum, current));
	}


	/**
	 * Utility method that computes the corresponding percentage for
	 * a value in the specified range. The minimum is inclusive; the
	 * final result can be between 0.0 and 100.0.
	 *
	 * @param  minimum the minimum; the minimum must be less than or equal
     *         the maximum.
	 * @param  maximum the maximum; if it is equal to the minimum the
     *         result is 0.0.
	 * @param  current the current progress value; by convention the
     *         current value must be between or equal the specified
     *         minimum and maximum values in order to get a valid result.
	 *
	 * @return the corresponding percentage for the value [minimum, maximum]
	 *         as a float between 0.0 and 100.0.
	 *
	 * @exception IllegalArgumentException if minimum is &gt; maximum
     *            or if value is less than the minimum.
	 */
	public static float computePercent(long minimum, long maximum, long current) {
		// The range check comes before the value check, so an inverted range is reported even when
		// the value is also below the minimum.
		if (minimum > maximum) throw new IllegalArgumentException("The minimum must be less or equal than the maximum");
		if (current < minimum) throw new IllegalArgumentException("The value is out of range ("+current+")");
		// An empty range returns 0.0 and avoids a division by zero.
		if (minimum == maximum) return 0.0f;
		// Computed in double to avoid integer division. For example, range 0 to 200 with current
		// 50 gives 25.0, and current 300 gives 150.0, which is capped at 100.0.
		return Math.min((float)((double)(current-minimum)/(maximum-minimum)*100.0), 100.0f);
	}


	// =============================================================================
	//  Output Log
	// =============================================================================


	/**
	 * Getter method for the last message that has been logged.
	 *
	 * @return the last message.
	 */
	public String getLastMessage() {
    	return lastMessage;
    }


	/**
	 * Getter method for the output log.
	 *
	 * @return the output log.
	 */
	public Vector getOutputLog() {
		return outputLog;
	}


	/**
	 * Setter method for the output log.
	 *
	 * @param  outputLog the output log to set.
	 *
	 * @throws NullPointerException if outputLog is null.
	 */
	public void setOutputLog(Vector outputLog) {
		// Null is rejected, so this setter can enable or replace logging but never switch it off.
		if (outputLog == null) throw new NullPointerException();
		this.outputLog = outputLog;
	}


	/**
	 * Utility method to append a string to the output stream.
	 * If the task unit was not configured to use the output stream
     * or if the string is empty or null this method does not log it.
	 *
	 * @param  string the string to append.
	 */
	public void appendOutput(String string) {
		appendStream(string, OUTPUT_STREAM);
	}


	/**
	 * Utility method to append a string to the specified stream.
	 * If the task unit was not configured to keep an output log
     * or if the string is empty or null this method does not log it.
     * This method always stores the string as last message.
	 *
	 * @param  string the string to append.
	 * @param  stream the name of the stream; specify null to use the
     *             default stream. The mapping between
     *             names and streams is as follows:
     *             <ul>
     *               <li> System.out - OUTPUT_STREAM ("out")
     *               <li> System.err - ERROR_STREAM ("err")
     *             </ul>
	 */
	public void appendStream(String string, String stream) {
		// Stored before the checks below, so null and blank strings also become the last message.
		lastMessage = string;
		if (outputLog == null) return;
		// Whitespace-only strings are not logged.
		if (string == null || string.trim().equals("")) return;
		// Any stream name other than "err", including null, is mapped to "out".
		if (stream == null || !stream.equals(ERROR_STREAM)) stream = OUTPUT_STREAM;
		// Each log entry is a two-element String array {text, streamName}. Readers of getOutputLog
		// must cast to String[].
		String[] entry = {string, stream};
		outputLog.addElement(entry);
	}


	/**
	 * Utility method to set a message to be reported via output stream
	 * with the corresponding output stream. The following status results
     * in the specified output stream being used:
     * <ul>
     *   <li> {@linkplain #STATUS_ERROR}, {@linkplain #STATUS_INVALID} ==&gt; System.err ({@linkplain #ERROR_STREAM})
     *   <li> Any other status results in System.out ({@linkplain #OUTPUT_STREAM})
     * </ul>
	 *
	 * @param  status the task status.
	 * @param  message the message to use.
	 *
	 * @see #setStatus(int)
	 */
	public void setStatusMessage(int status, String message) {
		// Find the appropriate output stream and log the message
		String stream = OUTPUT_STREAM;
		// Only STATUS_INVALID and STATUS_ERROR go to the error stream.
		if (status == STATUS_INVALID || status == STATUS_ERROR) stream = ERROR_STREAM;

		// The status is set first. If it is rejected, the exception also skips logging the
		// message.
		setStatus(status);
		appendStream(message, stream);
	}


	// =============================================================================
	//  Task status
	// =============================================================================


	/**
	 * Returns the status of the task.
	 *
	 * @return the status.
	 *
	 * @see #isEnded()
	 * @see #getExitCode()
	 */
	public int getStatus() {
		return status;
	}


	/**
	 * Setter method for the status of the task.
	 *
	 * @param  status the state to set.
	 *
	 * @throws IllegalArgumentException if the specified state is not between
	 *         {@linkplain #STATUS_NONE} and {@linkplain #STATUS_ABORTED}.
	 */
	public void setStatus(int status) {
		// Accepted values are 0 to 8 inclusive. Anything above STATUS_ABORTED throws.
		if (status < STATUS_NONE || status > STATUS_ABORTED) throw new IllegalArgumentException("Invalid status");
		this.status = status;
	}


	// =============================================================================
	//  Unit icon
	// =============================================================================


	/**
	 * Getter method for the icon field.
	 *
	 * @return the icon displayed in the dialog or null.
	 */
	public Icon getIcon() {
		return icon;
	}


    // =============================================================================
    //  Pausable
    // =============================================================================


    /**
     * Getter method for the pausable field.
     *
     * @return true if the task can be paused by the user otherwise false.
     */
    public boolean isPausable() {
        return pausable;
    }


    /**
     * Setter method for the pausable field.
     *
     * @param  pausable true to set the task ready to be paused by the user otherwise false.
     */
    public void setPausable(boolean pausable) {
        this.pausable = pausable;
    }


    // =============================================================================
    //  Silent
    // =============================================================================


    /**
     * Getter method for the invisible field.
     *
     * @return true if the task is invisible otherwise false.
     *
     * @see #isAutoBackground()
     */
    public boolean isSilent() {
        return silent;
    }


    /**
     * Setter method for the invisible field.
     *
     * @param  silent whether the task should be invisible or not.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }


	// =============================================================================
	//  Dialog Status
	// =============================================================================


	/**
	 * Getter method for the flag indicating whether a dialog with
	 * a progress indicator is shown for this unit.
	 *
	 * @return true if a progress dialog is shown for this unit otherwise false
	 */
	public boolean isDialogShown() {
		return dialogShown;
	}


	/**
	 * Setter method for the flag indicating whether a dialog with
	 * a progress indicator is shown for this unit.
	 *
	 * @param  dialogShown indicates whether a dialog with a
     *         progress indicator is shown for this unit.
	 */
	public void setDialogShown(boolean dialogShown) {
		this.dialogShown = dialogShown;
	}


	// =============================================================================
	//  UnitListener Registration
	// =============================================================================


	/**
	 * Reads the autoClose and autoBackground values for this unit from the
     * specified configuration. Values that cannot be read are left unchanged.
     *
	 * @param  key the key by which the unit is registered.
	 * @param  configuration the configuration that this unit is registered with.
	 */
	@Override
	public void configureUnit(String key, Configuration configuration) {
    	// The two keys are read independently. A missing or unreadable "autoClose" still lets
    	// "autoBackground" be read, and each failed read keeps its current value.
    	try { autoClose = configuration.getBoolean(key+":autoClose"); }
    	catch (Exception e) { /* ignore */ }
        try { autoBackground = configuration.getBoolean(key+":autoBackground"); }
        catch (Exception e) { /* ignore */ }
	}


	/**
	 * Utility method to store the auto-close and auto background
     * value in the specified configuration.
	 *
	 * @param  key the key with which this unit was registered.
	 * @param  configuration the configuration that this unit is registered with.
	 */
	@Override
	public void storeUnit(String key, Configuration configuration) {
		// Writes the same "<key>:autoClose" and "<key>:autoBackground" entries that configureUnit
		// reads back.
		configuration.setBoolean(key+":autoClose", autoClose);
        configuration.setBoolean(key+":autoBackground", autoBackground);
	}


	/**
	 * Callback invoked when this unit has been registered with a
	 * listener registry.
	 *
	 * @param  listener the listener registry that this unit is now associated with.
	 * @param  key the key identifying the unit.
	 */
	@Override
	public void unitRegistered(UnitListener listener, String key) {
    	// The registry and the flag are always set together, so registry is non-null whenever
    	// registered is true.
    	registry = listener;
    	registered = true;
	}


	/**
	 * Callback invoked when this unit has been unregistered from a
	 * listener registry.
	 *
	 * @param  listener the listener registry that this unit was associated with.
	 * @param  key the key identifying the unit.
	 */
	@Override
	public void unitUnregistered(UnitListener listener, String key) {
    	registry = null;
    	registered = false;
	}


	/**
	 * Returns whether the unit is currently registered with a
     * {@linkplain UnitListener} implemenation or not.
	 *
	 * @return true if the unit is registered otherwise false.
	 */
	public boolean isRegistered() {
		return registered;
	}


	/**
	 * Utility method that unregisters the unit if it was previously
     * registered with a listener registry. The method does nothing
     * if the unit is currently not registered with a listener.
	 */
	public void unregister() {
		// Relies on registry being non-null while registered, which unitRegistered guarantees.
		if (isRegistered()) registry.unregisterUnit(this);
	}


    // =============================================================================
    //  Task listeners
    // =============================================================================


    /**
     * Adds a new task listener to the task's list of listeners.
     *
     * @param listener the task listener to add.
     */
    public void addListener(TaskListener listener) {
            // Duplicates are not checked, so the same listener can be added twice.
            listeners.addElement(listener);
    }


    /**
     * Removes a task listener from the task's list of listeners.
     *
     * @param listener the task listener to remove.
     */
    public void removeListener(TaskListener listener) {
            // Vector.remove removes only the first occurrence of a listener that was added more
            // than once.
            listeners.remove(listener);
    }


    /**
     * Returns the registered task listeners as array. If no listeners
     * are registered an empty array is returned.
     *
     * @return the task listeners.
     */
    public TaskListener[] getListeners() {
            // Returns a snapshot array; later adds or removes do not change it.
            int size = listeners.size();
            TaskListener[] l = new TaskListener[size];
            for (int i=0; i<size; i++)
                    l[i] = (TaskListener)listeners.elementAt(i);
            return l;
    }


    // =============================================================================
    //  Miscellaneous
    // =============================================================================


    /**
     * Getter method for the helpText field.
     *
     * @return the help text or null.
     */
    public String getHelpText() {
        return helpText;
    }


    /**
     * Returns whether the task is completed or not by means of the {@link #endDate}.
     *
     * @return true if the task has completed otherwise false.
     */
    public boolean isEnded() {
        // Completion is judged by the end date alone, regardless of the status value.
        return endDate != null;
    }


    /**
     * Setter method for the dialog field to store a weak reference to
	 * the dialog to easily access the dialog from anywhere.
	 *
	 * @param  dialog the dialog to use.
     */
	public void setDialog(TaskDialog dialog) {
		// A weak reference, so this unit does not keep a closed dialog in memory.
		dialogRef = new WeakReference(dialog);
	}


	/**
	 * Getter method for the dialog that was used to visualize this unit.
	 *
	 * @return the dialog used to visualize this unit or null if no dialog
	 *         was set or the reference has been cleared.
	 */
	public TaskDialog getDialog() {
		// Returns null when no dialog was set or after the dialog has been garbage collected.
		return (dialogRef != null) ? (TaskDialog)dialogRef.get() : null;
	}

}
