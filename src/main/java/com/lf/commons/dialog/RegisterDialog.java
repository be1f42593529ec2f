package com.lf.commons.dialog;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.TextDataSource;

import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

/**
 * License information of the product.
 */
public class RegisterDialog {

	@I18nBundle({ @I18nEntry(key = "LICENSE", value = "License") })
	private RegisterDialog() {
	}

	/**
	 * Returns the license properties as one text item, a "name: value" line per property sorted by
	 * name. The parameters of type Object are not used.
	 */
	public static AbstractDataSource[] getCompleteLicenseInfo(Object arg1, Properties license, Object arg3, Object arg4) {
		StringBuilder text = new StringBuilder();
		for (String key : new TreeSet<String>(license.stringPropertyNames())) {
			text.append(key).append(": ").append(license.getProperty(key)).append('\n');
		}
		return new AbstractDataSource[] { new TextDataSource(CoreHelper.getRawText(RegisterDialog.class, "LICENSE"), null, new Date(), "text/plain",
				text.toString(), "UTF-8", AbstractDataSource.ACTION_UNKNOWN) };
	}
}
