// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

/**
 * Reads the health event records (SEL) of each host; HostManager puts them in Host.selRecords.
 */
public class CommandForGettingSELRecords implements Command {
}
