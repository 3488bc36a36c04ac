/*
 * Builds a three-part status panel for a blade enclosure: a summary box of present-versus-capacity
 * counts, a legend of the module icons, and a box of middle-plane board and product details read
 * over IPMI. The constructor sets the capacity totals from the entity's middle-plane type, builds
 * the three sub-panels from the label fields and places them. It then starts a background thread
 * that runs getfruInfo, which fills the middle-plane labels once the FRU read returns. Outside
 * code calls update at any time after construction to refresh the summary counts against the
 * stored totals.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.FRUInfo;
import com.supermicro.ipmi.IPMIFRUCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class GlobalSummaryPanel extends JPanel
{	
	
	/**
	 * Capacity totals shown after the slash in update; the initial values here are always replaced
	 * in the constructor.
	 */
	int totalNodes;
	int totalPS = 8;
	int totalSwitch = 4;
	int totalCMM = 2;
	/**
	 * Holds the last FRU record read by getfruInfo; stays null if no session is created or the
	 * read returns nothing.
	 */
	FRUInfo fruInfo;	
	/**
	 * Stored by the constructor; the background fetch uses the constructor argument directly
	 * rather than this field.
	 */
	IPMIInterfaceConfig ipmiInterfaceConfig;
	
	JLabel lbl_node=new JLabel(L.t("cmm.nodeStatus.summary.node"));
	JLabel lbl_power=new JLabel(L.t("cmm.nodeStatus.summary.power"));
	JLabel lbl_switch=new JLabel(L.t("cmm.nodeStatus.summary.switch"));
	JLabel lbl_cmm =new JLabel("CMM:");

	/**
	 * Value labels for the summary box, empty until update first sets them.
	 */
	JLabel cont_node=new JLabel("");
	JLabel cont_power=new JLabel("");
	JLabel cont_switch=new JLabel("");
	JLabel cont_cmm =new JLabel("");
	
	JPanel summaryPanel;
	JPanel helpPanel;
	JPanel middlePlanePanel;
		
	/**
	 * Legend icons; these are the same image resources LabelMicroBladeComponent paints on each
	 * module tile, so the legend matches the enclosure view.
	 */
	ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
    ImageIcon flashingIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentFlashing.gif"));
    ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
    ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
    ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
    ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
    ImageIcon indexNumberIcon = new ImageIcon(getClass().getResource("/images/index_number.gif"));
    ImageIcon mouseOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeMouseOnExample.gif"));
    ImageIcon mouseFocusIcon = new ImageIcon(getClass().getResource("/images/labelBladeFocus2Example.png"));
    
    
   
    /**
     * Legend rows, each given one icon and its caption by getHelpPanel.
     */
    JLabel lbl_1 = new JLabel();
    JLabel lbl_2 = new JLabel();
    JLabel lbl_3 = new JLabel();
    JLabel lbl_4 = new JLabel();
    JLabel lbl_5 = new JLabel();
    JLabel lbl_6 = new JLabel();
    JLabel lbl_7 = new JLabel();
    JLabel lbl_8 = new JLabel();
    JLabel lbl_9 = new JLabel();

