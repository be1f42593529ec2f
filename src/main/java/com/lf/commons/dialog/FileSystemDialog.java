package com.lf.commons.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.state.UnitListener;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Lets the user choose files or directories.
 */
public class FileSystemDialog {

	/** Dialog type to open files. */
	public static final int SHOW_OPEN = JFileChooser.OPEN_DIALOG;

	private FileSystemDialog() {
	}

	/**
	 * Shows a modal file chooser over the parent and returns the chosen files, or <code>null</code>
	 * when the user cancels. The folder last used is kept in the model's configuration under
	 * configID + ".directory" when both are given. helpID and the parameters named argN are not
	 * used.
	 * 
	 * @param selectionMode
	 *            JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
	 * @param dialogType
	 *            {@link #SHOW_OPEN} or another JFileChooser dialog type
	 */
	public static File[] showDefaultDialog(Component parent, String title, String helpID, Object arg4, boolean multiSelection, Object arg6,
			int selectionMode, boolean arg8, Object arg9, UnitListener model, String configID, int dialogType, Object arg13, Object arg14,
			Object arg15, Object arg16) {
		Configuration cfg = (model != null && configID != null) ? model.getConfiguration() : null;
		String key = configID + ".directory";
		JFileChooser chooser = new JFileChooser();
		if (cfg != null && cfg.contains(key)) {
			chooser.setCurrentDirectory(new File((String) cfg.getObject(key, String.class, null)));
		}
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(multiSelection);
		chooser.setFileSelectionMode(selectionMode);
		chooser.setDialogType(dialogType);
		if (chooser.showDialog(parent, null) != JFileChooser.APPROVE_OPTION) return null;
		File[] selection = chooser.getSelectedFiles();
		if (!multiSelection || selection.length == 0) {
			selection = new File[] { chooser.getSelectedFile() };
		}
		if (cfg != null) {
			cfg.setObject(key, chooser.getCurrentDirectory().getAbsolutePath());
		}
		return selection;
	}
}
