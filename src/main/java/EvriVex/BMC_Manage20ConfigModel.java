package EvriVex;

/**
 * Configuration model of the SNMP notification tab. Notifications_SNMP declares one but never
 * reads or sets it, so it holds nothing.
 */
public class BMC_Manage20ConfigModel {
}