//middle plane		
	JLabel lbl_boardTitle = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.info"));
	JLabel lbl_board1=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.mfg_date_time"));
	/**
	 * Each label ending in String is the value column for the caption label above it and stays
	 * empty until getfruInfo fills it.
	 */
	JLabel lbl_board1String = new JLabel();
	JLabel lbl_board2=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.mfg_name"));
	JLabel lbl_board2String = new JLabel();
	JLabel lbl_board3=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.product_name"));
	JLabel lbl_board3String = new JLabel();
	JLabel lbl_board4=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.serial_name"));
	JLabel lbl_board4String = new JLabel();
	JLabel lbl_board5=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.part_number"));
	JLabel lbl_board5String = new JLabel();
	JLabel lbl_board6=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.board.language"));
	JLabel lbl_board6String = new JLabel();
	
	JLabel lbl_proTitle = new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.info"));
	JLabel lbl_pro1=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.mfg_name"));
	JLabel lbl_pro1String=new JLabel();
	JLabel lbl_pro2=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.name"));
	JLabel lbl_pro2String=new JLabel();
	JLabel lbl_pro3=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.part_model_number"));
	JLabel lbl_pro3String=new JLabel();
	JLabel lbl_pro4=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.version"));
	JLabel lbl_pro4String=new JLabel();
	JLabel lbl_pro5=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.serial_number"));
	JLabel lbl_pro5String=new JLabel();
	JLabel lbl_pro6=new JLabel(L.t("cmm.nodeStatus.middle_plane_info.product.asset_tag"));
	JLabel lbl_pro6String=new JLabel();
	
	
	public GlobalSummaryPanel(MicroBladeEntity entity,IPMIInterfaceConfig ipmiInterfaceConfig)
    {
		this.setLayout(new MigLayout("","",""));
		
		lbl_node.setForeground(Color.blue);
		lbl_power.setForeground(Color.blue);
		lbl_switch.setForeground(Color.blue);
		lbl_cmm.setForeground(Color.blue);
		
		// Start from the counts NodeStatusPanel holds, so a middle-plane type not matched below
		// keeps them.
		totalNodes = NodeStatusPanel.numberOfNodes;
		totalPS = NodeStatusPanel.numberOfPS;
		totalSwitch = NodeStatusPanel.numberOfSwitch;
		totalCMM = NodeStatusPanel.numberOfCmm;
		
		// Known middle-plane types override those counts, e.g. type 2 gives 56 nodes, 4 power
		// supplies, 2 switches and 1 CMM, so a later update(40,3,2,1) shows "40 / 56" for nodes.
		if(entity.MiddlePlaneType == 2) {
			totalNodes = 56;
			totalPS = 4;
			totalSwitch = 2;
			totalCMM = 1;
		}
		else if(entity.MiddlePlaneType == 1) {
			totalNodes = 112;
			totalPS = 8;
			totalSwitch = 4;
			totalCMM = 2;
		}
		else if(entity.MiddlePlaneType == 4) {
			totalNodes = 80;
			totalPS = 8;
			totalSwitch = 4;
			totalCMM = 1;
		}
		
		// Each getter places the shared label fields in a new panel; a Swing component has only
		// one parent, so calling a getter again would move those labels out of the panel built
		// here.
		summaryPanel = this.getSummaryPanel();
		helpPanel = this.getHelpPanel();	
		middlePlanePanel = this.getMiddlePlanePanel();
		
		// MigLayout grid: summary above the legend in column 0, middle-plane details in column 1
		// spanning both rows.
		this.add(summaryPanel,"cell 0 0");
		this.add(helpPanel,"cell 0 1");
		this.add(middlePlanePanel,"cell 1 0, spany 2");
		
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
		// The FRU read runs off the constructing thread, so building the panel does not wait on
		// the IPMI session; the value labels are already placed and show their text when it
		// arrives.
		new Thread()
		{  //复杂的事情用thread做
			public void  run() // 重写 thread里的run
			{

				getfruInfo(ipmiInterfaceConfig);			
			}			
		}.start();  //记住，否则thread不起来	
    }
	
	
	/**
	 * Lays out two caption/value pairs per row, nodes and CMM on row 1, power and switch on row 2,
	 * leaving row 0 empty.
	 */
	public JPanel getSummaryPanel( ){
		JPanel summaryPanel = new JPanel(new MigLayout("","",""));
		TitledBorder Border = new TitledBorder(L.t("cmm.nodeStatus.summary"));
		
		summaryPanel.add(lbl_node,"cell 0 1");
		summaryPanel.add(cont_node,"cell 1 1");
		summaryPanel.add(lbl_cmm,"cell 2 1");
		summaryPanel.add(cont_cmm,"cell 3 1");
		summaryPanel.add(lbl_power,"cell 0 2");
		summaryPanel.add(cont_power,"cell 1 2");
		summaryPanel.add(lbl_switch,"cell 2 2");
		summaryPanel.add(cont_switch,"cell 3 2");
	
		summaryPanel.setBorder(Border);
		return summaryPanel;
	}
	
	public JPanel getHelpPanel( ){
		// Builds the legend as one column, each row pairing a module icon with its localized
		// meaning.
		JPanel helpPanel = new JPanel(new MigLayout("","","[]3[]"));
		TitledBorder Border = new TitledBorder(L.t("cmm.nodeStatus.icon.expression"));
		
		lbl_1.setIcon(powerOnIcon);
		lbl_1.setText(L.t("cmm.nodeStatus.icon.power_on"));
		
		lbl_2.setIcon(powerOffIcon);
		lbl_2.setText(L.t("cmm.nodeStatus.icon.power_off"));
		
		lbl_3.setIcon(powerFailureIcon);
		lbl_3.setText(L.t("cmm.nodeStatus.icon.power_failure"));
		
		lbl_4.setIcon(uidIcon);
		lbl_4.setText("UID");
		
		lbl_5.setIcon(alertIcon);
		lbl_5.setText(L.t("cmm.nodeStatus.icon.alert"));

		lbl_6.setIcon(flashingIcon);
		lbl_6.setText(L.t("cmm.nodeStatus.icon.flashing"));
		
		lbl_7.setIcon(indexNumberIcon);
		lbl_7.setText(L.t("cmm.nodeStatus.icon.module_index"));
		
		lbl_8.setIcon(mouseOnIcon);
		lbl_8.setText(L.t("cmm.nodeStatus.icon.mouse_on_module"));
		
		lbl_9.setIcon(mouseFocusIcon);
		lbl_9.setText(L.t("cmm.nodeStatus.icon.focus_on_module"));
		
		helpPanel.add(lbl_1,"cell 0 0");
		helpPanel.add(lbl_2,"cell 0 1");
		helpPanel.add(lbl_3,"cell 0 2");
		helpPanel.add(lbl_4,"cell 0 3");
		helpPanel.add(lbl_5,"cell 0 4");
		helpPanel.add(lbl_6,"cell 0 5");
		helpPanel.add(lbl_7,"cell 0 6");
		helpPanel.add(lbl_8,"cell 0 7");
		helpPanel.add(lbl_9,"cell 0 8");
		
		helpPanel.setBorder(Border);
		
		return helpPanel;
	}
	
	/**
	 * Two groups share one two-column grid: board fields in rows 0 to 6, product fields in rows 7
	 * to 13, each caption in column 0 with its value label in column 1.
	 */
	public JPanel getMiddlePlanePanel( )
	{
		JPanel middlePlanePanel = new JPanel(new MigLayout("","","[]5[]"));
		TitledBorder Border = new TitledBorder(L.t("cmm.nodeStatus.middle_plane_info"));
		
		lbl_boardTitle.setForeground(Color.blue);
		lbl_proTitle.setForeground(Color.blue);

		
		middlePlanePanel.add(lbl_boardTitle,"cell 0 0");
		// The language row is placed first under the board title, ahead of the manufacture date
		// row.
		middlePlanePanel.add(lbl_board6,"cell 0 1");
		middlePlanePanel.add(lbl_board6String,"cell 1 1");
		middlePlanePanel.add(lbl_board1,"cell 0 2");
		middlePlanePanel.add(lbl_board1String,"cell 1 2");
		middlePlanePanel.add(lbl_board2,"cell 0 3");
		middlePlanePanel.add(lbl_board2String,"cell 1 3");
		middlePlanePanel.add(lbl_board3,"cell 0 4");
		middlePlanePanel.add(lbl_board3String,"cell 1 4");
		middlePlanePanel.add(lbl_board4,"cell 0 5");
		middlePlanePanel.add(lbl_board4String,"cell 1 5");
		middlePlanePanel.add(lbl_board5,"cell 0 6");
		middlePlanePanel.add(lbl_board5String,"cell 1 6");
		
		middlePlanePanel.add(lbl_proTitle,"cell 0 7");
		middlePlanePanel.add(lbl_pro1,"cell 0 8");
		middlePlanePanel.add(lbl_pro1String,"cell 1 8");
		middlePlanePanel.add(lbl_pro2,"cell 0 9");
		middlePlanePanel.add(lbl_pro2String,"cell 1 9");
		middlePlanePanel.add(lbl_pro3,"cell 0 10");
		middlePlanePanel.add(lbl_pro3String,"cell 1 10");
		middlePlanePanel.add(lbl_pro4,"cell 0 11");
		middlePlanePanel.add(lbl_pro4String,"cell 1 11");
		middlePlanePanel.add(lbl_pro5,"cell 0 12");
		middlePlanePanel.add(lbl_pro5String,"cell 1 12");
		middlePlanePanel.add(lbl_pro6,"cell 0 13");
		middlePlanePanel.add(lbl_pro6String,"cell 1 13");
		
		

		middlePlanePanel.setBorder(Border);
		return middlePlanePanel;
	}
	
	/**
	 * Opens an IPMI session bound to a fresh FRU command, reads the FRU record with id 0x02 and
	 * copies its board and product fields into the value labels. When no session is created or the
	 * read returns null, the labels keep their empty text. The session is closed whenever one was
	 * opened.
	 */
	public void getfruInfo(IPMIInterfaceConfig ipmiInterFaceConfig)
	{	
		IPMIFRUCommand fruCommand  = null;
		fruCommand = new IPMIFRUCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController( ipmiInterFaceConfig , fruCommand);
		if(session !=null){
			fruInfo = fruCommand.getFRUData( (byte)0x02 );//middle plane
			if(fruInfo != null) {
				// Byte fields become strings with the platform default charset and are trimmed,
				// which strips leading and trailing spaces and control characters such as NUL
				// padding.
				lbl_board1String.setText(new String(getMfgDateTime(fruInfo.fru.board.mfgDateTime)));
				lbl_board2String.setText( new String(fruInfo.fru.board.boardManufacturer).trim());
				lbl_board3String.setText( new String(fruInfo.fru.board.boardProductName).trim());
				lbl_board4String.setText( new String(fruInfo.fru.board.boardSerialNumber).trim());
				lbl_board5String.setText( new String(fruInfo.fru.board.boardPartNumber).trim());
				// Only language code 0 is given a name; any other code shows "unKnown".
				lbl_board6String.setText(fruInfo.fru.board.languageCode==0?new String("English"):new String("unKnown"));
				lbl_pro1String.setText( new String(fruInfo.fru.product.productManufacturerName).trim());
				lbl_pro2String.setText( new String(this.fruInfo.fru.product.productName).trim());
				lbl_pro3String.setText( new String(this.fruInfo.fru.product.productPartModelNumber).trim());
				lbl_pro4String.setText( new String(this.fruInfo.fru.product.productVersion).trim());
				lbl_pro5String.setText( new String(this.fruInfo.fru.product.productSerialNumber).trim());
				lbl_pro6String.setText( new String(this.fruInfo.fru.product.assetTag).trim());
			}
		}
		if(session !=null){
			session.closeSession();
		}
	
	}
	
	/**
	 * Converts the three-byte FRU manufacture timestamp, a count of minutes since 1996-01-01 00:00
	 * stored low byte first, into a date string. The base is set in the default time zone, so the
	 * result is local time. Example: bytes {0x10, 0x02, 0x00} give 0x000210 = 528 minutes = 8 h 48
	 * min, so "1996/01/01 08:48:00" followed by the three bytes in hex in parentheses. The array
	 * must hold at least three bytes.
	 */
	private String getMfgDateTime(byte[] dateTimeString){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//used for formating the date
		//the data and Time defined by IPMI protocol: The 000000h time value represents 0:00 am, 1/1/96. 
		Calendar calendar = Calendar.getInstance();
		calendar.set(1996,0,1,0, 0, 0);
		// Assembles the 24-bit value; masking each byte with 0xff stops sign extension for bytes
		// at or above 0x80.
		long timeValue = (((long)(dateTimeString[2]&0xff))<<16)+(((long)(dateTimeString[1]&0xff))<<8)+((long)(dateTimeString[0]&0xff));
		timeValue *= 60*1000; //min to ms
		calendar.setTimeInMillis(calendar.getTimeInMillis()+timeValue); 
		
		String result = sdf.format(calendar.getTime());
		// The raw bytes are appended in stored order, low byte first, beside the decoded date.
		result = result +" ("+ByteUtility.byteToHex(dateTimeString[0])+" "+ByteUtility.byteToHex(dateTimeString[1])+" "+ByteUtility.byteToHex(dateTimeString[2])+")";
		return result;
	}
	
	/**
	 * Refreshes the summary as present / capacity for each kind, e.g. update(3, 2, 1, 1) on a type
	 * 1 middle plane gives "3 / 112", "2 / 8", "1 / 4" and "1 / 2"; the trailing spaces pad each
	 * value label.
	 */
	public void update(int nodes,int power,int switch1,int cmm)
	{
		this.cont_node.setText(nodes+" / "+totalNodes+"  ");
		this.cont_power.setText(power+" / "+totalPS+"  ");
		this.cont_switch.setText(switch1+" / "+totalSwitch+"  ");
		this.cont_cmm.setText(cmm+" / "+totalCMM+"  ");
	}
		

}
