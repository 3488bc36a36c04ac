/*
 * Shows one of several panels at a time in a scroll pane, chosen from a combo box, with that
 * panel's toolbar on the left and a loading spinner and the combo box on the right. addSubTab
 * registers panel, toolbar and title at the same index of three parallel lists. Changing the
 * selection swaps the toolbar and the view and notifies panels that implement ComboTabListener.
 * Buttons send their code to the panel, and toolbarStatus locks or unlocks the controls.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JViewport;

public class ComboTab extends JPanel implements ComboTabListener {

    private static final long serialVersionUID = 1L;

    public static final int TOOLBAR_RESET = 0;
    public static final int TOOLBAR_LOADING = 1;
    public static final int TOOLBAR_LOCKED = 2;

    /**
     * Button codes for addSubTab; a click sends the same code to the panel's toolbarAction.
     */
    public static final int BUTTON_GET = 0;
    public static final int BUTTON_SAVE = 1;
    public static final int BUTTON_ADD_USER = 2;
    public static final int BUTTON_DEL = 3;
    public static final int BUTTON_REFRESH = 4;

    /**
     * Numbered after the button codes so one toolbarAction can tell tab events from clicks.
     */
    public static final int TAB_CHANGE = 5;
    public static final int TAB_LEAVE = 6;

    /**
     * Loaded from the classpath per instance; a missing resource makes getResource return null and
     * the ImageIcon constructor throw.
     */
    private static final String ICON_PATH_GET = "/images/toolbar_list.png";
    private static final String ICON_PATH_SAVE = "/images/toolbar_save.png";
    private static final String ICON_PATH_ADD = "/images/toolbar_new_user.png";
    private static final String ICON_PATH_DEL = "/images/toolbar_delete.png";
    private static final String ICON_PATH_REFRESH = "/images/toolbar_refresh.png";
    private static final String ICON_PATH_LOADING = "/images/loading.gif";

    /**
     * Used as minimum, preferred and maximum size so BoxLayout cannot stretch the combo box.
     */
    private static final Dimension COMBOBOX_DIMENSION = new Dimension(150, 27);

    private Icon getIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_GET));
    private Icon saveIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_SAVE));
    private Icon addIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_ADD));
    private Icon deleteIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_DEL));
    private Icon refreshIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_REFRESH));
    private Icon loadingIcon = new ImageIcon(this.getClass().getResource(ICON_PATH_LOADING));

    /**
     * Index i of both lists and of the combo items always refers to the same panel.
     */
    private List<JPanel> subTabList = new ArrayList<JPanel>();
    private List<JToolBar> toolbarList = new ArrayList<JToolBar>();

    private JComboBox<String> tabsCombobox = new JComboBox<String>();
    private JPanel toolbarPanel = new JPanel();
    private JSeparator separator = new JSeparator(JSeparator.VERTICAL);
    private JPanel comboboxGroupPanel = new JPanel();
    private JLabel loadingLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();

    /**
     * Panel now shown; the combo listener uses it to pick the toolbar to remove and the panel to
     * send TAB_LEAVE.
     */
    private int currentSubTabIndex = 0;

    public ComboTab() {

	this.setLayout(new BorderLayout());
	toolbarPanel.setLayout(new BorderLayout());

	tabsCombobox.setMaximumSize(COMBOBOX_DIMENSION);
	tabsCombobox.setPreferredSize(COMBOBOX_DIMENSION);
	tabsCombobox.setMinimumSize(COMBOBOX_DIMENSION);
	tabsCombobox.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));
	tabsCombobox.setForeground(Color.BLUE);

	separator.setMaximumSize(new Dimension(3, 22));

	loadingLabel.setIcon(loadingIcon);
	loadingLabel.setVisible(false);

	comboboxGroupPanel.setLayout(new BoxLayout(comboboxGroupPanel, BoxLayout.X_AXIS));
	// Example with panels A (0) and B (1) added, so B is shown and currentSubTabIndex is 1:
	// choosing A removes B's toolbar, adds A's, shows A, sends TAB_CHANGE to A and TAB_LEAVE to B
	// if they are listeners, then sets currentSubTabIndex to 0.
	tabsCombobox.addActionListener((e) -> {
	    int index = tabsCombobox.getSelectedIndex();
	    if (index < subTabList.size()) {

		// With a single panel nothing is removed, since its toolbar is the one re-added.
		if (subTabList.size() > 1 && toolbarList.get(currentSubTabIndex) != null) {
		    toolbarPanel.remove(toolbarList.get(currentSubTabIndex));
		}
		toolbarPanel.add(toolbarList.get(index), BorderLayout.WEST);
		toolbarPanel.revalidate();
		toolbarPanel.repaint();
		scrollPane.setViewportView(subTabList.get(index));

		// These calls run only when the new tab is a listener. It gets TAB_CHANGE first, and then
		// the tab being left, if it is another tab and a listener, gets TAB_LEAVE.
		if (subTabList.get(index) instanceof ComboTabListener) {
		    ((ComboTabListener) subTabList.get(index)).toolbarAction(TAB_CHANGE);
		    if (currentSubTabIndex != index && subTabList.get(currentSubTabIndex) instanceof ComboTabListener) {
			((ComboTabListener) subTabList.get(currentSubTabIndex)).toolbarAction(TAB_LEAVE);
		    }

		}
		currentSubTabIndex = index;
	    }
	    comboboxGroupPanel.requestFocusInWindow();
	});

    }

    /**
     * Returns -1 when empty; addSubTab shows the new panel without moving the selection, so the
     * two can differ.
     */
    public int getCurrentTabIndex() {
	return tabsCombobox.getSelectedIndex();
    }

    /**
     * Goes through the combo box so its listener performs the swap to the first panel.
     */
    public void resetDefaultTab() {
	tabsCombobox.setSelectedIndex(0);
    }

    public boolean isEmpty() {
	return tabsCombobox == null || tabsCombobox.getItemCount() == 0;
    }

    public void addSubTab(JPanel tab, String title) {
	addSubTab(tab, title, null);
    }

    /**
     * Each code adds one button in order; an unknown code adds a blank one. Clicks cast tab to
     * ComboTabListener, so a panel given buttons must implement it.
     */
    public void addSubTab(JPanel tab, String title, int... buttonFlag) {
	JToolBar toolBar = new JToolBar();
	Insets insets = new Insets(0, 0, 0, 10);
	if (null != buttonFlag) {
	    for (int i : buttonFlag) {
		JButton toolBarButton = new JButton();
		switch (i) {
		case BUTTON_GET:
		    toolBarButton.setText("Get");
		    toolBarButton.setIcon(getIcon);
		    break;
		case BUTTON_SAVE:
		    toolBarButton.setText("Save");
		    toolBarButton.setIcon(saveIcon);
		    break;
		case BUTTON_ADD_USER:
		    toolBarButton.setText("Add User");
		    toolBarButton.setIcon(addIcon);
		    break;
		case BUTTON_DEL:
		    toolBarButton.setText("Delete");
		    toolBarButton.setIcon(deleteIcon);
		    break;
		case BUTTON_REFRESH:
		    toolBarButton.setText("Refresh");
		    toolBarButton.setIcon(refreshIcon);
		    break;
		default:
		    break;
		}

		toolBarButton.setMargin(insets);
		toolBarButton.addActionListener((e) -> {
		    ((ComboTabListener) tab).toolbarAction(i);
		});
		toolBar.add(toolBarButton);
	    }
	}
	toolBar.setFloatable(false);

	// The toolbar is added first and the panel only after addItem, so a selection event addItem
	// fires for this index fails the listener's size check; the panel is shown directly below
	// instead.
	toolbarList.add(toolBar);
	tabsCombobox.addItem(title);
	subTabList.add(tab);
	currentSubTabIndex = tabsCombobox.getItemCount() - 1;

	toolbarPanel.add(toolBar, BorderLayout.WEST);
	comboboxGroupPanel.add(loadingLabel);
	comboboxGroupPanel.add(Box.createHorizontalStrut(7));
	comboboxGroupPanel.add(separator);
	comboboxGroupPanel.add(Box.createHorizontalStrut(7));
	comboboxGroupPanel.add(tabsCombobox);
	toolbarPanel.add(comboboxGroupPanel, BorderLayout.EAST);
	this.add(toolbarPanel, BorderLayout.NORTH);
	this.add(scrollPane, BorderLayout.CENTER);
	scrollPane.setViewportView(tab);

	JViewport viewport = scrollPane.getViewport();
	// One listener per call, so each viewport change repaints every panel added so far.
	viewport.addChangeListener((e) -> {
	    tab.repaint();
	});
    }

    private void setLoadingIconVisible(boolean status) {
	loadingLabel.setVisible(status);
    }

    /**
     * Uses the combo selection, not currentSubTabIndex; with no entries it is -1 and nothing
     * changes.
     */
    private void setToolbarButtonEnable(boolean enabled) {
	int index = tabsCombobox.getSelectedIndex();
	if (index >= 0) {
	    Component[] components = toolbarList.get(index).getComponents();
	    for (Component c : components) {
		c.setEnabled(enabled);
	    }
	}
    }

    @Override
    public void toolbarStatus(int status) {
	switch (status) {
	case TOOLBAR_RESET:
	    tabsCombobox.setEnabled(true);
	    setLoadingIconVisible(false);
	    setToolbarButtonEnable(true);
	    break;
	case TOOLBAR_LOADING:
	    tabsCombobox.setEnabled(false);
	    setLoadingIconVisible(true);
	    break;
	case TOOLBAR_LOCKED:
	    tabsCombobox.setEnabled(false);
	    setToolbarButtonEnable(false);
	default:
	    break;
	}
    }
}
