/*
 * Shows hardware sensor readings as a Swing panel with one collapsible section per sensor
 * category, stacked from the top of the view. refresh() locks the toolbar and starts a background
 * thread that calls the controller's getData(). updateStatus(0) then switches to the event thread
 * to copy the controller's reading lists into the sections and reset the toolbar. Each section
 * keeps its row components between refreshes: load() refills rows by position and trim() removes
 * any rows beyond the new count. Clicking a section header cycles it through active-only, hidden
 * and show-all modes.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Acts as the controller's view and as a ComboTabListener, so the enclosing tab can forward
 * toolbar actions through toolbarAction.
 */
public class SensorsReadingView extends JPanel implements SensorsReadingInterface, ComboTabListener{
	private static final long serialVersionUID = 1L;

	private JPanel contentPanel=new JPanel();
	/**
	 * Holds only vertical glue in the CENTER area, so spare height collects below the sections
	 * instead of stretching them.
	 */
	private JPanel springPanel  = new JPanel();
	// panel type 1 shows numeric readings with limits, 0 shows a description column
	private SensorsPanel tempSensorPanel=new SensorsPanel(1);
	private SensorsPanel volSensorPanel=new SensorsPanel(1);
	private SensorsPanel fanSensorPanel=new SensorsPanel(1);
	private SensorsPanel batSensorPanel=new SensorsPanel(0);
	private SensorsPanel psuSensorPanel=new SensorsPanel(0);
	private SensorsPanel physicalSecuritySensorPanel=new SensorsPanel(0);
	private SensorsPanel others1SensorPanel=new SensorsPanel(1);
	private SensorsPanel others2SensorPanel=new SensorsPanel(0);
	/**
	 * Receives toolbar state changes (loading, locked, reset) around each refresh; it must not be
	 * null, because refresh and updateStatus call it directly.
	 */
	private ComboTabListener comboTabListener=null;

	//logic
	private SensorsReadingControl contorller=null;
	
	public SensorsReadingView(ComboTabListener comboTabListener){

		this.setLayout(new BorderLayout());
		this.setBackground(Color.darkGray);
		
		// The controller receives this view at construction; it has no session until init is
		// called.
		contorller=new SensorsReadingControl(this);
		
		this.comboTabListener=comboTabListener;
		

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(Color.WHITE);
		contentPanel.add(tempSensorPanel);
		contentPanel.add(volSensorPanel);
		contentPanel.add(fanSensorPanel);
		contentPanel.add(batSensorPanel);
		contentPanel.add(psuSensorPanel);
		contentPanel.add(physicalSecuritySensorPanel);
		contentPanel.add(others1SensorPanel);
		contentPanel.add(others2SensorPanel);
		
		tempSensorPanel.setType("Temperature");
		volSensorPanel.setType("Voltage");
		fanSensorPanel.setType("FAN");
		batSensorPanel.setType("Battery");
		psuSensorPanel.setType("PSU");
		physicalSecuritySensorPanel.setType("Physical Security");
		others1SensorPanel.setType("Others 1");
		others2SensorPanel.setType("Others 2");

		// The two "Others" sections start hidden and are shown by updateStatus only when their
		// reading lists are non-empty.
		others1SensorPanel.setVisible(false);
		others2SensorPanel.setVisible(false);

		springPanel.setLayout(new BoxLayout(springPanel, BoxLayout.Y_AXIS));		
		springPanel.add(Box.createVerticalGlue());

		
		this.add(contentPanel, BorderLayout.NORTH);
		this.add(springPanel, BorderLayout.CENTER);


	}
	
	/**
	 * Gives the controller its session; call this before refresh, since getData runs against that
	 * session.
	 */
	public void init(CSession session)
	{
		contorller.setControlSession(session);
	}
	
	/**
	 * Sends the loading and locked states in that order, then fetches data off the event thread so
	 * the UI stays responsive; the toolbar stays locked until updateStatus(0) sends TOOLBAR_RESET.
	 */
	public void refresh() {
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		
		new Thread(()-> {
			contorller.getData();		
		} ).start();
	}
	
	/**
	 * A refresh button press and a tab change both trigger a full refresh; other action codes are
	 * ignored.
	 */
	@Override
	public void toolbarAction(int actionCode) {
		switch(actionCode)
		{
		case ComboTab.BUTTON_REFRESH:
		case ComboTab.TAB_CHANGE:
		{
			refresh();
		}
		break;	
		}
	}
	
