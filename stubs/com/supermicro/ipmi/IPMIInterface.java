// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * A link to one management controller over which the command classes send their requests.
 */
public interface IPMIInterface {
}
