/*
 * Swing dialog that collects an account's username, password with confirmation, one of three
 * network privilege levels and an SOL on/off switch, checks them, and hands the result to a
 * UsersAccountControl. The constructor builds, styles and wires the widgets once. setController
 * must run before any checking. createUser or modifyUser then resets the form and records which
 * operation Save will perform. Focus loss on a text field and a Save click both route through
 * verifyInputTextField, which asks the controller about the username and password and updates the
 * status texts. When Save passes, snapshot packs the form into a UserAccountProperty for
 * createAccount or modifyAccount, and the dialog hides itself.
 */
package EvriVex;

import com.supermicro.ipmi.text.UserAccountProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * One instance serves both modes: createUser and modifyUser reset the visible form instead of
 * building a new one, and pendingOperation records which path Save takes.
 */
public class AccountEditorDialog extends JDialog {
  /**
   * Values of pendingOperation; the Save handler compares against only these two, so any other
   * value makes a Save click do nothing.
   */
  public static final int OPERATION_CREATE = 0;
  public static final int OPERATION_MODIFY = 1;

  private JPanel titlePanel = new JPanel();
  private JPanel contentPanel = new JPanel();
  private JPanel bottomPanel = new JPanel();

  private JPanel usernameRowPanel = new JPanel();
  private JPanel passwordRowPanel = new JPanel();
  private JPanel passwordConfirmRowPanel = new JPanel();
  private JPanel networkPrivilegeRowPanel = new JPanel();
  private JPanel solPrivilegeRowPanel = new JPanel();
  private JPanel descriptionRowPanel = new JPanel();

  /**
   * Icons are loaded from the classpath when the dialog is constructed. The lock icon accompanies
   * disabled password fields, the unlock icon editable ones, and the bulb is painted onto the
   * rules text area.
   */
  private Icon pwdLockIcon = new ImageIcon(getClass().getResource("/images/user_pw_lock.png"));
  private Icon pwdUnlockIcon = new ImageIcon(getClass().getResource("/images/user_pw_unlock.png"));
  private Icon lightBulbIcon = new ImageIcon(getClass().getResource("/images/lightBulb.png"));

  private JLabel titleLabel = new JLabel();
  private JLabel usernameLabel = new JLabel();
  private JLabel passwordLabel = new JLabel();
  private JLabel passwordConfirmLabel = new JLabel();
  private JLabel networkPrivilegesLabel = new JLabel();
  private JLabel solPrivilegesLabel = new JLabel();
  private JLabel passwordLockLabel = new JLabel();

  /**
   * Status fields sit beside each input and hold an empty string while the input passes;
   * setComponentMisc makes them read-only.
   */
  private ErrorStatusTextField usernameStatusLabel = new ErrorStatusTextField();
  private ErrorStatusTextField passwordStatusLabel = new ErrorStatusTextField();
  private ErrorStatusTextField passwordConfirmStatusLabel = new ErrorStatusTextField();
  private RoundTextField usernameTextField = new RoundTextField();
  private RoundPasswordTextField passwordTextField = new RoundPasswordTextField();
  private RoundPasswordTextField passwordConfirmTextField = new RoundPasswordTextField();

  /**
   * Admin, Operator and User share one ButtonGroup, so at most one is selected;
   * getNetworkPrivilege maps that choice to a byte.
   */
  private JRadioButton adminRadioButton = new JRadioButton();
  private JRadioButton operatorRadioButton = new JRadioButton();
  private JRadioButton userRadioButton = new JRadioButton();
  private ButtonGroup networkPrivilegesButtonGroup = new ButtonGroup();

  private ToggleSwitch solToggleSwitch = new ToggleSwitch();

  private JButton closeButton = new JButton();
  private JButton saveButton = new JButton();

  /**
   * Holds this dialog so the anonymous listeners below, where this means the listener, can hide
   * it.
   */
  private JDialog dialogInst = null;
  /**
   * Set by setController and null until then; the username and password checks dereference it.
   */
  private UsersAccountControl userAccountControl = null;

  /**
   * User ID copied from the AccountComponent in modifyUser and written into every snapshot;
   * createUser leaves it unchanged.
   */
  private byte userIndex = 0;
  /**
   * Read once from the controller in setController and passed back as the third argument of
   * isValidPassword.
   */
  private boolean isLegacyDevice = false;
  /**
   * Decides whether Save calls createAccount or modifyAccount; starts in create mode.
   */
  private int pendingOperation = OPERATION_CREATE;

