/*
 * Builds one row of the user account table: a status icon, user ID, user name, network privilege
 * text, SOL privilege icon and modify/delete buttons, with a thin separator beneath. The
 * constructor's index selects the row kind: -1 is the bold grey header, 0 the anonymous account, 1
 * the admin account, and any other value a blank user row whose ID text is index + 1. Callers fill
 * a row through the setters and switch the buttons on with the two enable methods. The button
 * listeners use the UsersAccountView to open the account editor or to delete the account.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * [Account Table]
 *            +---------------+
 *   Title    |    status     |
 *            |    userID     |
 *            |    username   |
 *            |    priv.      |
 *            |    control    |
 *            +---------------+
 * component  |    status     |
 *            |    userID     |
 *            |    username   |
 *            |    priv.      |
 *            |    control    |
 *            +---------------+
 *
 * [ Account Component ]
 *
 *         + contentPanel
 *         |
 *  usersAccountPanel
 *         |
 *         + splitorPanel
 * */

//To simplify this, we define a class with pre selected properties.
public class AccountComponent extends JPanel {

    /**
     * Row kinds matched against the constructor's componentIndex; every other value makes an
     * ordinary user row.
     */
    public static final int COMPONENT_TYPE_TITLE = -1;
    public static final int COMPONENT_TYPE_ANONYMOUS = 0;
    public static final int COMPONENT_TYPE_ADMIN = 1;

    private JLabel userStatus = new JLabel();
    private JLabel userID = new JLabel();
    private JLabel userName = new JLabel();
    private JLabel networkPrivileges = new JLabel();
    private JLabel solPrivileges = new JLabel();

    private JPanel buttonsPanel = new JPanel();
    private JPanel contentPanel = new JPanel();
    private JPanel splitorPanel = new JPanel();

    private CustomizedColorButton modifyButton = new CustomizedColorButton();
    private CustomizedColorButton deleteButton = new CustomizedColorButton();


    /**
     * Loaded from the classpath at construction; green and red also mark SOL privileges, and
     * isEnabledSOLPrivileges compares against this exact instance.
     */
    private Icon greenStatusIcon = new ImageIcon(getClass().getResource("/images/status_green.png"));
    private Icon redStatusIcon = new ImageIcon(getClass().getResource("/images/status_red.png"));
    private Icon greyStatusIcon = new ImageIcon(getClass().getResource("/images/status_grey.png"));

    /**
     * Only shown once setEnabledModifyButton or setEnabledDeleteButton runs; until then the
     * buttons have no icon.
     */
    private Icon accountEditIcon = new ImageIcon(getClass().getResource("/images/account_edit.png"));
    private Icon accountDelIcon = new ImageIcon(getClass().getResource("/images/account_delete.png"));

    private UsersAccountView usersAccountView;
    /**
     * Built in the constructor but not attached; the enable methods add them to the buttons.
     */
    private AccountEditorDialog.LooseMouseListener modifyButtonListener;
    private AccountEditorDialog.LooseMouseListener deleteButtonListener;


    /**
     * Lets the anonymous listeners pass this row to the editor, because this inside them refers to
     * the listener.
     */
    private AccountComponent instance = this;
    /**
     * Also the source of the initial ID text: index + 1, so index 4 shows ID 5.
     */
    private int componentIndex;

    /**
     * Creates a row without a view; its button listeners reach usersAccountView, so buttons on
     * such a row must not be enabled.
     */
    public AccountComponent(int componentIndex) {
        this(null, componentIndex);
    }

    public AccountComponent(UsersAccountView usersAccountView, int componentIndex) {
        this.usersAccountView = usersAccountView;
        this.componentIndex = componentIndex;

        // The color, text and icon steps switch on the index; listeners are created here but
        // attached only by the enable methods.
        setComponentsLayout();
        setComponentMisc();
        setComponentsColor(componentIndex);
        setComponentsSize();
        setComponentsTextAndFont(componentIndex);
        setComponentsIcon(componentIndex);
        setComponentsListenser(componentIndex);
    }

    /**
     * Each call adds another listener, so calling it twice would run the click handler twice per
     * click.
     */
    public void setEnabledModifyButton() {
        modifyButton.addMouseListener(modifyButtonListener);
        modifyButton.setIcon(accountEditIcon);
    }

    public void setEnabledDeleteButton() {
        deleteButton.addMouseListener(deleteButtonListener);
        deleteButton.setIcon(accountDelIcon);
    }

    /**
     * The first and second ID is for title and anonymous account. We want all
     * these settings only apply to other accounts.
     * */
    public boolean isReservedComponent() {
        // The header (-1) and the anonymous row (0) are reserved; admin (index 1) is not.
        return componentIndex <= 0;
    }

    /**
     * The first three ID is for anonymous and administrator or account. We want
     * that account can't been deleted.
     */
    public boolean isDeletableAccount() {
        // Indices 0, 1 and 2 show IDs 1 to 3 and are protected, as is the header; index 3 (ID 4)
        // is the first deletable row.
        return componentIndex > 2;
    }

