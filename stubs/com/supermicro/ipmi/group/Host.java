// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import java.util.ArrayList;
import java.util.List;

/**
 * One managed host and the records last read from it. selRecords holds SELRecord objects when
 * isBeforeX12 is set and ready row lists (ArrayList) otherwise; melRecords holds row lists.
 */
public class Host {

	public boolean isBeforeX12;

	public byte[] productID;

	public List<Object> selRecords = new ArrayList<>();

	public List<Object> melRecords = new ArrayList<>();

	private String hostname;

	private String ip;

	public Host(String hostname, String ip) {
		this.hostname = hostname;
		this.ip = ip;
	}

	public String getHostname() {
		return hostname;
	}

	public String getIp() {
		return ip;
	}
}
