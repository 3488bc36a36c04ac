// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Transfers files kept by the controller.
 */
public class IPMIBMCFileCommand {

	private IPMIInterface ipmiInterface;

	public IPMIBMCFileCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Downloads the file of the given type and returns its content.
	 */
	public byte[] generalFileDownloadbyArray(byte fileType, boolean option1, boolean option2) throws IPMIException {
		throw new IPMIException("File download not available"); // GAP: flash
	}
}