    //GETTER
    public boolean isEnabledSOLPrivileges() {
        // Reads the state back from the icon; setSolPrivileges must have run first, because
        // getIcon returns null on a fresh user row.
        return solPrivileges.getIcon().equals(greenStatusIcon);
    }
    public byte getUserIDByte() {
        // Parses the ID text, then narrows it to a byte: "6" gives 6, while "200" would give -56.
        // The header row's text is not a number, so there this throws NumberFormatException.
        return (byte) Integer.valueOf(userID.getText()).intValue();
    }
    public String getUserName() {
        return userName.getText();
    }
    public String getNetworkPrivileges() {
        return networkPrivileges.getText();
    }

    //SETTER
    public void setUserStatus(boolean isEnabled) {
        // Only green or red here; the grey icon is set once in the constructor, for the anonymous
        // row.
        userStatus.setIcon(isEnabled ? greenStatusIcon : redStatusIcon);
    }
    public void setUserID(String userID) {
        this.userID.setText(userID);
    }
    public void setUserName(String userName) {
        this.userName.setText(userName);
    }
    public void setNetworkPrivileges(String networkPrivileges) {
        this.networkPrivileges.setText(networkPrivileges);
    }
    public void setSolPrivileges(boolean isEnabled) {
        solPrivileges.setIcon(isEnabled ? greenStatusIcon : redStatusIcon);
    }
    // --------------------------------------------
    // Helper functions for components setting
    // --------------------------------------------

    private void setComponentsLayout() {
        // The row stacks contentPanel above splitorPanel; both lay out their children left to
        // right.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        splitorPanel.setLayout(new BoxLayout(splitorPanel, BoxLayout.X_AXIS));
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

        //init buttonsPanel
        buttonsPanel.add(modifyButton);
        buttonsPanel.add(deleteButton);
        // Glue takes up the extra width so the two buttons stay together at the start of
        // buttonsPanel.
        buttonsPanel.add(Box.createHorizontalGlue());

        //add components to contentPanel
        contentPanel.add(Box.createHorizontalStrut(10));
        contentPanel.add(userStatus);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(userID);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(userName);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(networkPrivileges);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(solPrivileges);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(buttonsPanel);
        contentPanel.add(Box.createHorizontalStrut(10));

        //add components into splitorPanel
        JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
        s.setForeground(Color.LIGHT_GRAY);
        // Struts inset the separator line by 10 pixels on each side, matching the content margins.
        splitorPanel.add(Box.createHorizontalStrut(10));
        splitorPanel.add(s);
        splitorPanel.add(Box.createHorizontalStrut(10));

        //add contentPanel & splitorPanel to this usersAccountPanel
        this.add(contentPanel);
        this.add(splitorPanel);
    }

    /**
     * With fill and border turned off, only the icon shows; CustomizedColorButton then paints the
     * white background itself because the button is not opaque.
     */
    private void setComponentMisc() {
        //set all buttons being invisible
        modifyButton.setOpaque(false);
        modifyButton.setContentAreaFilled(false);
        modifyButton.setBorderPainted(false);
        modifyButton.setFocusPainted(false);
        deleteButton.setOpaque(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setBorderPainted(false);
        deleteButton.setFocusPainted(false);
    }

    private void setComponentsColor(int componentIndex) {
        // Grey text marks the header; every row kind, header included, gets white panels.
        if (componentIndex == COMPONENT_TYPE_TITLE) {
            Color grey = new Color(112, 112, 112);
            userStatus.setForeground(grey);
            userID.setForeground(grey);
            userName.setForeground(grey);
            networkPrivileges.setForeground(grey);
            solPrivileges.setForeground(grey);
        }

        //set all the background of all the panels to WHITE
        buttonsPanel.setBackground(Color.WHITE);
        modifyButton.setBackground(Color.WHITE);
        deleteButton.setBackground(Color.WHITE);
        contentPanel.setBackground(Color.WHITE);
        splitorPanel.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);
    }


