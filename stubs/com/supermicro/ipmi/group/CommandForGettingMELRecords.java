// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

/**
 * Reads the maintenance event records (MEL) of each host; HostManager puts them in
 * Host.melRecords.
 */
public class CommandForGettingMELRecords implements Command {
}
