// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.traps.BaseTrap;

/**
 * Told by a Receiver about each trap it has received.
 */
public interface TrapReceiverListener {

	void action(BaseTrap trap);
}
