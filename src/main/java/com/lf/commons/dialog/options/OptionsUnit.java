package com.lf.commons.dialog.options;

import com.lf.commons.dialog.OptionsDialog;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * A page of an {@link OptionsDialog}. The dialog lists the unit by its text and small icon and,
 * once it is chosen, shows its title, big icon and component.
 */
public interface OptionsUnit
{
	/**
	 * The name under which the dialog lists the unit.
	 */
	public String getText();

	public ImageIcon getBigIcon();

	public ImageIcon getSmallIcon();

	/**
	 * The line shown above the unit's component.
	 */
	public String getTitle();

	public Component getComponent();

	/**
	 * Marks the unit's components whose texts match and returns their count.
	 */
	public int find(String text);

	/**
	 * Clears the marks of the last {@link #find(String)}.
	 */
	public void resetSearch(String text);

	/**
	 * Whether the unit holds values that OK must store.
	 */
	public boolean isModified();

	/**
	 * Whether all values of the unit may be stored; OK stores nothing while a shown unit says no.
	 */
	public boolean isInputValid();

	public void unitAdded(OptionsDialog dialog, String key);

	public void unitRemoved(OptionsDialog dialog, String key);

	/**
	 * Called each time the unit is chosen, before its component is put in the dialog.
	 */
	public void unitBecomesShown();

	/**
	 * Called after the unit's component was taken out of the dialog.
	 */
	public void unitBecomesHidden();

	/**
	 * Called once the unit's component is in the dialog.
	 */
	public void unitIsShowing();

	/**
	 * Called before the unit's component is taken out of the dialog.
	 */
	public void unitIsHiding();
}
