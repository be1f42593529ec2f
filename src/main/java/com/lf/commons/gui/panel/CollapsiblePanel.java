/*
 * Holds a header at the top and optional content in the center, shown only while the expanded flag
 * is set. Header clicks, expand and collapse all go through setExpanded, which changes the flag,
 * the header icon and the content's visibility together.
 */
package com.lf.commons.gui.panel;

import com.lf.commons.gui.panels.ExpandableComponent;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A titled panel whose content can be hidden (collapsed) and shown again (expanded); a left click
 * on the header switches between the two. It starts collapsed.
 */
public class CollapsiblePanel extends JPanel implements ExpandableComponent {

  private final CollapsibleHeader header = new CollapsibleHeader();

  private JPanel content = null;

  /**
   * Starts false to match the header, whose constructor shows the collapsed icon.
   */
  private boolean expanded = false;

  public CollapsiblePanel() {
    super(new BorderLayout());
    add(header, BorderLayout.NORTH);
    header.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
          return;
        }
        if (isExpanded()) {
          collapse();
        } else {
          expand();
        }
      }
    });
  }

  public void setTitle(String title) {
    header.setText(title);
  }

  public String getTitle() {
    return header.getText();
  }

  /**
   * Replaces the content shown below the header.
   */
  public void setContent(JPanel content) {
    // The old content is removed first, since adding to CENTER again would leave the old panel as
    // a child of this container.
    if (this.content != null) {
      remove(this.content);
    }
    this.content = content;
    if (content != null) {
      // New content takes on the current state, so content set while collapsed stays hidden until
      // expanded.
      content.setVisible(expanded);
      add(content, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  public JPanel getContent() {
    return content;
  }

  public CollapsibleHeader getHeader() {
    return header;
  }

  public void expand() {
    setExpanded(true);
  }

  public void collapse() {
    setExpanded(false);
  }

  public boolean isExpanded() {
    return expanded;
  }

  private void setExpanded(boolean expanded) {
    this.expanded = expanded;
    header.setExpanded(expanded);
    if (content != null) {
      content.setVisible(expanded);
    }
    // Hiding or showing the content changes the panel's preferred height, so the layout is redone.
    revalidate();
    repaint();
  }
}
