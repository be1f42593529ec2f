package com.lf.commons.gui.panel;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.TextDataSource;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows a message (a title and a text) for editing. The message's data source holds the title on
 * its first line and the text after it.
 */
public class MessageItem extends JPanel {

  private final JTextField fieldTitle = new JTextField();

  private final JTextArea areaText = new JTextArea();

  /**
   * Shows the content of a message's data source: its first line as the title, the rest as the
   * text.
   */
  @I18nBundle({ @I18nEntry(key = "TITLE", value = "Title:"), @I18nEntry(key = "TEXT", value = "Text:") })
  public MessageItem(String content) {
    super(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    int end = content.indexOf('\n');
    fieldTitle.setText(end < 0 ? content : content.substring(0, end));
    areaText.setText(end < 0 ? "" : content.substring(end + 1));
    fieldTitle.setName("fieldTitle");
    areaText.setName("areaText");
    areaText.setLineWrap(true);
    areaText.setWrapStyleWord(true);
    JPanel panelTitle = new JPanel(new BorderLayout(5, 5));
    panelTitle.add(new JLabel(CoreHelper.getText(MessageItem.class, "TITLE")), BorderLayout.WEST);
    panelTitle.add(fieldTitle, BorderLayout.CENTER);
    panelTitle.add(new JLabel(CoreHelper.getText(MessageItem.class, "TEXT")), BorderLayout.SOUTH);
    add(panelTitle, BorderLayout.NORTH);
    add(new JScrollPane(areaText), BorderLayout.CENTER);
  }

  /**
   * Creates the data source of a message with the given name, title and text.
   */
  public static AbstractDataSource create(String name, String title, String text) {
    return new TextDataSource(name, null, new Date(), "text/plain", title + "\n" + text, "UTF-8", AbstractDataSource.ACTION_UNKNOWN);
  }

  /**
   * Creates the data source of the message as edited here, under the given name.
   */
  public AbstractDataSource refresh(String name) {
    return create(name, fieldTitle.getText(), areaText.getText());
  }
}
