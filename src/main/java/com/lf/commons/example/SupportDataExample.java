/*
 * Shows a frame, captures its screen area with a Robot and renders a status report built from
 * application and license properties as text. It then fills a support data dialog with one
 * message, log file, status report and screen shot, all on the event dispatch thread. The dialog
 * is executed from the main thread, which prints the returned button and each category's selected
 * items and finally disposes every window.
 */
package com.lf.commons.example;

import com.lf.commons.dialog.SupportDataDialog;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.util.ApplicationInfo;
import com.lf.commons.util.StatusReport;

import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Example: an application lets its user send support data. It opens a frame, fills a support data
 * dialog with an error message, a log file, a status report and a screen shot, executes it and
 * prints the button and the items the user chose.
 */
public class SupportDataExample {

	public static void main(String[] args) throws Exception {
		final JFrame frame = new JFrame("Support data example");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(new JLabel("Something went wrong.", SwingConstants.CENTER));
			frame.setSize(700, 560);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
		// a screen shot of the frame
		Robot robot = new Robot();
		// Waits until queued events, such as the frame's showing, have been handled, so the
		// capture shows the painted frame.
		robot.waitForIdle();
		final BufferedImage screenShot = robot.createScreenCapture(frame.getBounds());
		// the status report's data
		Properties application = new Properties();
		application.setProperty("name", "Example");
		application.setProperty("version", "1.0");
		Properties license = new Properties();
		license.setProperty("owner", "Example User");
		StatusReport report = new StatusReport(StatusReport.VERSION, new ApplicationInfo(application), license);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		report.write(bos, "UTF-8");
		// Written and decoded with the same charset, so the report's text passes into the status
		// info item unchanged.
		final String statusInfo = bos.toString("UTF-8");

		// A one-element array lets the lambda hand the dialog out, since a lambda can only capture
		// effectively final locals.
		final SupportDataDialog[] dialog = new SupportDataDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			SupportDataDialog dlg = SupportDataDialog.createDefaultDialog(frame, null, null);
			dlg.addMessage(SupportDataDialog.createErrorMessage("NullPointerException", "at Example.main(Example.java:42)"));
			dlg.addLogFile(new TextDataSource("example.log", null, new Date(), "text/plain", "INFO started\nSEVERE failed\n", "UTF-8",
					AbstractDataSource.ACTION_UNKNOWN));
			dlg.addStatusInfo(new TextDataSource("statusreport.xml", null, new Date(), "text/xml", statusInfo, "UTF-8",
					AbstractDataSource.ACTION_UNKNOWN));
			dlg.addScreenShot(new ImageDataSource("screenshot.png", null, new Date(), screenShot, "image/png", AbstractDataSource.ACTION_UNKNOWN));
			dialog[0] = dlg;
		});
		SupportDataDialog dlg = dialog[0];
		int button = dlg.execute();
		// Any button value other than the three named constants prints as "(none)".
		System.out.println("Button: " + button + (button == SupportDataDialog.BUTTON_SUBMIT ? " (submit)"
				: button == SupportDataDialog.BUTTON_SAVE ? " (save)" : button == SupportDataDialog.BUTTON_CANCEL ? " (cancel)" : " (none)"));
		print("Messages", dlg.getSelectedMessages());
		print("Attachments", dlg.getSelectedAttachments());
		print("License", dlg.getSelectedLicense());
		print("Log files", dlg.getSelectedLogFiles());
		print("Status info", dlg.getSelectedStatusInfo());
		print("Screen shots", dlg.getSelectedScreenShots());
		// Disposes every window, the frame and dialog included, on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	private static void print(String category, AbstractDataSource[] items) {
		System.out.print(category + ":");
		// A null array prints the category name with nothing after it.
		if (items != null) {
			for (AbstractDataSource item : items) {
				System.out.print(" " + item.getName());
			}
		}
		System.out.println();
	}
}
