// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

/**
 * A request that HostManager.run carries out on every managed host. Both record commands are
 * one, so a caller can pick either of them in one expression.
 */
public interface Command {
}
