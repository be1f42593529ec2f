package com.lf.commons.upload;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.gui.ResourceCache;
import com.lf.commons.net.HttpStatus;
import com.lf.commons.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.Icon;

/**
 * A special task runnable to upload files to an URL via HTTP.
 *
 */
public class UrlUploadTask implements Runnable {

    /** The URL to use when sending data. */
    private String url = null;

    /** The task unit to report messages to. */
    private TaskUnit unit = null;

    /** The file to upload. */
    private File file = null;

    /** The HTTP response. */
    private byte[] response = null;

    /** The HTTP status code. */
    private Integer responseCode = null;

    /** The icon to use for taskbar/tray entry. */
    public static final URL ICON_URL = UrlUploadTask.class.getResource("/com/lf/commons/resource/upload_16.png");


    /**
     * Creates a new runnable. To create and configure
     * an {@code UrlUploadTask}, use
     * {@linkplain #create(String, Icon, File, boolean, String, boolean, String, String, String)}.
     */
    @I18nBundle(entries = {@I18nEntry(key = "UPLOADING", text = "Uploading data..."),
            @I18nEntry(key = "RECEIVING", text = "Receiving response..."),
            @I18nEntry(key = "SUCCESSFUL", text = "Upload has been completed"),
            @I18nEntry(key = "NOT_AVAILABLE", text = "Upload URL is not available"),
            @I18nEntry(key = "RESPONSE_CODE", text = "Upload server responded with status code %code% %message%"),
            @I18nEntry(key = "CANCELLED", text = "Upload was cancelled"),
            @I18nEntry(key = "URL_INVALID", text = "Upload URL is invalid")})
    public UrlUploadTask() {
        super();
    }


