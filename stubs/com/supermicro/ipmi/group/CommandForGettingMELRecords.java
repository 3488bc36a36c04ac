// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMELCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.redfish.RedfishHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the maintenance event records (MEL) of each host; HostManager puts them in
 * Host.melRecords, one row per entry: host, IP, severity, time, interface, user, source,
 * description. A board before X12 (by its system GUID) is read over IPMI, whose log has no
 * severity; a later board from its Redfish manager log.
 */
public class CommandForGettingMELRecords implements Command {

	public void execute(Host host, IPMIInterfaceConfig config, IPMIInterface session) throws Exception {
		host.isBeforeX12 = IPMIMessagingCommand.isBeforeX12(new IPMIMessagingCommand(session).getSystemGUID());
		if (!host.isBeforeX12) {
			RedfishHttpUtils utils = new RedfishHttpUtils();
			for (HashMap<String, String> entry : CommandForGettingSELRecords.readLog(utils, config,
					"/redfish/v1/Managers/1/LogServices/Log1/Entries/")) {
				ArrayList<Object> row = new ArrayList<>();
				row.add(host.getHostname());
				row.add(host.getIp());
				row.add(entry.get("Severity"));
				row.add(utils.convertDatetimeFormat(entry.get("Created")));
				row.add(entry.get("Oem/Supermicro/Interface"));
				row.add(entry.get("Oem/Supermicro/User"));
				row.add(entry.get("Oem/Supermicro/Source"));
				row.add(entry.get("Message"));
				host.melRecords.add(row);
			}
			return;
		}
		IPMIMELCommand mel = new IPMIMELCommand(session);
		if (!mel.update())
			throw new IOException("MEL parser get errors");
		// an IPMI row is event number, time, interface, user, source, description
		for (Object[] entry : mel.getEntryArrayList()) {
			ArrayList<Object> row = new ArrayList<>();
			row.add(host.getHostname());
			row.add(host.getIp());
			row.add("");
			for (int i = 1; i < entry.length; i++)
				row.add(entry[i]);
			host.melRecords.add(row);
		}
	}
}
