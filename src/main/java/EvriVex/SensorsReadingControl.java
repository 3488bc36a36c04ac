/*
 * Logs in to a server over IPMI using the address and credentials from a CSession, reads its
 * sensor data records as pipe-separated text, and sorts them into public lists of ReadingData by
 * sensor type before notifying the listener. setControlSession must run before getData. getData
 * opens the session, reads the records, closes the session and only then parses them. Each parse
 * starts by clearing all eight lists and then refills them, so readers see only the latest
 * snapshot.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIChassisCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SDRInfo;
import com.supermicro.ipmi.SessionControllerFactory;

import java.util.ArrayList;
import java.util.List;

public class SensorsReadingControl {

    /**
     * One parsed sensor record; threshold sensors use the five-argument constructor and leave
     * description null, the others use the four-argument one and leave both limits null.
     */
    public static class ReadingData {

        /**
         * Status codes taken from the record's status field: OK and Fail match case-insensitively,
         * and any other text maps to NONE.
         */
        public static final int SENSOR_STATUS_OK        = 0;
        public static final int SENSOR_STATUS_FAIL      = 1;
        public static final int SENSOR_STATUS_NONE      = 2;

        public int      sensorStatus;
        public String   sensorName;
        public String   sensorReading;
        public String   lowLimit;
        public String   highLimit;
        public String   description;

        public ReadingData(int sensorStatus, String sensorName, String sensorReading,String description)
        {
            this.sensorStatus       = sensorStatus;
            this.sensorName         = sensorName;
            this.sensorReading      = sensorReading;
            this.description        = description;
        }
        public ReadingData(int sensorStatus, String sensorName, String sensorReading,String lowLimit,String highLimit)
        {
            this.sensorStatus       = sensorStatus;
            this.sensorName         = sensorName;
            this.sensorReading      = sensorReading;
            this.lowLimit           = lowLimit;
            this.highLimit          = highLimit;
        }
    }

    /**
     * Result lists read by the listener after updateStatus. Types 1, 2 and 4 go to the
     * temperature, voltage and fan lists, and 5, 8 and 41 to physical security, power supply and
     * battery. Any other type goes to others1 when it carries thresholds or to others2 when it
     * does not.
     */
    public List<ReadingData>        tempReadings                = new ArrayList<ReadingData>();
    public List<ReadingData>        volReadings                 = new ArrayList<ReadingData>();
    public List<ReadingData>        fanReadings                 = new ArrayList<ReadingData>();
    public List<ReadingData>        batReadings                 = new ArrayList<ReadingData>();
    public List<ReadingData>        psuReadings                 = new ArrayList<ReadingData>();
    public List<ReadingData>        physicalSecurityReadings    = new ArrayList<ReadingData>();
    public List<ReadingData>        others1Readings             = new ArrayList<ReadingData>();
    public List<ReadingData>        others2Readings             = new ArrayList<ReadingData>();

    private IPMIInterfaceConfig interfaceConfig      = new IPMIInterfaceConfig();
    /**
     * Receives updateStatus(0) once a record list has been fully parsed.
     */
    private SensorsReadingInterface sensorsReadingListener	= null;

    public SensorsReadingControl(SensorsReadingInterface listener)
    {
        sensorsReadingListener = listener;
    }

    /**
     * Copies address, user and password from the session into the IPMI configuration used by the
     * next getData call; the session object itself is not kept.
     */
    public void setControlSession(CSession session)
    {
        interfaceConfig.setIp(session.SIP);
        interfaceConfig.setUserName(session.userID);
        interfaceConfig.setPassword(new String(session.UserPassword));
        // administrator privilege level
        interfaceConfig.setPrivilege((byte) 4);
        interfaceConfig.setSmcRAKP(session.isSMCRAKP);
    }

    public void getData()
    {
        // IPMI - Read SDRs from server
        IPMISDRCommand sdrCommand   = new IPMISDRCommand(null);
        // Opens the IPMI session; the messaging and chassis commands below reuse the interface of
        // sdrCommand.
        ISessionController controller = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, sdrCommand);
        IPMIMessagingCommand mCommand    = new IPMIMessagingCommand(sdrCommand.getIPMIInterface());
        // The GUID and the power state are both passed on to the record reader below; a failed
        // power query leaves lPowerStatus false.
        final byte[] systemGUID         = mCommand.getSystemGUID();
        boolean lPowerStatus            = false;

        try
        {
            final IPMIChassisCommand cCommand = new IPMIChassisCommand(sdrCommand.getIPMIInterface());
            lPowerStatus                = cCommand.isPowerOn();
        }
        catch(IPMIException e)
        {
            e.printStackTrace();
        }

        final SDRInfo info              =  sdrCommand.getSDRRepositoryInfoModal();

        // Without repository info nothing is read or parsed, so the lists keep their previous
        // contents and the listener is not called.
        if(info == null)
        {
            controller.closeSession();
            return;
        }

        List<String> list               = new ArrayList<String>();

        try
        {
            // If the record read throws IPMIException, nothing is added, so parsing goes on with
            // an empty list, clears every result list and still notifies the listener; any other
            // exception ends the call without parsing.
            list.addAll(sdrCommand.getSDRBuffer(info.getRecordCount(), false, lPowerStatus, systemGUID));
        }
        catch(IPMIException e)
        {

        } catch (Exception e) {
            System.out.println("Get SDR failed:" +e.getMessage());
            controller.closeSession();
            return;
        }

        // The session is closed before parsing, which only needs the strings already copied into
        // list.
        controller.closeSession();
        sdrStringHandler(list);

    }

    /**
     * Each string is split on the pipe into type, status and name, followed either by reading, low
     * limit and high limit (six or more fields) or by a single description field.
     */
    private void sdrStringHandler(List<String> SDRList)
    {
        tempReadings.clear();
        volReadings.clear();
        fanReadings.clear();
        batReadings.clear();
        psuReadings.clear();
        others1Readings.clear();
        others2Readings.clear();
        physicalSecurityReadings.clear();

        for(String str: SDRList)
        {
            // The pipe is escaped because a bare | is regex alternation; split also drops trailing
            // empty fields, which lowers the field count.
            String []resultSet          = str.split("\\|");

            // A record with fewer than two fields stops the whole loop, so later records are not
            // parsed and the listener is not notified.
            if(resultSet.length < 2)
                return;

            // A record without a name is skipped; one without a description gets an empty one.
            if(resultSet.length < 3)
                continue;

            final String statusStr      = resultSet[1].trim();
            // Removes the first index of one to five digits in parentheses followed by a space,
            // e.g. "(12) CPU Temp" becomes "CPU Temp".
            final String name           = resultSet[2].trim().replaceFirst("\\([0-9]{1,5}\\) ", "");
            String reading              = null;
            String ll                   = null;
            String hl                   = null;
            String description          = null;
            // A type field that is not a decimal integer throws NumberFormatException, which
            // propagates out of getData because the parse runs outside its try blocks.
            final int sensorType        = Integer.valueOf(resultSet[0].trim());
            int sensorStatus;

            if(statusStr.equalsIgnoreCase("OK"))
                sensorStatus = ReadingData.SENSOR_STATUS_OK;
            else if(statusStr.equalsIgnoreCase("Fail"))
                sensorStatus = ReadingData.SENSOR_STATUS_FAIL;
            else
                sensorStatus = ReadingData.SENSOR_STATUS_NONE;

            // Worked case: "1|OK|(4) CPU Temp|45|5|90" has six fields, so reading 45, low 5 and
            // high 90 are kept, status becomes OK, and the record lands in tempReadings under the
            // name "CPU Temp".
            if(resultSet.length > 5)
            {
                // has thresholds
                reading = resultSet[3].trim();
                ll      = resultSet[4].trim();
                hl      = resultSet[5].trim();
            }
            else
            {
                // With three fields the description is empty; with four or five it is field 3, and
                // any fifth field is ignored.
                description = resultSet.length > 3 ? resultSet[3].trim() : "";
            }

            // Threshold types get a null reading and null limits when the record had no
            // thresholds; description-only types pass reading, which is null unless the record had
            // thresholds.
            if(sensorType == 1)
                tempReadings.add(new ReadingData(sensorStatus, name, reading, ll, hl));
            else if(sensorType == 2)
                volReadings.add(new ReadingData(sensorStatus, name, reading, ll, hl));
            else if(sensorType == 4)
                fanReadings.add(new ReadingData(sensorStatus, name, reading, ll, hl));
            else if(sensorType == 5)
                physicalSecurityReadings.add(new ReadingData(sensorStatus, name, reading, description));
            else if(sensorType == 8)
                psuReadings.add(new ReadingData(sensorStatus, name, reading, description));
            else if(sensorType == 41)
                batReadings.add(new ReadingData(sensorStatus, name, reading, description));
            else
            {
                // Types not listed above are sorted by whether thresholds were present, matching
                // the two constructors.
                if(resultSet.length > 5)
                    others1Readings.add(new ReadingData(sensorStatus, name, reading, ll, hl));
                else
                    others2Readings.add(new ReadingData(sensorStatus, name, reading, description));
            }
        }

        // update UI
        sensorsReadingListener.updateStatus(0);
    }
}