    /**
     * Executes the upload via HTTP.
     */
    @Override
    @SuppressWarnings("boxing")
    public void run() {

        // Validate the specified URL
        // validateUrl has already reported STATUS_INVALID, so no further status is set.
        if (!validateUrl()) return;

        FileInputStream in = null;
        HttpURLConnection hc = null;
        OutputStream out = null;
        InputStream reader = null;
        // This 1 KiB buffer is reused for both the upload and the response.
        byte[] buffer = new byte[1024];
        try {

            // Establish a connection and upload the data
            reportMessage(CoreHelper.getString(UrlUploadTask.class, "UPLOADING"));
            // Authenticator.setDefault is JVM-wide, so it stays installed after this task and also
            // applies to other connections.
            if (authenticator != null) Authenticator.setDefault(authenticator);
            URL url = new URL(this.url);
            // The length is taken before streaming starts and is sent as Content-Length.
            long uploadLength = file.length();
            hc = (HttpURLConnection)url.openConnection();
            // The content type is always zip, whatever the file holds.
            hc.setRequestProperty("Content-Type", "application/zip");
            // Without a response to wait for, the body must go out as it is written: a buffered
            // body is only sent when the response is asked for. An awaited response keeps the body
            // buffered, so the connection can send it again when the server asks to authenticate.
            if (!awaitResponse) hc.setFixedLengthStreamingMode(uploadLength);
            hc.setUseCaches(false);
            hc.setDoInput(true);
            // setDoOutput(true) is required before getOutputStream, and it makes HttpURLConnection
            // send a POST.
            hc.setDoOutput(true);

            // Stream the data directly to the output stream
            out = hc.getOutputStream();
            in = new FileInputStream(file);
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) out.write(buffer, 0, bytesRead);
            out.flush();
            // The request body has to be complete before the response can be read.
            out.close();

            // Retrieve the response
            if (awaitResponse) {
                // The code is read before getInputStream because that call throws for error
                // statuses. With the code already stored, the catch block can report it.
                responseCode = hc.getResponseCode();
                reader = hc.getInputStream();
                reportMessage(CoreHelper.getString(UrlUploadTask.class, "RECEIVING"));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bytesRead = 0;
                while ((bytesRead = reader.read(buffer)) != -1) baos.write(buffer, 0, bytesRead);
                reader.close();
                baos.flush();
                response = baos.toByteArray();
                // Second close attempt; any failure is ignored.
                try { reader.close(); baos.close(); } catch (Exception e) { /* ignore */ }
            }

            // Cancel interrupts this thread, which the connection and the file stream ignore, so
            // an upload cancelled while it wrote or waited for the server ends as cancelled here.
            if (Thread.interrupted()) throw new InterruptedException();

            // Report success
            reportStatus(TaskUnit.STATUS_COMPLETED, CoreHelper.getString(UrlUploadTask.class, "SUCCESSFUL"));
        }
        catch (Exception e) {
            CoreHelper.logException(e);
            // Matched by exact class, and checked before the response code, so a cancellation
            // is never reported as an HTTP error.
            if (e.getClass() == InterruptedException.class) {
                // Cancelled
                reportStatus(TaskUnit.STATUS_CANCELLED, CoreHelper.getString(UrlUploadTask.class, "CANCELLED"));
            }
            else if (responseCode != null) {
                // Report status code received from URL target
                String reason = HttpStatus.getReasonPhrase(responseCode.intValue());
                // responseCode is set only when awaitResponse is true and the server answered. An
                // error status such as 404 ends up here.
                reportStatus(TaskUnit.STATUS_ERROR, CoreHelper.formatString(UrlUploadTask.class, "RESPONSE_CODE",
                        new String[] { "%code%", "%message%" }, new String[] { String.valueOf(responseCode), (reason != null) ? reason : "" }));
            }
            else {
                // General error
                reportStatus(TaskUnit.STATUS_ERROR, CoreHelper.getString(UrlUploadTask.class, "NOT_AVAILABLE"));
            }
        }
        finally {
            // `in`, `out`, `reader` and `hc` stay null if the failure happened before they were
            // opened. The resulting exception is swallowed like a failed close.
            try { in.close(); } catch (Exception e) { /* ignore */ }
            try { out.close(); } catch (Exception e) { /* ignore */ }
            try { reader.close(); } catch (Exception e) { /* ignore */ }
            try { hc.disconnect(); } catch (Exception e) { /* ignore */ }
        }
    }


    /**
     * Reports the specified status message to the installed task unit.
     *
     * @param  status the status code.
     * @param  msg the status message.
     */
    private void reportStatus(int status, String msg) {
        // Messages are dropped without a unit. Each status message is terminated with a line
        // separator.
        if (unit != null) unit.setStatusMessage(status, msg+Strings.LINE_SEPARATOR);
    }


    /**
     * Reports the specified message to the installed task unit. The message is not
     * marked as error or 'completed'; this method is used to report messages other than status messages.
     *
     * @param  msg the message to report.
     */
    private void reportMessage(String msg) {
        // Appended as ordinary output, so the task status is not changed.
        if (unit != null) unit.appendOutput(msg+Strings.LINE_SEPARATOR);
    }


    /**
     * Reports the specified log message to the installed task unit without
     * appending a line separator. This method does <b>NOT</b> set the task status.
     *
     * @param  msg the message to report.
     */
    @SuppressWarnings("unused")
  	private void reportLog(String msg) {
        // Unlike reportMessage, no line separator is appended.
        if (unit != null) unit.appendOutput(msg);
    }


	/**
	 * Returns the response of the host or null before the run-method is executed or if no response
	 * was retrieved other than the HTTP status code.
	 *
	 * @return the response as byte array.
	 */
	public byte[] getResponse() {
		// Stays null when awaitResponse is false or when reading the response failed.
		return response;
	}


	/**
	 * Returns the response code received or null if not yet available or
	 * no response is available at all.
	 *
	 * @return the response code.
	 */
	public Integer getResponseCode() {
		// Set only when awaitResponse is true, and can stay set even when the run ends with an
		// error.
		return responseCode;
	}


	/**
	 * Validates the URL. This method returns <code>true</code> if the
	 * specified URL was successfully created and <code>false</code> if not.
	 *
	 * @return a boolean status.
     */
    private boolean validateUrl() {
        try {
	       	// Only the URL syntax is checked here; no connection is opened until run.
	       	new URL(this.url);
	       	return true;
        }
        catch (Exception e) {
            reportStatus(TaskUnit.STATUS_INVALID, CoreHelper.getString(UrlUploadTask.class, "URL_INVALID"));
            return false;
        }
    }


	// =============================================================================
	//  Factory
	// =============================================================================


	/**
	 * Creates and configures a new {@code TaskUnit} to run URL-uploads. This method also
     * registers the unit under the key {@code Commons_URLUploadTask}.
	 *
     * @param  url the URl to use; must be valid.
	 * @param  icon the icon to use for the dialog or null to use the default.
	 * @param  file the file to upload.
	 * @param  awaitResponse indicates whether the task should wait for a response from the
     *         specified URL or not.
	 * @param  helpText an optional help text for the dialog.
	 * @param  keepOutputLog indicates whether the unit should keep an output log or not.
     * @param  title the optional label to use as header or null to use the default.
     * @param  loginName the optional login name to use for authentication.
     * @param  password the optional password to use for authentication along with the login name.
	 *
	 * @return the new task unit.
	 */
	public static TaskUnit create(String url, Icon icon, File file, boolean awaitResponse, String helpText, boolean keepOutputLog, String title, String loginName, String password) {
		// Uploads run at the lowest thread priority in a modal, interruptible, silent unit without
		// progress display.
		int priority = Thread.MIN_PRIORITY;
		if (title == null) title = CoreHelper.getString(UrlUploadTask.class, "UPLOADING");
		String category = "[commons] URL Uploader";
		boolean interruptible = true;
		boolean showProgress = false;
        // -1 disables the exit-code check of the task unit.
        int exitCode = -1;
        boolean modal = true;
        boolean autoClose = false;
        boolean pausable = false;
        boolean silent = true;
        boolean autoBackground = false;

		if (icon == null) icon = ResourceCache.getInstance().request(ICON_URL.toString());
		UrlUploadTask uploader = new UrlUploadTask();
		// The title is passed both as title and as description.
		TaskUnit unit = new TaskUnit(uploader, title, title, category, priority, interruptible, showProgress, exitCode, modal, icon, autoClose, pausable, silent, autoBackground, helpText, keepOutputLog);
        // The runnable reports into the unit that holds it, so this link must be set before the
        // unit is run.
        uploader.unit = unit;
		uploader.url = url;
		uploader.file = file;
		uploader.awaitResponse = awaitResponse;
        // An authenticator is installed only when both login name and password are given.
        // Otherwise the current default Authenticator is left as it is.
        if (loginName != null && password != null) uploader.authenticator = new UrlAuthenticator(loginName, password);
        // Every call registers under the same fixed key.
        CoreHelper.register("Commons_URLUploadTask", unit);
		return unit;
	}


    /** Indicates whether the task should wait the host to respond or not. */
    private boolean awaitResponse = false;

    /** An optional authentication helper to use for secured account. */
    private Authenticator authenticator = null;
}