	/**
	 * Only index 0 is handled: it rebuilds every section from the controller's lists; any other
	 * index does nothing.
	 */
	@Override
	public void updateStatus(int index)
	{
		switch(index)
		{
		case 0:
		{
			// The UI work is posted with invokeLater because this method can be called from the
			// refresh thread, and Swing components must only be changed on the event thread.
			SwingUtilities.invokeLater(()-> {

				int temp_ch_index=0;
				int vol_ch_index=0;
				int fan_ch_index=0;
				int bat_ch_index=0;
				int psu_ch_index=0;
				int physical_sec_ch_index=0;				
				int others1_ch_index=0;
				int others2_ch_index=0;
			
				for (SensorsReadingControl.ReadingData reading: contorller.tempReadings)
				{
					tempSensorPanel.load(temp_ch_index++, reading, true);
				}

				for (SensorsReadingControl.ReadingData reading: contorller.volReadings)
				{
					volSensorPanel.load(vol_ch_index++, reading, true);
				}

				for (SensorsReadingControl.ReadingData reading: contorller.fanReadings)
				{
					fanSensorPanel.load(fan_ch_index++, reading, true);
				}

				for (SensorsReadingControl.ReadingData reading: contorller.batReadings)
				{
					batSensorPanel.load(bat_ch_index++, reading, true);
				}
				
				for (SensorsReadingControl.ReadingData reading: contorller.psuReadings)
				{
					psuSensorPanel.load(psu_ch_index++, reading, true);
				}


				
				for (SensorsReadingControl.ReadingData reading: contorller.physicalSecurityReadings)
				{
					physicalSecuritySensorPanel.load(physical_sec_ch_index++, reading, true);
				}
				
				// For example, if others1Readings is empty, the section is hidden and its counter
				// stays 0, so the trim below removes all of its rows.
				if (contorller.others1Readings.size()>0)
				{
					others1SensorPanel.setVisible(true);
					for (SensorsReadingControl.ReadingData reading: contorller.others1Readings)
					{
						others1SensorPanel.load(others1_ch_index++, reading, true);
					}
				}
				else
					others1SensorPanel.setVisible(false);
				
				if (contorller.others2Readings.size()>0)
				{
					others2SensorPanel.setVisible(true);
					for (SensorsReadingControl.ReadingData reading: contorller.others2Readings)
					{
						others2SensorPanel.load(others2_ch_index++, reading, true);
					}
				}
				else
					others2SensorPanel.setVisible(false);
				
				// Rows past this update's counts belong to an earlier refresh with more readings.
				tempSensorPanel.trim(temp_ch_index);
				volSensorPanel.trim(vol_ch_index);
				fanSensorPanel.trim(fan_ch_index);
				batSensorPanel.trim(bat_ch_index);
				psuSensorPanel.trim(psu_ch_index);
				physicalSecuritySensorPanel.trim(physical_sec_ch_index);
				others1SensorPanel.trim(others1_ch_index);
				others2SensorPanel.trim(others2_ch_index);

				// Runs only after every section has been loaded and trimmed, which unlocks the
				// toolbar that refresh locked.
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);	
			} );
		}
		break;
		default:
			break;
		}		
	}

	/**
	 * One table row of a sensor section: a status icon and a name, then either reading, low limit
	 * and high limit columns (type 1) or a single description column (any other type).
	 */
	private class ReadingComponent extends JPanel
	{
		private static final long serialVersionUID = 1L;
		
		private static final String ICON_READING_OK="/images/sensor_reading_success.png";
		private static final String ICON_READING_FAIL="/images/sensor_reading_fail.png";
		private static final String ICON_READING_NONE="/images/sensor_reading_none.png";
		

		/**
		 * Loaded from the classpath when each row is created, so every row holds its own three
		 * icon instances.
		 */
		protected Icon readingOkIcon=new ImageIcon(this.getClass().getResource(ICON_READING_OK));
		protected Icon readingFailIcon=new ImageIcon(this.getClass().getResource(ICON_READING_FAIL));
		protected Icon readingNoneIcon=new ImageIcon(this.getClass().getResource(ICON_READING_NONE));
		
		private JLabel sensorStatus=new JLabel();
		private JLabel sensorName=new JLabel("Sensor");
		private JLabel sensorReading=new JLabel("Reading");
		private JLabel lowLimit=new JLabel("Low Limit");
		private JLabel highLimit=new JLabel("High Limit");
		private JLabel description=new JLabel("Description");
		
		/**
		 * Remembers which icon reload chose, so the section's click handler can filter rows by
		 * status without keeping the reading.
		 */
		private int sensorStatusType;
		
		/**
		 * The type argument picks the column set; displayType only controls colours, so the same
		 * code builds both the title row and the data rows.
		 */
		@SuppressWarnings("unused")
		public ReadingComponent(int type, int displayType)
		{
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			
			// display type 0 is the title row, 1 and 2 alternate row shades
			switch (displayType) 
			{
			case 0:
			{
				sensorStatus.setText("Status");
				sensorStatus.setForeground(Color.WHITE);
				sensorName.setForeground(Color.WHITE);
				sensorReading.setForeground(Color.WHITE);
				lowLimit.setForeground(Color.WHITE);
				highLimit.setForeground(Color.WHITE);
				description.setForeground(Color.WHITE);

				this.setBackground(new Color(124, 124, 124));
				break;
			}
			
			case 1:
				this.setBackground(new Color(225, 225, 225));
				break;
			case 2:
				this.setBackground(new Color(237, 237, 237));
				break;
			default:
				break;
			}
			

			// Minimum and preferred widths are both set so that the columns keep their widths and
			// line up across the title row and every data row; the glue between them takes any
			// extra width.
			sensorStatus.setMinimumSize(new Dimension(80, 20));
			sensorStatus.setPreferredSize(new Dimension(80, 20));
		
			sensorName.setMinimumSize(new Dimension(120, 20));
			sensorName.setPreferredSize(new Dimension(120, 20));
			
			sensorReading.setMinimumSize(new Dimension(80, 20));
			sensorReading.setPreferredSize(new Dimension(80, 20));

			lowLimit.setMinimumSize(new Dimension(80, 20));
			lowLimit.setPreferredSize(new Dimension(80, 20));

			highLimit.setMinimumSize(new Dimension(80, 20));
			highLimit.setPreferredSize(new Dimension(80, 20));
			
			description.setMinimumSize(new Dimension(240, 20));
			description.setPreferredSize(new Dimension(240, 20));

			
			
			
			this.add(Box.createHorizontalStrut(10));
			this.add(sensorStatus);
			
			this.add(Box.createHorizontalGlue());
			this.add(sensorName);
			
			this.add(Box.createHorizontalGlue());
			if(type==1)
			{
				this.add(sensorReading);
				this.add(Box.createHorizontalGlue());
				this.add(lowLimit);
				this.add(Box.createHorizontalGlue());
				this.add(highLimit);
			}
			else
			{
				this.add(description);
				this.add(Box.createHorizontalGlue());
			}
			 
			
		} 
		/**
		 * The type passed here must match the type used in the constructor; otherwise the labels
		 * it fills are not in the layout.
		 */
		public void reload(SensorsReadingControl.ReadingData reading, int type, boolean isHide)
		{
			 
			if (reading.sensorStatus==SensorsReadingControl.ReadingData.SENSOR_STATUS_OK)
			{
				sensorStatus.setIcon(readingOkIcon);
				sensorStatusType=SensorsReadingControl.ReadingData.SENSOR_STATUS_OK;
			}
			else if (reading.sensorStatus==SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL)
			{
				sensorStatus.setIcon(readingFailIcon);
				sensorStatusType=SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL;
			}
			else
			{
				sensorStatus.setIcon(readingNoneIcon);
				sensorStatusType=SensorsReadingControl.ReadingData.SENSOR_STATUS_NONE;
			}
			
			sensorName.setText(reading.sensorName);
			// If a description column has no description, the reading text is shown there instead.
			if (type==0)
			{
				if (reading.description!=null)
					description.setText(reading.description);
				else
					description.setText(reading.sensorReading);
			}
			else
			{
				sensorReading.setText(reading.sensorReading);
				lowLimit.setText(reading.lowLimit);
				highLimit.setText(reading.highLimit);
			}
			
			// When hiding is requested, the row is visible only if the raw status value equals 0;
			// otherwise visibility is left unchanged.
			if (isHide)
				this.setVisible(reading.sensorStatus==0);
		}
	}
	
	
	/**
	 * A titled card holding a clickable black header, a column title row and a growing list of
	 * ReadingComponent rows, all added in that vertical order.
	 */
	private class SensorsPanel extends DropShadowPanel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The click handler cycles downward through these values and wraps from below HIDDEN to
		 * ALL.
		 */
		private final int DISPLAY_MODE_HIDDEN=0;
		private final int DISPLAY_MODE_WORK =1;
		private final int DISPLAY_MODE_ALL =2;
		
		private static final String ICON_COLLAPSE="/images/advanced.png";
		private static final String ICON_EXT_ADD="/images/btn_Add.png";
		private static final String ICON_EXT_MINUS="/images/btn_minus.png";

		private Icon collapseIcon=new ImageIcon(this.getClass().getResource(ICON_COLLAPSE));
		
		private Icon addIcon=new ImageIcon(this.getClass().getResource(ICON_EXT_ADD));
		private Icon minusIcon=new ImageIcon(this.getClass().getResource(ICON_EXT_MINUS));


		private JLabel collapseLabel=new JLabel();
		private JLabel sensorTypeLabel=new JLabel();
		private JLabel displayStateLabel=new JLabel("All display");

		private JLabel toggleLabel=new JLabel();

		private JPanel headerPanel=new JPanel();
		private ReadingComponent titlePanel=null;
		private List<ReadingComponent> readingsList=new ArrayList<ReadingComponent>();
		
		/**
		 * Starts at WORK. Clicks then run WORK (1) to HIDDEN (0), to ALL (-1 wraps to 2), then
		 * back to WORK (1).
		 */
		private int displayMode=DISPLAY_MODE_WORK;
		private int panelType=0;
		
		
		
		public SensorsPanel(int type)
		{
			
			headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS)); 
			headerPanel.add(collapseLabel);
			headerPanel.add(Box.createHorizontalStrut(10));
			headerPanel.add(sensorTypeLabel);
			headerPanel.add(Box.createHorizontalGlue());
			headerPanel.add(displayStateLabel);
			headerPanel.add(Box.createHorizontalStrut(15));
			headerPanel.add(toggleLabel);
			headerPanel.add(Box.createHorizontalStrut(5));
			headerPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
			headerPanel.setBackground(Color.BLACK);
			headerPanel.setToolTipText("Toggle to switch hidden, active only and display all sensors mode");
			
			sensorTypeLabel.setForeground(Color.WHITE); 
			sensorTypeLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));


		
			panelType=type;
			// The title row uses display type 0 and the same column type as the data rows, so its
			// headings sit above the matching columns.
			titlePanel=new ReadingComponent(type, 0);

			// The "All display" label is shown only while the section is in ALL mode.
			displayStateLabel.setVisible(false);
			displayStateLabel.setForeground(Color.WHITE);
			collapseLabel.setIcon(collapseIcon);
			toggleLabel.setIcon(minusIcon);
						
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.add(headerPanel);
			this.add(Box.createRigidArea(new Dimension(10, 2)));
			this.add(titlePanel);


			// The whole header acts as the toggle; the hand cursor signals that it can be clicked.
			headerPanel.addMouseListener(new MouseListener() {

				@Override
				public void mouseReleased(MouseEvent e) {
					
				}

				@Override
				public void mousePressed(MouseEvent e) {
					
				}

				@Override
				public void mouseExited(MouseEvent e) {

					SensorsPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					SensorsPanel.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseClicked(MouseEvent e) {

					// cycle through all, active only and hidden modes
					if (( --displayMode)<DISPLAY_MODE_HIDDEN)
						displayMode=DISPLAY_MODE_ALL;
					
					// HIDDEN hides the title and all rows but leaves the header visible. WORK
					// shows only rows with OK status, and ALL shows every row.
					switch (displayMode) 
					{
					case DISPLAY_MODE_HIDDEN:
					{
						titlePanel.setVisible(false);
						for (ReadingComponent reading: readingsList)
							reading.setVisible(false);	
						
						toggleLabel.setIcon(addIcon);
						break;
					}					
					case DISPLAY_MODE_WORK:
					case DISPLAY_MODE_ALL:
					{
						titlePanel.setVisible(true);
						displayStateLabel.setVisible(displayMode==DISPLAY_MODE_ALL);
						
						for (ReadingComponent reading: readingsList)
							reading.setVisible(reading.sensorStatusType==SensorsReadingControl.ReadingData.SENSOR_STATUS_OK || displayMode==DISPLAY_MODE_ALL);
						
						toggleLabel.setIcon(minusIcon);
						break;
					}
					default:
						break;
					}			
				}
				
			});

		}

		public void setType(String sensorType)
		{
			sensorTypeLabel.setText(sensorType);
		}

		
		/**
		 * Load is called with indexes 0, 1, 2 and so on in order, so each call creates at most one
		 * new row.
		 */
		public void load(int index, SensorsReadingControl.ReadingData reading, boolean hideInactive)
		{
			// Rows are created on demand the first time an index is reached and reused by position
			// on later loads; trim drops the rows that a refresh no longer fills.
			while(readingsList.size()<=index)
			{
				// Rows get alternating shades by index: index 0 gets shade 1, index 1 gets shade
				// 2, index 2 gets shade 1 again.
				ReadingComponent component=new ReadingComponent(panelType, (index%2==0) ? 1 : 2);
				readingsList.add(component);
				this.add(component);
				
			}
			
			readingsList.get(index).reload(reading, panelType, hideInactive);
			
			// Each load puts the section back into WORK mode and hides the "All display" label, so
			// after a refresh the next click moves to HIDDEN.
			displayMode=DISPLAY_MODE_WORK;
			displayStateLabel.setVisible(false);
		}

		/**
		 * Removes rows from the end until exactly count remain, both from the list and from the
		 * panel. A count of 0 leaves only the header and title. Revalidate and repaint make the
		 * layout pick up the removed rows.
		 */
		public void trim(int count)
		{
			while(readingsList.size()>count)
				this.remove(readingsList.remove(readingsList.size()-1));
			revalidate();
			repaint();
		}
		
	}


}
