/*
 * Builds an abstract Swing dialog for picking an image file, reading versions and showing flash
 * progress for a target IP, while subclasses supply the version lookups and the flash action. The
 * constructor runs init, which starts building a JFileChooser on another thread, then
 * initComponents, which creates, labels, sizes, lays out and wires the widgets in that order. The
 * browse handler waits for that chooser, then checks the chosen file on a new thread and posts
 * results back with invokeLater. The callbacks updateState, updateMessage and updateProgress drive
 * button enabling, the fading status label and the progress bar. The freeze flag that updateState
 * sets through setEnableComponents stops the window from closing while work runs.
 */
package EvriVex;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class FlashRedFishBaseView extends JDialog implements FlashRedFishInterface {

	/**
	 * Label whose whole painting, border and text included, uses an alpha from 0 to 1, so the
	 * breathe timer can fade the status message in and out.
	 */
	private class FadeLabel extends JLabel {

		private float alpha;
		/**
		 * Blank transparent image of 100 by 30 that fixes the preferred size and is drawn centered
		 * behind the text; if creating it fails it stays null and the label falls back to normal
		 * JLabel sizing and painting.
		 */
		private BufferedImage background;

		public FadeLabel() {
			try {
				background = new BufferedImage(100, 30, BufferedImage.TYPE_INT_ARGB);
			} catch (Exception e) {
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			// Alpha starts at the float default 0, so this call passes the change check and makes
			// the label fully opaque.
			setAlpha(1.0f);
		}

		public void setAlpha(float alpha) {
			// Only a real change fires the alpha property event and repaints, so setting the same
			// value again does nothing.
			if (this.alpha != alpha) {
				float oldAlpha = this.alpha;
				this.alpha = alpha;
				firePropertyChange("alpha", oldAlpha, this.alpha);
				repaint();
			}
		}

		public void resetAlpha() {
			setAlpha(1.0f);
		}

		public float getAlpha() {
			return alpha;
		}

		@Override
		public Dimension getPreferredSize() {
			return (background == null) ? super.getPreferredSize()
					: new Dimension(background.getWidth(), background.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			// The composite goes on a copy of the graphics, so the alpha reaches everything JLabel
			// paints here but not the caller's graphics, which disposing the copy leaves
			// unchanged.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
			super.paint(g2);
			g2.dispose();
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (background != null) {
				// Centers the image, e.g. a label 400 by 30 gives x = (400 - 100) / 2 = 150 and y
				// = 0; a label narrower than 100 gives a negative x and the image is clipped.
				int x = (getWidth() - background.getWidth()) / 2;
				int y = (getHeight() - background.getHeight()) / 2;
				g.drawImage(background, x, y, this);
			}
			super.paintComponent(g);
		}
	}

	private JPanel northPanel;
	private JPanel centerPanel;
	private JPanel southPanel;

	private JPanel infoPanel;
	private JPanel infoFirstPanel;
	private JPanel infoSecondPanel;
	private JPanel infoThirdPanel;
	private JPanel infoFourthPanel;
	private JPanel progressPanel;

	private JLabel titleLabel;
	private JLabel versionLabel;

	/**
	 * These option rows get only a 20 pixel indent here and are protected, so subclasses can fill
	 * them with their own controls.
	 */
	protected JPanel optionsPanel;
	protected JPanel optionsFirstPanel;
	protected JPanel optionsSecondPanel;
	protected JPanel optionsThirdPanel;
	protected JPanel optionsFourPanel;

	private JLabel ipLabel;
	private JLabel ipValueLabel;

	protected JLabel currentLabel;
	protected JLabel newLabel;
	private JLabel currentValueLabel;
	private JLabel newValueLabel;
	private JLabel fileLabel;

	private FadeLabel flashMessageLabel;

	private JButton queryVerButton;
	private JButton flashFwButton;
	protected JButton browserButton;
	private JButton cancelButton;

	private JTextField filePathEditText;

	private JTextField usernameTextField;
	private JPasswordField passwordTextField;

	private JProgressBar progressBar;

	private JFileChooser fileChooser;

	private Timer breatheTimer;

	/**
	 * Built on a single-thread executor in init so constructing the chooser overlaps the rest of
	 * setup; the browse handler blocks on it only until fileChooser is set.
	 */
	private FutureTask<JFileChooser> futureFileChooser;

	/**
	 * Null means no file chosen yet or a failed check; an empty string means the chooser was
	 * cancelled.
	 */
	protected String filePath;

	/**
	 * loginIP comes from setLoginIP; loginID and loginPWD are filled by the login dialog and
	 * cleared when it is cancelled.
	 */
	protected String loginIP;
	protected String loginID;
	protected String loginPWD;

	/**
	 * Amount added to the label alpha on each timer tick; the sign gives the fade direction.
	 */
	private float alphaDirection;
	/**
	 * True while browse, query and cancel are disabled; processWindowEvent then ignores close
	 * requests.
	 */
	private boolean freezeComponents;

	/**
	 * init runs first so the chooser starts building in the background while the widgets are
	 * created.
	 */
	public FlashRedFishBaseView() {
		init();
		initComponents();
	}

	protected void init() {
		fileChooser = null;
		filePath = null;
		loginIP = null;
		loginID = null;
		loginPWD = null;
		freezeComponents = false;
		// First fade-out step is 0.025 per tick; after the first bounce the timer switches to
		// 0.05, so the first fade takes about twice as long as later ones.
		alphaDirection = -0.025f;
		futureFileChooser = new FutureTask<>(JFileChooser::new);
		ExecutorService chooserExecutor = Executors.newSingleThreadExecutor();
		// shutdown still lets the single queued task run, then lets the executor's thread end so
		// no idle worker stays behind.
		chooserExecutor.execute(futureFileChooser);
		chooserExecutor.shutdown();
	}

	/**
	 * Each later step uses the components newComponents creates, so an override of any step must
	 * keep this order.
	 */
	protected void initComponents() {
		newComponents();
		setComponetsMisc();
		setComponentsText();
		setComponentsSize();
		setComponentsLayout();
		setComponentsListenser();
	}

	protected void newComponents() {
		northPanel = new JPanel();
		centerPanel = new JPanel();
		southPanel = new JPanel();

		infoPanel = new JPanel();
		infoFirstPanel = new JPanel();
		infoSecondPanel = new JPanel();
		infoThirdPanel = new JPanel();
		infoFourthPanel = new JPanel();

		optionsPanel = new JPanel();
		optionsFirstPanel = new JPanel();
		optionsSecondPanel = new JPanel();
		optionsThirdPanel = new JPanel();
		optionsFourPanel = new JPanel();

		progressPanel = new JPanel();

		titleLabel = new JLabel();
		versionLabel = new JLabel();

		ipLabel = new JLabel();
		ipValueLabel = new JLabel();

		currentLabel = new JLabel();
		currentValueLabel = new JLabel();
		newLabel = new JLabel();
		newValueLabel = new JLabel();
		fileLabel = new JLabel();
		flashMessageLabel = new FadeLabel();

		browserButton = new JButton();
		queryVerButton = new JButton();
		flashFwButton = new JButton();
		cancelButton = new JButton();

		filePathEditText = new JTextField();

		usernameTextField = new JTextField();
		passwordTextField = new JPasswordField();

		progressBar = new JProgressBar();
	}

	protected void setComponetsMisc() {
		queryVerButton.setIcon(new ImageIcon(getClass().getResource("/images/toolbar_discover.gif"))); // NOI18N
		queryVerButton.setMargin(new Insets(0, 0, 0, 0));

		flashMessageLabel.setBorder(new EmptyBorder(5, 15, 0, 10));

		titleLabel.setForeground(Color.WHITE);
		versionLabel.setForeground(Color.WHITE);

		northPanel.setBackground(Color.DARK_GRAY);
		southPanel.setBackground(Color.LIGHT_GRAY);
		// Every 50 ms the alpha moves by alphaDirection, and at either edge it is clamped and the
		// direction flips. Example: from 1.0 with -0.025 it goes below 0 after about 40 ticks
		// (about 2 s) and is set to 0; then +0.05 passes 1 on the 21st tick and is set just under
		// 1 with -0.05.
		breatheTimer = new Timer(50, event -> {
			float alpha = flashMessageLabel.getAlpha() + alphaDirection;
			if (alpha < 0.0f) {
				alpha = 0.0f;
				alphaDirection = 0.05f;
			} else if (alpha > 1.0f) {
				alpha = 0.999999f;
				alphaDirection = -0.05f;
			}
			flashMessageLabel.setAlpha(alpha);
		});

		breatheTimer.setRepeats(true);
		// Coalescing merges ticks that queue up while the event thread is busy, so the fade does
		// not jump ahead in bursts.
		breatheTimer.setCoalesce(true);
	}

	protected void setComponentsText() {
		titleLabel.setText("Remote RedFish Flash Tool");
		versionLabel.setText("V2.0.1");
		cancelButton.setText("Cancel");
		flashFwButton.setText("Flash");
		browserButton.setText("Browse");
		ipLabel.setText("IP:");
		fileLabel.setText("File:");
		flashMessageLabel.setText("Ready");
		infoPanel.setBorder(new TitledBorder("Information"));
		optionsPanel.setBorder(new TitledBorder("Options"));
	}

	protected void setComponentsSize() {
		setMinimumSize(new Dimension(500, 450));

		northPanel.setMinimumSize(new Dimension(100, 30));
		northPanel.setPreferredSize(new Dimension(100, 30));

		southPanel.setMinimumSize(new Dimension(100, 40));
		southPanel.setPreferredSize(new Dimension(100, 40));

		cancelButton.setMaximumSize(new Dimension(70, 22));
		cancelButton.setPreferredSize(new Dimension(70, 22));

		flashFwButton.setMaximumSize(new Dimension(70, 22));
		flashFwButton.setPreferredSize(new Dimension(70, 22));

		browserButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		browserButton.setMaximumSize(new Dimension(70, 22));
		browserButton.setMinimumSize(new Dimension(70, 22));
		browserButton.setPreferredSize(new Dimension(70, 22));

		infoPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		// A preferred width of Integer.MAX_VALUE lets these panels stretch across the whole center
		// column under BoxLayout; only the heights, 80 and 100, limit them.
		infoPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 80));

		optionsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		optionsPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 100));

		final int width = 400;
		final int height = 15;

		infoFirstPanel.setPreferredSize(new Dimension(width, height));
		infoFirstPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		infoFirstPanel.setMinimumSize(new Dimension(width, height));

		infoSecondPanel.setPreferredSize(new Dimension(width, height));
		infoSecondPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		infoSecondPanel.setMinimumSize(new Dimension(width, height));

		infoThirdPanel.setPreferredSize(new Dimension(width, height));
		infoThirdPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		infoThirdPanel.setMinimumSize(new Dimension(width, height));

		infoFourthPanel.setPreferredSize(new Dimension(width, height));
		infoFourthPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		infoFourthPanel.setMinimumSize(new Dimension(width, height));

		final int labelWidth = 150;
		final int labelHeight = 20;

		ipLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		ipLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		ipLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));

		ipValueLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		ipValueLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		ipValueLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));

		currentValueLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		currentValueLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		currentValueLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));
		currentLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		currentLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		currentLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));

		newValueLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		newValueLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		newValueLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));
		newLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		newLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		newLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));

		fileLabel.setPreferredSize(new Dimension(labelWidth, labelHeight));
		fileLabel.setMaximumSize(new Dimension(labelWidth, labelHeight));
		fileLabel.setMinimumSize(new Dimension(labelWidth, labelHeight));

		filePathEditText.setMaximumSize(new Dimension(Integer.MAX_VALUE, labelHeight));

		// Fixed height of 25 keeps the progress row from growing when the dialog is resized
		// taller.
		progressPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 25));
		progressPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 25));

		progressBar.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		progressBar.setPreferredSize(new Dimension(1280, 20));
	}

	/**
	 * Puts a dark title bar north, a vertical column center and a light button bar south; each row
	 * is a horizontal BoxLayout where struts give fixed gaps and glue pushes items right.
	 */
	protected void setComponentsLayout() {
		getContentPane().setLayout(new java.awt.BorderLayout());

		// Setup north Panel
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		// Setup south Panel
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoFirstPanel.setLayout(new BoxLayout(infoFirstPanel, BoxLayout.X_AXIS));
		infoSecondPanel.setLayout(new BoxLayout(infoSecondPanel, BoxLayout.X_AXIS));
		infoThirdPanel.setLayout(new BoxLayout(infoThirdPanel, BoxLayout.X_AXIS));
		infoFourthPanel.setLayout(new BoxLayout(infoFourthPanel, BoxLayout.X_AXIS));

		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		optionsFirstPanel.setLayout(new BoxLayout(optionsFirstPanel, BoxLayout.X_AXIS));
		optionsSecondPanel.setLayout(new BoxLayout(optionsSecondPanel, BoxLayout.X_AXIS));
		optionsThirdPanel.setLayout(new BoxLayout(optionsThirdPanel, BoxLayout.X_AXIS));
		optionsFourPanel.setLayout(new BoxLayout(optionsFourPanel, BoxLayout.X_AXIS));

		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));

		infoFirstPanel.add(Box.createHorizontalStrut(20));
		infoFirstPanel.add(ipLabel);
		infoFirstPanel.add(ipValueLabel);

		infoSecondPanel.add(Box.createHorizontalStrut(20));
		infoSecondPanel.add(currentLabel);
		infoSecondPanel.add(currentValueLabel);
		// Glue takes the spare width, so the query button sits at the right with a 50 pixel margin
		// after it.
		infoSecondPanel.add(Box.createHorizontalGlue());
		infoSecondPanel.add(queryVerButton);
		infoSecondPanel.add(Box.createHorizontalStrut(50));

		infoThirdPanel.add(Box.createHorizontalStrut(20));
		infoThirdPanel.add(newLabel);
		infoThirdPanel.add(newValueLabel);

		infoFourthPanel.add(Box.createHorizontalStrut(20));
		infoFourthPanel.add(fileLabel);
		infoFourthPanel.add(filePathEditText);
		infoFourthPanel.add(Box.createHorizontalStrut(10));
		infoFourthPanel.add(browserButton);
		infoFourthPanel.add(Box.createHorizontalStrut(10));

		infoPanel.add(infoFirstPanel);
		infoPanel.add(infoSecondPanel);
		infoPanel.add(infoThirdPanel);
		infoPanel.add(infoFourthPanel);

		progressPanel.add(Box.createHorizontalStrut(10));
		progressPanel.add(progressBar);
		progressPanel.add(Box.createHorizontalStrut(10));

		northPanel.add(Box.createHorizontalStrut(10));
		northPanel.add(titleLabel);
		northPanel.add(Box.createHorizontalGlue());
		northPanel.add(versionLabel);
		northPanel.add(Box.createHorizontalStrut(10));

		southPanel.add(Box.createHorizontalGlue());
		southPanel.add(flashFwButton);
		southPanel.add(Box.createHorizontalStrut(10));
		southPanel.add(cancelButton);
		southPanel.add(Box.createHorizontalStrut(20));

		centerPanel.add(Box.createVerticalStrut(10));
		centerPanel.add(infoPanel);
		centerPanel.add(Box.createVerticalStrut(10));
		centerPanel.add(optionsPanel);
		centerPanel.add(flashMessageLabel);
		centerPanel.add(progressPanel);

		optionsFirstPanel.add(Box.createHorizontalStrut(20));
		optionsSecondPanel.add(Box.createHorizontalStrut(20));
		optionsThirdPanel.add(Box.createHorizontalStrut(20));
		optionsFourPanel.add(Box.createHorizontalStrut(20));

		optionsPanel.add(optionsFirstPanel);
		optionsPanel.add(optionsSecondPanel);
		optionsPanel.add(optionsThirdPanel);
		optionsPanel.add(optionsFourPanel);

		getContentPane().add(northPanel, java.awt.BorderLayout.NORTH);
		getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);
		getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);

		// BoxLayout in a Y_AXIS panel places children by their alignmentX, so every row is set to
		// left alignment to keep the rows lined up at the same edge.
		infoFirstPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		infoSecondPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		infoThirdPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		infoFourthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsFirstPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsSecondPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsThirdPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsFourPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		progressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

	}

	/**
	 * Only query, flash and cancel get listeners here; browserButton receives none in this class.
	 */
	protected void setComponentsListenser() {
		queryVerButton.addActionListener(event -> queryVerButtonActionEvent(event));
		flashFwButton.addActionListener(event -> flashButtonActionEvent(event));
		cancelButton.addActionListener(event -> cancelButtonActionEvent(event));
	}

	/**
	 * The first flag drives browse, query, cancel and the path field, the second drives flash
	 * alone; freezeComponents becomes the inverse of the first, so disabling cancel also blocks
	 * closing the window.
	 */
	protected void setEnableComponents(boolean browerQueryCancel, boolean flash) {
		browserButton.setEnabled(browerQueryCancel);
		queryVerButton.setEnabled(browerQueryCancel);
		flashFwButton.setEnabled(flash);
		cancelButton.setEnabled(browerQueryCancel);
		filePathEditText.setEnabled(browerQueryCancel);
		freezeComponents = !browerQueryCancel;
	}

	/**
	 * Runs on the event thread: it shows the chooser modally, then checks the chosen file on a new
	 * thread. bin picks the starting filter: after resetChoosableFileFilters index 0 is the
	 * chooser's accept-all filter and index 1 the .bin filter added just before.
	 */
	protected void broswerButtonActionEvent(ActionEvent event, boolean bin) {
		setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
		if (fileChooser == null) {
			try {
				// get blocks until the background construction finishes; if it fails, fileChooser
				// stays null, the dialog is skipped and filePath keeps its previous value.
				fileChooser = futureFileChooser.get();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.resetChoosableFileFilters();
				fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.bin or *.BIN)", "bin"));

				fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[bin ? 1 : 0]);
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
			}
		}

		if (fileChooser != null) {
			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				filePath = fileChooser.getSelectedFile().getAbsolutePath();
			} else {
				// An empty path makes the worker below skip the check, the same as having no file.
				filePath = "";
			}
		}

		setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

		resetFlashStatus();

		// Copies the IP and path into finals so the worker uses the values from this call even if
		// the fields change later.
		final String ip = loginIP;
		final String path = filePath;
		// The possibly slow version read runs off the event thread, and every UI change is posted
		// through invokeLater. With a null or empty IP or path only the cursor toggles.
		Runnable runnable = () -> {
			SwingUtilities.invokeLater(() -> setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR)));
			try {
				if (ip != null && path != null && !ip.isEmpty() && !path.isEmpty()) {
					SwingUtilities.invokeLater(() -> setFlashStatus("Check file..."));

					String version = getImageVersion(ip, path);
					SwingUtilities.invokeLater(() -> {
						// A null version rejects the file: the path and new version are cleared
						// and the status keeps showing "Check file...".
						if (version == null) {
							filePath = null;
							filePathEditText.setText("");
							newValueLabel.setText("");
						} else {
							newValueLabel.setText(version);
							filePathEditText.setText(path);
							setFlashStatus("Check file ... Done");
						}
					});
				}

			} catch (Exception ex) {
				// Any exception from getImageVersion clears the same fields and reports the
				// failure in the status label.
				ex.printStackTrace();
				SwingUtilities.invokeLater(() -> {
					filePath = null;
					filePathEditText.setText("");
					newValueLabel.setText("");
					setFlashStatus("Check file ... Failed");
				});
			}
			// Sits outside the try, so the normal cursor comes back after both success and
			// failure.
			SwingUtilities.invokeLater(() -> setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR)));
		};

		new Thread(runnable).start();
	}

	/**
	 * Returns the version read from the image file for the IP, or null to reject the file; it may
	 * throw and is called on a worker thread.
	 */
	protected abstract String getImageVersion(String ip, String filename) throws Exception;

	/**
	 * Returns the target's current version, or null when login fails; it is called on the event
	 * thread, so the UI waits while it runs.
	 */
	protected abstract String getTargetVersion(String ip, String id, String pwd);

	protected abstract void flashButtonActionEvent(ActionEvent event);

	/**
	 * Acts only when the login dialog ends with OK; the returned version, null included, replaces
	 * the current version label, and null is reported as a failed login. updateState calls this
	 * with a null event.
	 */
	protected void queryVerButtonActionEvent(ActionEvent event) {
		if (popupLoginDialog()) {
			setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
			setFlashStatus("Login ...");
			String version = getTargetVersion(loginIP, loginID, loginPWD);
			currentValueLabel.setText(version);
			if (version == null) {
				setFlashStatus("Login failed");
			} else {
				setFlashStatus("Login successfully");
			}
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
	}

	private void cancelButtonActionEvent(ActionEvent event) {
		dispose();
	}

	/**
	 * Reuses the same user name and password fields on every call, so earlier entries stay filled
	 * in. OK stores the ID and password and returns true; cancel or closing clears both and
	 * returns false.
	 */
	private boolean popupLoginDialog() {
		Object[] root = new Object[3];
		JPanel idPanel = new JPanel();
		idPanel.setLayout(new java.awt.GridLayout(1, 2));
		idPanel.add(new JLabel(L.t("flash.Login_ID")));
		idPanel.add(usernameTextField);
		JPanel passwdPanel = new JPanel();
		passwdPanel.setLayout(new java.awt.GridLayout(1, 2));
		passwdPanel.add(new JLabel(L.t("flash.Password")));
		passwdPanel.add(passwordTextField);

		JPanel notePanel = new JPanel();
		notePanel.setLayout(new java.awt.GridLayout(1, 1));
		notePanel.setMinimumSize(new Dimension(150, 30));
		notePanel.setPreferredSize(new Dimension(150, 30));
		notePanel.add(new JLabel("* " + L.t("main.Administrator_level_is_required")));

		root[0] = idPanel;
		root[1] = passwdPanel;
		root[2] = notePanel;
		JOptionPane jop = new JOptionPane(root, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			@Override
			public void selectInitialValue() {
				usernameTextField.requestFocusInWindow();
			}
		};

		JDialog dialog = jop.createDialog(null, L.t("flash.Please_input_ID_and_Password"));
		// Kept on top so the modal prompt stays in front of other windows; setVisible blocks until
		// the user answers.
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		dialog.dispose();

		Object result = jop.getValue();

		// OK_OPTION and YES_OPTION are both 0, so this matches the OK button; closing the dialog
		// leaves a null value, which is checked before the cast.
		if (result != null && ((Integer) result).intValue() == JOptionPane.YES_OPTION) {
			loginID = (usernameTextField == null) ? null : usernameTextField.getText();
			loginPWD = new String(passwordTextField.getPassword());
			return true;
		} else {
			loginID = null;
			loginPWD = null;
			return false;
		}
	}

	private void setEnableComponents(boolean enabled) {
		setEnableComponents(enabled, enabled);
	}

	private void setFlashStatus(String msg) {
		flashMessageLabel.setText(msg);
	}

	private void resetFlashStatus() {
		flashMessageLabel.setText("");
	}

	/**
	 * Starts or stops the timer only on a change of state; stopping also restores full opacity so
	 * the label never stays half faded.
	 */
	private void setFlashStatusBreathe(boolean breathe) {
		if (!breathe && breatheTimer.isRunning()) {
			breatheTimer.stop();
			flashMessageLabel.resetAlpha();
		} else if (breathe && !breatheTimer.isRunning()) {
			breatheTimer.start();
		}
	}

	/**
	 * Only these exact messages, or any message containing "Resetting BMC", make the status pulse;
	 * every other message stops it. The upload match needs the trailing space.
	 */
	private void animationHandler(String message) {
		if (message.equals("Uploading file ") || message.contains("Resetting BMC")
				|| message.equals("Wait for Link up ...") || message.equals("Wait for Link down ...")) {
			setFlashStatusBreathe(true);
		} else {
			setFlashStatusBreathe(false);
		}
	}

	/**
	 * Stores the IP read by the query and browse handlers and shows it in the information panel.
	 */
	public void setLoginIP(String ip) {
		loginIP = ip;
		ipValueLabel.setText(ip);
	}

	/**
	 * Codes: 0 enables everything, 1 disables everything with a wait cursor, 2 re-queries the
	 * version through the login dialog and then enables, 3 to 6 show a message first, with 5 and 6
	 * leaving flash disabled. Code 7 turns Cancel into an enabled Close button without touching
	 * freezeComponents; other codes are ignored.
	 */
	@Override
	public void updateState(int state) {
		switch (state) {
		default:
			break;
		case 0:
			setEnableComponents(true);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 1:
			setEnableComponents(false);
			setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
			break;
		case 2:
			queryVerButtonActionEvent(null);
			setEnableComponents(true);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 3:
			JOptionPane.showMessageDialog(this, "Update image requries system power off");
			setEnableComponents(true);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 4:
			JOptionPane.showMessageDialog(this, L.t("flash.Please_select_file"));
			setEnableComponents(true);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 5:
			JOptionPane.showMessageDialog(this, "BMC IP is unavailable currently. Please check after 2 minutes later");
			setEnableComponents(true, false);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 6:
			JOptionPane.showMessageDialog(this,
					"BMC IP is unavailable currently. Please check after 2 minutes later\nRoT devices will perform system backup, may need up to 8 minutes to recover.");
			setEnableComponents(true, false);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		case 7:
			cancelButton.setText("Close");
			cancelButton.setEnabled(true);
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		}
	}

	@Override
	public void updateMessage(String message) {
		flashMessageLabel.setText(message);
		animationHandler(message);
	}

	@Override
	public void updateProgress(int progress) {
		boolean enabled = progressBar.isEnabled();
		boolean newValue = (progress > 0);
		if (enabled != newValue) {
			progressBar.setEnabled((progress > 0));
			progressBar.setStringPainted((progress > 0));
		}
		progressBar.setValue(progress);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!freezeComponents) {
				super.processWindowEvent(e);
				setVisible(false);
			}
		} else {
			super.processWindowEvent(e);
		}
	}

}
