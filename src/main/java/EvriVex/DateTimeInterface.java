package EvriVex;

/**
 * Listener of IPMIDateTimeControl. The value is the NTP attributes with status 0, the remaining
 * tries (Integer) with status 4 while a save is checked, and otherwise null.
 */
public interface DateTimeInterface {

	public void updateStatus(int status, Object value);
}
