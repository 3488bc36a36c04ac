// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.IPMISELCommand;
import com.supermicro.ipmi.SDRInfo;
import com.supermicro.ipmi.SELInfo;
import com.supermicro.ipmi.SELRecord;
import com.supermicro.redfish.RedfishHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the health event records (SEL) of each host; HostManager puts them in Host.selRecords.
 * A board before X12 (by its system GUID) is read over IPMI: its SDR sensor names, product ID and
 * SEL records. A later board is read from its Redfish system log, one row per entry: host, IP,
 * severity, time, sensor type, sensor, description.
 */
public class CommandForGettingSELRecords implements Command {

	public void execute(Host host, IPMIInterfaceConfig config, IPMIInterface session) throws Exception {
		host.isBeforeX12 = IPMIMessagingCommand.isBeforeX12(new IPMIMessagingCommand(session).getSystemGUID());
		if (!host.isBeforeX12) {
			RedfishHttpUtils utils = new RedfishHttpUtils();
			for (HashMap<String, String> entry : readLog(utils, config, "/redfish/v1/Systems/1/LogServices/Log1/Entries/")) {
				ArrayList<Object> row = new ArrayList<>();
				row.add(host.getHostname());
				row.add(host.getIp());
				row.add(entry.get("Severity"));
				row.add(utils.convertDatetimeFormat(entry.get("Created")));
				row.add(entry.containsKey("SensorType") ? entry.get("SensorType") : entry.get("OemSensorType"));
				row.add(entry.get("SensorNumber"));
				row.add(entry.get("Message") + " - " + entry.get("EntryCode"));
				host.selRecords.add(row);
			}
			return;
		}
		host.productID = new IPMIOEMCommand(session).getProductID();
		if (host.productID == null)
			host.productID = new byte[2];
		// the sensor names of the records are looked up in the SDRs read here
		IPMISDRCommand sdr = new IPMISDRCommand(session);
		SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();
		if (sdrInfo != null)
			sdr.getSDRs(sdrInfo.getRecordCount());
		IPMISELCommand sel = new IPMISELCommand(session);
		SELInfo info = sel.getSELInfoModal();
		if (info == null)
			throw new IOException("Get SEL failed");
		if (info.getLogEntries() == 0)
			return;
		ArrayList<SELRecord> records = sel.getSELEntries(info.getLogEntries());
		if (records == null)
			throw new IOException("Get SEL failed");
		host.selRecords.addAll(records);
	}

	/**
	 * The entries of the Redfish log at the path of the host that config names.
	 */
	static List<HashMap<String, String>> readLog(RedfishHttpUtils utils, IPMIInterfaceConfig config, String path) throws IOException {
		int status = utils.sendRedfishGet(config, "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + path);
		if (status != 200)
			throw new IOException("Redfish " + path + " answered " + status);
		return utils.getEntryList();
	}
}