  /**
   * Password-rules box, shown only when the controller returns password code 4. paintComponent
   * draws the bulb after the normal paint so it lands on top, at x 20 and y 15, inside the
   * 45-pixel left inset set in setComponentMisc.
   */
  private JTextArea descTextField = new JTextArea() {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      lightBulbIcon.paintIcon(this, g, 20, 15);
    }
  };

  /**
   * The widget tree is assembled first, each later step configures components already placed, and
   * listeners are attached last; no controller exists yet, so setController must follow before
   * use.
   */
  public AccountEditorDialog() {
    dialogInst = this;

    setComponentsLayout();
    setComponentMisc();
    setComponentsColor();
    setComponentsSize();
    setComponentsFontAndText();
    setComponentsListenser();
  }

  /**
   * Must be called before any input check, because verifyInputTextField calls the controller for
   * the username and password. The legacy flag is copied here once, so switching controllers means
   * calling this again.
   */
  public void setController(UsersAccountControl ctrl) {
    userAccountControl = ctrl;
    isLegacyDevice = userAccountControl.isLegacyDevices();
  }

  /**
   * Prepares a blank form for a new account: texts and status messages are cleared, the password
   * fields are enabled and marked valid, Admin is selected and SOL is off. Unlike modifyUser, the
   * password fields accept typing at once.
   */
  public void createUser() {
    titleLabel.setText(L.t("user.ADD_User"));
    usernameTextField.setText("");
    passwordLockLabel.setText("");
    passwordTextField.setText("");
    passwordConfirmTextField.setText("");
    usernameStatusLabel.setTextField("");
    passwordStatusLabel.setTextField("");
    passwordConfirmStatusLabel.setTextField("");

    passwordTextField.setEnabled(true);
    passwordConfirmTextField.setEnabled(true);
    usernameTextField.setValid(true);
    passwordTextField.setValid(true);
    passwordConfirmTextField.setValid(true);

    // No lock in create mode. A passing password check in setPasswordStatus makes this label
    // visible again, but with no icon and no text it shows nothing.
    passwordLockLabel.setIcon(null);
    passwordLockLabel.setVisible(false);

    adminRadioButton.setSelected(true);
    solToggleSwitch.setActivated(false);

    pendingOperation = AccountEditorDialog.OPERATION_CREATE;
  }

  /**
   * Loads an existing account: the username is filled in, the passwords are left blank, and both
   * password fields stay disabled until the lock label is clicked. The privilege string must be
   * non-null; a value other than "Administrator", "Operator" or "User" leaves the earlier radio
   * selection in place.
   */
  public void modifyUser(AccountComponent info) {
    userIndex = info.getUserIDByte();
    titleLabel.setText(L.t("user.Modify_User"));
    usernameTextField.setText(info.getUserName());
    passwordLockLabel.setText(L.t("user.Select_ICON"));
    passwordTextField.setText("");
    passwordConfirmTextField.setText("");
    usernameStatusLabel.setTextField("");
    passwordStatusLabel.setTextField("");
    passwordConfirmStatusLabel.setTextField("");

    // Save still requires all three text fields to be non-empty in this mode, so the user must
    // unlock the fields and enter a password to save.
    passwordTextField.setEnabled(false);
    passwordConfirmTextField.setEnabled(false);
    passwordConfirmTextField.setValid(true);
    passwordTextField.setValid(true);
    passwordLockLabel.setIcon(pwdLockIcon);
    passwordLockLabel.setVisible(true);

    String role = info.getNetworkPrivileges();
    if (role.equals("Administrator")) {
      adminRadioButton.setSelected(true);
    } else if (role.equals("Operator")) {
      operatorRadioButton.setSelected(true);
    } else if (role.equals("User")) {
      userRadioButton.setSelected(true);
    }
    // The switch mirrors the account's current SOL setting.
    solToggleSwitch.setActivated(info.isEnabledSOLPrivileges());

    pendingOperation = AccountEditorDialog.OPERATION_MODIFY;
  }

  /**
   * Entry point for focus loss. The listener is registered only on the three text fields, so the
   * cast holds and the branch picks the matching check.
   */
  private void verifyInputEvent(ComponentEvent e) {
    JTextField tf = (JTextField)e.getSource();
      if (tf.equals(usernameTextField)) {
        verifyInputTextField(usernameTextField);
      } else if (tf.equals(passwordTextField)) {
        verifyInputTextField(passwordTextField);
      } else if (tf.equals(passwordConfirmTextField)) {
        verifyInputTextField(passwordConfirmTextField);
      }
  }

  /**
   * Runs one field's check and updates its status. The username and password go to the controller,
   * and the password check also sends the current username. Changing the username therefore does
   * not re-check the password until the password field loses focus or Save is clicked. The
   * confirmation is compared only with the password text, so two empty fields count as matching.
   */
  private void verifyInputTextField(JTextField tf) {
    if (tf.equals(usernameTextField)) {
      setUsernameStatus(userAccountControl.isValidUsername(tf.getText()));
    } else if (tf.equals(passwordTextField)) {
      String username = usernameTextField.getText();
      setPasswordStatus(userAccountControl.isValidPassword(username, tf.getText(), isLegacyDevice));
    } else if (tf.equals(passwordConfirmTextField)) {
      setConfirmPasswordStatus(tf.getText().equals(passwordTextField.getText()));
    }
  }

  private void setUsernameStatus(boolean isValidUsername) {
    // The six leading spaces indent the message inside the status field; an empty string clears it
    // when the username is valid.
    usernameStatusLabel.setTextField(isValidUsername ? "": ("      " + L.t("user.Change_user_name_wrong_length")));
    usernameTextField.setValid(isValidUsername);
  }

  /**
   * Maps the controller's password code to the UI. Code 0 passes: it hides the status and the
   * rules box and shows the lock label. Codes 1 to 4 mark the field invalid and show a specific
   * message, and only code 4 also shows the rules box. A code above 4, say 5, marks the field
   * invalid and shows the status field but keeps whatever message and rules-box state it had
   * before.
   */
  private void setPasswordStatus(int errCode) {
    if (errCode == 0) {
      passwordLockLabel.setVisible(true);
      passwordTextField.setValid(true);

      descTextField.setVisible(false);
      passwordStatusLabel.setVisible(false);
      passwordStatusLabel.setTextField("");
    } else {
      passwordStatusLabel.setVisible(true);
      passwordLockLabel.setVisible(false);
      passwordTextField.setValid(false);

      if (errCode == 1) {
        descTextField.setVisible(false);
        passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_wrong_length"));
      } else if (errCode == 2) {
        descTextField.setVisible(false);
        passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_identical_failed"));
      } else if (errCode == 3) {
        descTextField.setVisible(false);
        passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_reversed_identical_failed"));
      } else if (errCode == 4){
        descTextField.setVisible(true);
        passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_rules_invalid"));
      }
    }
  }

  /**
   * The mark is set at once, so code that runs later in the same event, such as the Save checks,
   * already sees it. The label text, its visibility and the relayout are queued with invokeLater
   * and happen on a later turn of the event queue. The parameter is final because the anonymous
   * Runnable reads it.
   */
  private void setConfirmPasswordStatus(final boolean isConfirmPswdOK) {
    passwordConfirmTextField.setValid(isConfirmPswdOK);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        passwordConfirmTextField.setValid(isConfirmPswdOK);
        passwordConfirmStatusLabel.setVisible(!isConfirmPswdOK);

        String errMsg = isConfirmPswdOK ? "" : ("      " + L.t("user.Change_user_password_confirm_mismatch"));
        passwordConfirmStatusLabel.setTextField(errMsg);

        // Showing or hiding the status field changes what the row holds, so the row is
        // invalidated, repainted and refreshed to lay it out again.
        passwordConfirmStatusLabel.invalidate();
        passwordConfirmStatusLabel.repaint();
        passwordConfirmRowPanel.updateUI();
      }
    });
  }

  /**
   * Builds a fresh UserAccountProperty from the form when Save runs. The account state is always
   * 1, the ID is userIndex, and the password is the raw field text even when the fields are
   * disabled.
   */
  private UserAccountProperty snapshot() {
    UserAccountProperty ua = new UserAccountProperty();
    ua.setUserID(userIndex);
    ua.setAccountState(1);
    ua.setUsername(usernameTextField.getText());
    ua.setPassword(passwordTextField.getText());
    ua.setEnabledSOL(solToggleSwitch.isActivated());
    ua.setNetworkPrivilege(getNetworkPrivilege());

    return ua;
  }

  /**
   * Admin maps to 0x04, Operator to 0x03 and User to 0x02, matching the IPMI privilege-level
   * numbers. With no button selected the method falls back to 0x04, the same value as Admin.
   */
  private byte getNetworkPrivilege() {
    if (adminRadioButton.isSelected()) {
      return (byte)0x04;
    }
    if (operatorRadioButton.isSelected()) {
      return (byte)0x03;
    }
    if (userRadioButton.isSelected()) {
      return (byte)0x02;
    }

    return (byte)0x04;
  }

  /**
   * setting layout
   */
  private void setComponentsLayout() {
    // BorderLayout puts the title on top, the field rows in the middle and the buttons at the
    // bottom; each row is a horizontal BoxLayout.
    getContentPane().setLayout(new BorderLayout());

    titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

    usernameRowPanel.setLayout(new BoxLayout(usernameRowPanel, BoxLayout.X_AXIS));
    passwordRowPanel.setLayout(new BoxLayout(passwordRowPanel, BoxLayout.X_AXIS));
    passwordConfirmRowPanel.setLayout(new BoxLayout(passwordConfirmRowPanel, BoxLayout.X_AXIS));
    networkPrivilegeRowPanel.setLayout(new BoxLayout(networkPrivilegeRowPanel, BoxLayout.X_AXIS));
    solPrivilegeRowPanel.setLayout(new BoxLayout(solPrivilegeRowPanel, BoxLayout.X_AXIS));
    descriptionRowPanel.setLayout(new BoxLayout(descriptionRowPanel, BoxLayout.X_AXIS));

    // Each row starts with a 30-pixel strut and puts 50 pixels between label and field, so labels
    // and fields line up across rows; trailing glue keeps the contents left-aligned.
    usernameRowPanel.add(Box.createHorizontalStrut(30));
    usernameRowPanel.add(usernameLabel);
    usernameRowPanel.add(Box.createHorizontalStrut(50));
    usernameRowPanel.add(usernameTextField);
    usernameRowPanel.add(Box.createHorizontalStrut(20));
    usernameRowPanel.add(usernameStatusLabel);
    usernameRowPanel.add(Box.createHorizontalStrut(20));
    usernameRowPanel.add(Box.createHorizontalGlue());

    passwordRowPanel.add(Box.createHorizontalStrut(30));
    passwordRowPanel.add(passwordLabel);
    passwordRowPanel.add(Box.createHorizontalStrut(50));
    passwordRowPanel.add(passwordTextField);
    passwordRowPanel.add(Box.createHorizontalStrut(20));
    // The lock label and the password status share the space right of the password field;
    // setPasswordStatus shows one and hides the other.
    passwordRowPanel.add(passwordLockLabel);
    passwordRowPanel.add(passwordStatusLabel);
    passwordRowPanel.add(Box.createHorizontalStrut(20));
    passwordRowPanel.add(Box.createHorizontalGlue());

    passwordConfirmRowPanel.add(Box.createHorizontalStrut(30));
    passwordConfirmRowPanel.add(passwordConfirmLabel);
    passwordConfirmRowPanel.add(Box.createHorizontalStrut(50));
    passwordConfirmRowPanel.add(passwordConfirmTextField);
    passwordConfirmRowPanel.add(Box.createHorizontalStrut(20));
    passwordConfirmRowPanel.add(passwordConfirmStatusLabel);
    passwordConfirmRowPanel.add(Box.createHorizontalStrut(20));
    passwordConfirmRowPanel.add(Box.createHorizontalGlue());

    networkPrivilegeRowPanel.add(Box.createHorizontalStrut(30));
    networkPrivilegeRowPanel.add(networkPrivilegesLabel);
    networkPrivilegeRowPanel.add(Box.createHorizontalStrut(50));
    networkPrivilegeRowPanel.add(adminRadioButton);
    networkPrivilegeRowPanel.add(operatorRadioButton);
    networkPrivilegeRowPanel.add(userRadioButton);
    networkPrivilegeRowPanel.add(Box.createHorizontalGlue());

    solPrivilegeRowPanel.add(Box.createHorizontalStrut(30));
    solPrivilegeRowPanel.add(solPrivilegesLabel);
    solPrivilegeRowPanel.add(Box.createHorizontalStrut(52));
    solPrivilegeRowPanel.add(solToggleSwitch);
    solPrivilegeRowPanel.add(Box.createHorizontalGlue());

    descriptionRowPanel.add(Box.createHorizontalStrut(30));
    // Glue before the text area pushes the rules box toward the right edge, 20 pixels in.
    descriptionRowPanel.add(Box.createHorizontalGlue());
    descriptionRowPanel.add(descTextField);
    descriptionRowPanel.add(Box.createHorizontalStrut(20));

    titlePanel.add(Box.createHorizontalStrut(30));
    titlePanel.add(titleLabel);

    contentPanel.add(Box.createVerticalStrut(20));
    contentPanel.add(usernameRowPanel);
    contentPanel.add(passwordRowPanel);
    contentPanel.add(passwordConfirmRowPanel);
    contentPanel.add(networkPrivilegeRowPanel);
    contentPanel.add(solPrivilegeRowPanel);
    contentPanel.add(descriptionRowPanel);

    // Leading glue right-aligns the Save and Close buttons.
    bottomPanel.add(Box.createHorizontalGlue());
    bottomPanel.add(saveButton);
    bottomPanel.add(Box.createHorizontalStrut(10));
    bottomPanel.add(closeButton);
    bottomPanel.add(Box.createHorizontalStrut(20));

    getContentPane().add(titlePanel, BorderLayout.NORTH);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
  }

  /**
   * The rules box starts hidden; only password code 4 in setPasswordStatus shows it.
   */
  private void setComponentMisc() {
    descTextField.setVisible(false);
    passwordLockLabel.setIcon(pwdLockIcon);

    usernameStatusLabel.setEditable(false);
    passwordStatusLabel.setEditable(false);
    passwordConfirmStatusLabel.setEditable(false);

    // Grouping makes the three radio buttons mutually exclusive.
    networkPrivilegesButtonGroup.add(adminRadioButton);
    networkPrivilegesButtonGroup.add(operatorRadioButton);
    networkPrivilegesButtonGroup.add(userRadioButton);

    // A 2-pixel blue line sits outside an empty inner border of 10, 45, 10 and 25 pixels; the
    // 45-pixel left inset leaves room for the bulb painted at x 20.
    Border lineBdr = BorderFactory.createLineBorder(new Color(38, 123, 204), 2);
    Border inBdr = BorderFactory.createEmptyBorder(10, 45, 10, 25);
    descTextField.setBorder(BorderFactory.createCompoundBorder(lineBdr, inBdr));
    descTextField.setMargin(new Insets(2, 20, 2, 2));
  }

  /**
   * setting color of components
   */
  private void setComponentsColor() {
    // White title text on a dark gray bar, a white content area and a light gray button bar.
    titleLabel.setForeground(Color.WHITE);

    titlePanel.setBackground(Color.DARK_GRAY);
    contentPanel.setBackground(Color.WHITE);
    bottomPanel.setBackground(Color.LIGHT_GRAY);

    usernameRowPanel.setBackground(Color.WHITE);
    passwordRowPanel.setBackground(Color.WHITE);
    passwordConfirmRowPanel.setBackground(Color.WHITE);
    networkPrivilegeRowPanel.setBackground(Color.WHITE);
    solPrivilegeRowPanel.setBackground(Color.WHITE);
    descriptionRowPanel.setBackground(Color.WHITE);

    adminRadioButton.setBackground(Color.WHITE);
    operatorRadioButton.setBackground(Color.WHITE);
    userRadioButton.setBackground(Color.WHITE);

    networkPrivilegesLabel.setForeground(new Color(96,96,96));
    solPrivilegesLabel.setForeground(new Color(96,96,96));
    adminRadioButton.setForeground(new Color(96,96,96));
    operatorRadioButton.setForeground(new Color(96,96,96));
    userRadioButton.setForeground(new Color(96,96,96));

    passwordLockLabel.setForeground(new Color(119, 253, 123));

    descTextField.setBackground(new Color(239, 247, 255));
    descTextField.setForeground(new Color(38, 123, 204));
  }

  /**
   * set size of components
   */
  private void setComponentsSize() {
    // The row widths act as minimums. The dialog's own 850 by 400 size, set equal for minimum,
    // maximum and preferred, decides the actual layout.
    int rowPanelWidth = 300;
    int rowPanelHeight = 35;

    int LabelWidth = 120;
    int LabelHeight = 20;

    int inputFieldWidth = 320;
    int inputFieldHeight = 20;

    int radioBtnWidth = 80;
    int radioBtnHeight = 35;

    int btnWidth = 70;
    int btnHeight = 22;

    int descriptionWidth = 400;

    setMinimumSize(new Dimension(850, 400));
    setMaximumSize(new Dimension(850, 400));
    setPreferredSize(new Dimension(850, 400));

    titlePanel.setMinimumSize(new Dimension(rowPanelWidth, 30));
    titlePanel.setMaximumSize(new Dimension(rowPanelWidth, 30));
    titlePanel.setPreferredSize(new Dimension(rowPanelWidth, 30));

    contentPanel.setMinimumSize(new Dimension(rowPanelWidth, 400));
    contentPanel.setMaximumSize(new Dimension(rowPanelWidth, 400));
    contentPanel.setPreferredSize(new Dimension(rowPanelWidth, 400));

    bottomPanel.setMinimumSize(new Dimension(rowPanelWidth, 40));
    bottomPanel.setMaximumSize(new Dimension(rowPanelWidth, 40));
    bottomPanel.setPreferredSize(new Dimension(rowPanelWidth, 40));

    usernameRowPanel.setMinimumSize(new Dimension(rowPanelWidth, rowPanelHeight));
    // An unbounded maximum lets the vertical BoxLayout stretch each row to the content width and
    // share any spare height; the description row is capped at 100 pixels high.
    usernameRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    usernameRowPanel.setPreferredSize(new Dimension(rowPanelWidth, rowPanelHeight));

    passwordRowPanel.setMinimumSize(new Dimension(rowPanelWidth, rowPanelHeight));
    passwordRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    passwordRowPanel.setPreferredSize(new Dimension(rowPanelWidth, rowPanelHeight));

    passwordConfirmRowPanel.setMinimumSize(new Dimension(rowPanelWidth, rowPanelHeight));
    passwordConfirmRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    passwordConfirmRowPanel.setPreferredSize(new Dimension(rowPanelWidth, rowPanelHeight));

    networkPrivilegeRowPanel.setMinimumSize(new Dimension(rowPanelWidth, rowPanelHeight));
    networkPrivilegeRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    networkPrivilegeRowPanel.setPreferredSize(new Dimension(rowPanelWidth, rowPanelHeight));

    solPrivilegeRowPanel.setMinimumSize(new Dimension(rowPanelWidth, rowPanelHeight));
    solPrivilegeRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    solPrivilegeRowPanel.setPreferredSize(new Dimension(rowPanelWidth, rowPanelHeight));

    descriptionRowPanel.setMinimumSize(new Dimension(rowPanelWidth, 100));
    descriptionRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
    descriptionRowPanel.setPreferredSize(new Dimension(rowPanelWidth, 100));

    usernameLabel.setMinimumSize(new Dimension(LabelWidth, LabelHeight));
    usernameLabel.setMaximumSize(new Dimension(LabelWidth, LabelHeight));
    usernameLabel.setPreferredSize(new Dimension(LabelWidth, LabelHeight));

    passwordLabel.setMinimumSize(new Dimension(LabelWidth, LabelHeight));
    passwordLabel.setMaximumSize(new Dimension(LabelWidth, LabelHeight));
    passwordLabel.setPreferredSize(new Dimension(LabelWidth, LabelHeight));

    passwordConfirmLabel.setMinimumSize(new Dimension(LabelWidth, LabelHeight));
    passwordConfirmLabel.setMaximumSize(new Dimension(LabelWidth, LabelHeight));
    passwordConfirmLabel.setPreferredSize(new Dimension(LabelWidth, LabelHeight));

    networkPrivilegesLabel.setMinimumSize(new Dimension(LabelWidth, LabelHeight));
    networkPrivilegesLabel.setMaximumSize(new Dimension(LabelWidth, LabelHeight));
    networkPrivilegesLabel.setPreferredSize(new Dimension(LabelWidth, LabelHeight));

    solPrivilegesLabel.setMinimumSize(new Dimension(LabelWidth, LabelHeight));
    solPrivilegesLabel.setMaximumSize(new Dimension(LabelWidth, LabelHeight));
    solPrivilegesLabel.setPreferredSize(new Dimension(LabelWidth, LabelHeight));

    usernameTextField.setMinimumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    usernameTextField.setMaximumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    usernameTextField.setPreferredSize(new Dimension(inputFieldWidth, inputFieldHeight));

    // Line wrap keeps the rules text within the fixed 400-pixel width.
    descTextField.setLineWrap(true);
    descTextField.setMinimumSize(new Dimension(descriptionWidth, 80));
    descTextField.setMaximumSize(new Dimension(descriptionWidth, 80));
    descTextField.setPreferredSize(new Dimension(descriptionWidth, 80));

    usernameStatusLabel.setMinimumSize(new Dimension(290, inputFieldHeight));
    usernameStatusLabel.setMaximumSize(new Dimension(290, inputFieldHeight));
    usernameStatusLabel.setPreferredSize(new Dimension(290, inputFieldHeight));

    passwordStatusLabel.setMinimumSize(new Dimension(290, inputFieldHeight));
    passwordStatusLabel.setMaximumSize(new Dimension(290, inputFieldHeight));
    passwordStatusLabel.setPreferredSize(new Dimension(290, inputFieldHeight));

    passwordLockLabel.setMinimumSize(new Dimension(290, inputFieldHeight));
    passwordLockLabel.setMaximumSize(new Dimension(290, inputFieldHeight));
    passwordLockLabel.setPreferredSize(new Dimension(290, inputFieldHeight));

    passwordConfirmStatusLabel.setMinimumSize(new Dimension(290, inputFieldHeight));
    passwordConfirmStatusLabel.setMaximumSize(new Dimension(290, inputFieldHeight));
    passwordConfirmStatusLabel.setPreferredSize(new Dimension(290, inputFieldHeight));

    passwordTextField.setMinimumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    passwordTextField.setMaximumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    passwordTextField.setPreferredSize(new Dimension(inputFieldWidth, inputFieldHeight));

    passwordConfirmTextField.setMinimumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    passwordConfirmTextField.setMaximumSize(new Dimension(inputFieldWidth, inputFieldHeight));
    passwordConfirmTextField.setPreferredSize(new Dimension(inputFieldWidth, inputFieldHeight));

    adminRadioButton.setMinimumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    adminRadioButton.setMaximumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    adminRadioButton.setPreferredSize(new Dimension(radioBtnWidth, radioBtnHeight));

    operatorRadioButton.setMinimumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    operatorRadioButton.setMaximumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    operatorRadioButton.setPreferredSize(new Dimension(radioBtnWidth, radioBtnHeight));

    userRadioButton.setMinimumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    userRadioButton.setMaximumSize(new Dimension(radioBtnWidth, radioBtnHeight));
    userRadioButton.setPreferredSize(new Dimension(radioBtnWidth, radioBtnHeight));

    closeButton.setMinimumSize(new Dimension(btnWidth, btnHeight));
    closeButton.setMaximumSize(new Dimension(btnWidth, btnHeight));
    closeButton.setPreferredSize(new Dimension(btnWidth, btnHeight));

    saveButton.setMinimumSize(new Dimension(btnWidth, btnHeight));
    saveButton.setMaximumSize(new Dimension(btnWidth, btnHeight));
    saveButton.setPreferredSize(new Dimension(btnWidth, btnHeight));

    solToggleSwitch.setMinimumSize(new Dimension(57, 20));
    solToggleSwitch.setMaximumSize(new Dimension(57, 20));
    solToggleSwitch.setPreferredSize(new Dimension(57, 20));
  }

  /**
   * set I18N fonts and texts of components
   */
  private void setComponentsFontAndText() {
    // set bolded font
    Font labelFont = titleLabel.getFont();
    // Keeps the label font's existing style, adds bold, then sets the size to 12 points.
    Font bolded = labelFont.deriveFont(labelFont.getStyle() | Font.BOLD).deriveFont(12.0f);
    titleLabel.setFont(bolded);

    passwordLockLabel.setText(L.t("user.Select_ICON"));
    // Placeholder title; createUser and modifyUser replace it before the dialog is shown.
    titleLabel.setText(L.t("user.Modify_User"));
    // The HTML labels draw the name in gray followed by a red asterisk that marks the field as
    // required.
    usernameLabel.setText("<html><font color=\"rgb(96, 96, 96)\">" + L.t("user.User_Name") + "</font><font color=RED> *</font></html>");
    passwordLabel.setText("<html><font color=\"rgb(96, 96, 96)\">" + L.t("user.Password") + "</font><font color=RED> *</font></html>");
    passwordConfirmLabel.setText("<html><font color=\"rgb(96, 96, 96)\">" + L.t("user.Confirm_Password") + "</font><font color=RED> *</font></html>");
    networkPrivilegesLabel.setText(L.t("user.Network_Privileges"));
    solPrivilegesLabel.setText(L.t("user.SOL_Privileges"));

    descTextField.setText(L.t("user.Change_user_password_rules_mismatch"));

    // The privilege button texts are fixed English strings, unlike the other labels.
    adminRadioButton.setText("Admin");
    operatorRadioButton.setText("Operator");
    userRadioButton.setText("User");

    closeButton.setText(L.t("user.Close"));
    saveButton.setText(L.t("user.Save"));
  }

  /**
   * set Listenser of components
   */
  private void setComponentsListenser() {

    // input invalid Listenser
    FocusListener fl = new FocusListener() {

      @Override
      public void focusLost(FocusEvent fe) {
        verifyInputEvent(fe);
      }

      @Override
      public void focusGained(FocusEvent fe) {}
    };
    // Validation runs when any of the three fields loses focus; focusGained does nothing.
    usernameTextField.addFocusListener(fl);
    passwordTextField.addFocusListener(fl);
    passwordConfirmTextField.addFocusListener(fl);

    // Save listens for mouse clicks through a MouseListener, not an ActionListener, so activating
    // the button from the keyboard does not trigger it. The handler first re-runs all three
    // checks, so fields that were never focused still get their marks.
    saveButton.addMouseListener(new LooseMouseListener() {

      @Override
      public void mouseClicked(MouseEvent me) {
        verifyInputTextField(usernameTextField);
        verifyInputTextField(passwordTextField);
        verifyInputTextField(passwordConfirmTextField);
        // Both modes require all three fields to be non-empty and valid; only the controller call
        // differs. On success the dialog hides; otherwise it stays open and shows a warning.
        if (pendingOperation == AccountEditorDialog.OPERATION_CREATE) {
          if (!usernameTextField.getText().isEmpty() &&
              !passwordTextField.getText().isEmpty() &&
              !passwordConfirmTextField.getText().isEmpty() &&
              usernameTextField.isValid() &&
              passwordTextField.isValid() &&
              passwordConfirmTextField.isValid()) {
            userAccountControl.createAccount(snapshot());
            dialogInst.setVisible(false);
          } else {
            // The first problem found decides the message: an empty username, then an empty
            // password, else the generic Please_Check_Invalid_Field text. For example, username
            // "admin", a filled password and an empty confirmation give the generic text.
            String warnMsg = null;
            if (usernameTextField.getText().isEmpty()) {
              warnMsg = L.t("user.Change_user_name_empty");
            } else if (passwordTextField.getText().isEmpty()) {
              warnMsg = L.t("user.Change_user_password_empty");
            } else {
              warnMsg = L.t("user.Please_Check_Invalid_Field");
            }
            // The option the user picks is ignored; either button just closes the warning.
            JOptionPane.showOptionDialog(((JButton)me.getSource()).getParent(), warnMsg, L.t("user.Confirm"),
                                         JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                                         null, null, null);
          }
        } else if (pendingOperation == AccountEditorDialog.OPERATION_MODIFY) {
          if (!usernameTextField.getText().isEmpty() &&
              !passwordTextField.getText().isEmpty() &&
              !passwordConfirmTextField.getText().isEmpty() &&
              usernameTextField.isValid() &&
              passwordTextField.isValid() &&
              passwordConfirmTextField.isValid()) {
            userAccountControl.modifyAccount(snapshot());
            dialogInst.setVisible(false);
          } else {
            // Same message choice as the create branch: an empty username wins, then an empty
            // password, then the generic invalid-field text.
            String warnMsg = null;
            if (usernameTextField.getText().isEmpty()) {
              warnMsg = L.t("user.Change_user_name_empty");
            } else if (passwordTextField.getText().isEmpty()) {
              warnMsg = L.t("user.Change_user_password_empty");
            } else {
              warnMsg = L.t("user.Please_Check_Invalid_Field");
            }
            JOptionPane.showOptionDialog(((JButton)me.getSource()).getParent(), warnMsg, L.t("user.Confirm"),
                                         JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                                         null, null, null);
          }
        }
      }
    });

    // Close hides the dialog without saving; the field contents remain until the next createUser
    // or modifyUser.
    closeButton.addMouseListener(new LooseMouseListener() {
      @Override
      public void mouseClicked(MouseEvent me) {
        dialogInst.setVisible(false);
      }
    });

    // setCursor resolves to the enclosing dialog here, so the whole dialog shows a hand cursor
    // while the pointer is over the lock label.
    passwordLockLabel.addMouseListener(new LooseMouseListener() {
      @Override
      public void mouseEntered(MouseEvent me) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent me) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }

      // Toggles both password fields together. Enabled fields get locked and the hint text comes
      // back; disabled fields get unlocked with the unlock icon and no text.
      @Override
      public void mouseClicked(MouseEvent me) {
        if (passwordTextField.isEnabled()) {
          passwordLockLabel.setIcon(pwdLockIcon);
          passwordLockLabel.setText(L.t("user.Select_ICON"));

          passwordTextField.setEnabled(false);
          passwordConfirmTextField.setEnabled(false);
        } else {
          passwordLockLabel.setIcon(pwdUnlockIcon);
          passwordLockLabel.setText("");

          passwordTextField.setEnabled(true);
          passwordConfirmTextField.setEnabled(true);
        }
      }

    });
  }

  /**
   * Gives every MouseListener method a no-op default, so the anonymous listeners above override
   * only the events they need.
   */
  public interface LooseMouseListener extends MouseListener {
    @Override
    default void mouseClicked(MouseEvent e) {
    }

    @Override
    default void mousePressed(MouseEvent e) {
    }

    @Override
    default void mouseReleased(MouseEvent e) {
    }

    @Override
    default void mouseEntered(MouseEvent e) {
    }

    @Override
    default void mouseExited(MouseEvent e) {
    }
  }

  /**
   * Standalone launcher: opens the dialog in create mode with the default modality type. The
   * dialog is built on the calling thread, while createUser and setVisible run on the event
   * dispatch thread.
   */
  public static void main(String[] args) {
    final AccountEditorDialog accountEditorDialog = new AccountEditorDialog();

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        accountEditorDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
        accountEditorDialog.createUser();
        accountEditorDialog.setVisible(true);
      }
    });
  }
}
