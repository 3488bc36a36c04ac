package EvriVex;

/**
 * The program's own definitions on top of the IPMI library's, so that GlobalDefine.BootDevice is
 * the same type in both packages.
 */
public class GlobalDefine extends com.supermicro.ipmi.GlobalDefine {

	/**
	 * Name of the root group of the device tree. It is set once at startup, before the tree is
	 * built.
	 */
	public static String IPMI_DOMAIN = "IPMI_Domain";
}