    private void setComponentsSize() {
        // A 3-pixel strip that stretches across the full width.
        splitorPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 3));
        splitorPanel.setMinimumSize(new Dimension(100, 3));

        // Equal minimum, maximum and preferred sizes pin each column width so columns line up
        // across rows: status and ID are 120 - 20 = 100 pixels, name and privileges 120, each
        // button 40, all 30 high.
        int w_username_per = 120;
        int h_per = 30;
        userStatus.setMinimumSize(new Dimension(w_username_per - 20, h_per));
        userID.setMinimumSize(new Dimension(w_username_per - 20, h_per));
        userName.setMinimumSize(new Dimension(w_username_per, h_per));
        networkPrivileges.setMinimumSize(new Dimension(w_username_per, h_per));
        solPrivileges.setMinimumSize(new Dimension(w_username_per, h_per));
        modifyButton.setMinimumSize(new Dimension(40, h_per));
        deleteButton.setMinimumSize(new Dimension(40, h_per));

        userStatus.setMaximumSize(new Dimension(w_username_per - 20, h_per));
        userID.setMaximumSize(new Dimension(w_username_per - 20, h_per));
        userName.setMaximumSize(new Dimension(w_username_per, h_per));
        networkPrivileges.setMaximumSize(new Dimension(w_username_per, h_per));
        solPrivileges.setMaximumSize(new Dimension(w_username_per, h_per));
        modifyButton.setMaximumSize(new Dimension(40, h_per));
        deleteButton.setMaximumSize(new Dimension(40, h_per));

        userStatus.setPreferredSize(new Dimension(w_username_per - 20, h_per));
        userID.setPreferredSize(new Dimension(w_username_per - 20, h_per));
        userName.setPreferredSize(new Dimension(w_username_per, h_per));
        networkPrivileges.setPreferredSize(new Dimension(w_username_per, h_per));
        solPrivileges.setPreferredSize(new Dimension(w_username_per, h_per));
        modifyButton.setPreferredSize(new Dimension(40, h_per));
        deleteButton.setPreferredSize(new Dimension(40, h_per));

        // Height is fixed at 38, while width may grow to fill the table.
        contentPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 38));
        contentPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 38));
        contentPanel.setPreferredSize(new Dimension(320, 38));
    }

    private void setComponentsTextAndFont(int componentIndex) {
        switch (componentIndex) {
        case COMPONENT_TYPE_TITLE:
            Font mainFont = userStatus.getFont();
            // Bold is OR-ed into the existing style and the size is then set to 12 points, so the
            // header keeps any other style bits of the default label font.
            Font boldFont = mainFont.deriveFont(mainFont.getStyle() | Font.BOLD).deriveFont(12.0f);
            userStatus.setFont(boldFont);
            userID.setFont(boldFont);
            userName.setFont(boldFont);
            networkPrivileges.setFont(boldFont);
            solPrivileges.setFont(boldFont);
            userStatus.setText(L.t("user.User_Status"));
            userID.setText(L.t("user.User_ID"));
            userName.setText(L.t("user.User_Name"));
            networkPrivileges.setText(L.t("user.Network_Privileges"));
            solPrivileges.setText(L.t("user.SOL_Privileges"));
            break;
        case COMPONENT_TYPE_ANONYMOUS:
            // Index 0 gives ID "1" and index 1 gives ID "2"; these two rows also get fixed name
            // and privilege text.
            userID.setText(String.valueOf(componentIndex + 1));
            userName.setText("Anonymous");
            networkPrivileges.setText("Reserved");
            break;
        case COMPONENT_TYPE_ADMIN:
            userID.setText(String.valueOf(componentIndex + 1));
            userName.setText("ADMIN");
            networkPrivileges.setText("Administrator");
            break;
        default:
            userID.setText(String.valueOf(componentIndex + 1));
            // Ordinary rows start blank until setUserName and setNetworkPrivileges fill them.
            userName.setText("");
            networkPrivileges.setText("");
            break;
        }

    }

    private void setComponentsIcon(int componentIndex) {
        switch (componentIndex) {
        // The header keeps text only, so its icons are left untouched.
        case COMPONENT_TYPE_TITLE: /* Do nothing */
            break;
        case COMPONENT_TYPE_ANONYMOUS:
            userStatus.setIcon(greyStatusIcon);
            solPrivileges.setIcon(null);
            modifyButton.setIcon(null);
            deleteButton.setIcon(null);
            break;
        default:
            // Admin and ordinary rows clear every icon; status and SOL icons arrive through the
            // setters, button icons through the enable methods.
            userStatus.setIcon(null);
            solPrivileges.setIcon(null);
            modifyButton.setIcon(null);
            deleteButton.setIcon(null);
            break;
        }
    }

    private void setComponentsListenser(int componentIndex) {
        modifyButtonListener = new AccountEditorDialog.LooseMouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Positions the shared account editor over the view, makes it modal, loads this
                // row into it, then shows it; for a modal dialog setVisible blocks here until the
                // dialog closes.
                usersAccountView.getAccountEditor().setLocationRelativeTo(usersAccountView);
                usersAccountView.getAccountEditor().setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                usersAccountView.getAccountEditor().modifyUser(instance);
                usersAccountView.getAccountEditor().setVisible(true);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Hand cursor while over the button, restored on exit.
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };

        deleteButtonListener = new AccountEditorDialog.LooseMouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                String title = L.t("user.Delete_Confirm");
                // The prompt shows the row's user name. On OK, the ID text is parsed back to an
                // int and passed to the control's deleteAccount; Cancel or closing the prompt does
                // nothing.
                String message = title + " (" + instance.userName.getText() + ")";
                int response = JOptionPane.showOptionDialog(modifyButton.getParent(), message, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                if (response == JOptionPane.OK_OPTION) {
                    usersAccountView.getUsersAccountControl().deleteAccount(Integer.valueOf(userID.getText()));
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
    }

    /**
     * Button that fills its own background when it is not opaque.
     * */
    public class CustomizedColorButton extends JButton {
        @Override
        protected void paintComponent(Graphics g) {
            // A non-opaque JButton leaves its background unpainted, so the fill is drawn before
            // the icon; opaque buttons rely on the superclass alone.
            if (!isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            super.paintComponent(g);
        }
    }
}
