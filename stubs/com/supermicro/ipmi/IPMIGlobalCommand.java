// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Global commands of the application network function.
 */
public class IPMIGlobalCommand {

	private IPMIInterface ipmiInterface;

	public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get Device ID. Returns null when there is no reply.
	 */
	public DeviceInfo getDevice() {
		byte[] d;
		try {
			d = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x01, null).data;
		} catch (IPMIException e) {
			return null;
		}
		DeviceInfo info = new DeviceInfo();
		info.firmwareRevision1 = (byte) (d[2] & 0x7F);
		info.firmwareRevision2 = d[3];
		info.IPMIVersion = (byte) (d[4] & 0x0F);
		info.productID = java.util.Arrays.copyOfRange(d, 9, 11);
		// the four auxiliary bytes are optional; when present they extend the firmware version
		info.usingAuxiliaryFWVesion = d.length >= 15;
		info.auxiliaryFirmwareRevisionInfo = info.usingAuxiliaryFWVesion ? java.util.Arrays.copyOfRange(d, 11, 15) : new byte[0];
		return info;
	}

	/**
	 * Cold Reset of the controller.
	 */
	public void coldReset() {
		try {
			ipmiInterface.sendCommand((byte) 0x06, (byte) 0x02, null);
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Cold reset failed: " + e.getMessage());
		}
	}
}
