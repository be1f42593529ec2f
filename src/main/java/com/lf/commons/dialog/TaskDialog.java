package com.lf.commons.dialog;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.upload.TaskListener;
import com.lf.commons.upload.TaskUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that runs the task of a {@link TaskUnit} in a thread of the unit's priority
 * and shows the unit's title, icon and messages while the task runs.
 */
public class TaskDialog extends JDialog {

	/** The unit whose task is run. */
	private final TaskUnit unit;

	/** Shows the last message of the unit. */
	private final JLabel messageLabel = new JLabel(" ");

	/** Shows the output log of the unit. */
	private final JTextArea logArea = new JTextArea(8, 40);

	/** Shows the progress of the unit. */
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	/** Cancels the task while it runs and closes the dialog after it has ended. */
	final JButton button;

	/** Refreshes the shown messages while the task runs. */
	private final Timer timer = new Timer(200, e -> refresh());

	/** The thread running the task. */
	private Thread thread;


	/**
	 * Creates the dialog for the specified unit; the dialog is modal if the unit says so.
	 *
	 * @param  owner the owner window or null.
	 * @param  unit the unit whose task is to be run.
	 */
	@I18nBundle(entries = {@I18nEntry(key = "CANCEL", text = "Cancel"),
			@I18nEntry(key = "CLOSE", text = "Close")})
	public TaskDialog(Window owner, TaskUnit unit) {
		super(owner, unit.toString(), unit.isModal() ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.unit = unit;
		unit.setDialog(this);

		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.add(messageLabel, BorderLayout.NORTH);
		logArea.setEditable(false);
		if (unit.getOutputLog() != null) center.add(new JScrollPane(logArea), BorderLayout.CENTER);
		progressBar.setVisible(unit.isShowProgress());
		center.add(progressBar, BorderLayout.SOUTH);

		button = new JButton(CoreHelper.getString(TaskDialog.class, "CANCEL"));
		button.setEnabled(unit.isInterruptible());
		button.addActionListener(e -> {
			if (unit.isEnded()) dispose();
			else thread.interrupt();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button);

		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(unit.toString(), unit.getIcon(), SwingConstants.LEFT), BorderLayout.NORTH);
		content.add(center, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				unit.setDialogShown(false);
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}


	/**
	 * Starts the task in a new thread and shows the dialog. If the dialog is modal, this
	 * method returns when the dialog has been closed. Call this method on the event dispatch thread.
	 */
	public void start() {
		unit.setStartDate(new Date());
		unit.setStatus(TaskUnit.STATUS_RUNNING);
		thread = new Thread(this::runTask, "Task " + unit);
		thread.setPriority(unit.getPriority());
		thread.start();
		timer.start();
		unit.setDialogShown(true);
		setVisible(true);
	}


	/**
	 * Runs the task and sets the end date; the status set by the task is kept.
	 */
	private void runTask() {
		try {
			unit.getRunnable().run();
		}
		finally {
			unit.setEndDate(new Date());
			SwingUtilities.invokeLater(this::ended);
		}
	}


	/**
	 * Shows the final messages, tells the unit's listeners that the task has ended
	 * and closes the dialog if the unit closes automatically.
	 */
	private void ended() {
		timer.stop();
		refresh();
		button.setText(CoreHelper.getString(TaskDialog.class, "CLOSE"));
		button.setEnabled(true);
		for (TaskListener listener : unit.getListeners()) listener.taskEnded(unit);
		if (unit.isAutoClose()) dispose();
	}


	/**
	 * Shows the unit's last message, progress and output log.
	 */
	private void refresh() {
		String message = unit.getLastMessage();
		messageLabel.setText(message == null || message.trim().isEmpty() ? " " : message.trim());
		progressBar.setValue(Math.round(unit.getProgress()));
		Vector log = unit.getOutputLog();
		if (log == null) return;
		StringBuilder text = new StringBuilder();
		for (Object entry : log.toArray()) text.append(((String[])entry)[0]);
		logArea.setText(text.toString());
	}
}
