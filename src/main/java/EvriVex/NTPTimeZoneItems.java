/*
 * Holds a fixed, ordered list of 39 UTC offsets, stored as sign plus four digits (for example
 * "+0530"), from -1200 to +1400. Callers map between list indexes, stored values and a display
 * form with a colon. The display conversions assume at least five characters in sign-HH-MM order.
 */
package EvriVex;

import java.util.ArrayList;

public class NTPTimeZoneItems{

	private ArrayList<String> items = new ArrayList<String>();
	
	private final String PREFIX = "UTC";
	
	public NTPTimeZoneItems(){		
		
		items.add("-1200");
		items.add("-1100");
		items.add("-1000");
		items.add("-0930");
		items.add("-0900");
		items.add("-0800");
		items.add("-0700");
		items.add("-0600");
		items.add("-0500");
		items.add("-0430");
		items.add("-0400");
		items.add("-0330");
		items.add("-0300");
		items.add("-0230");
		items.add("-0200");
		items.add("-0100");
		items.add("+0000");
		items.add("+0100");
		items.add("+0200");
		items.add("+0300");
		items.add("+0330");
		items.add("+0400");
		items.add("+0430");
		items.add("+0500");
		items.add("+0530");
		items.add("+0545");
		items.add("+0600");
		items.add("+0630");
		items.add("+0700");
		items.add("+0800");
		items.add("+0900");
		items.add("+0930");
		items.add("+1000");
		items.add("+1030");
		items.add("+1100");
		items.add("+1130");
		items.add("+1200");
		items.add("+1300");
		items.add("+1400");
	}
	
	
	
	/**
	 * Returns the list itself, so changes made by a caller also change later lookups.
	 */
	public ArrayList<String> getItems(){
		return items;
	}
	
	/**
	 * Removes the first colon before searching, so both "+05:30" and "+0530" give index 24. Null,
	 * empty or unknown values give -1.
	 */
	public int getItemIndex(String str){
		if(str==null || str.length()<=0)
			return -1;
		String str1 = str;
		if(str1.contains(":")){
			str1=str1.replaceFirst(":", "");
		}
		return items.indexOf(str1);
	}
	
	public String getItemValue(int index,boolean displayFormat){
		if(index<0 || index>=items.size())
			return null;
		if(displayFormat){
			String tmp = items.get(index);
			// Inserts a colon after the sign and hours: "+0530" becomes "+05:30".
			return tmp.substring(0,3)+":"+tmp.substring(3,5);
		}else
			return items.get(index);
	}
	
	/**
	 * Adds the UTC prefix, so "+0530" becomes "UTC+05:30". Null gives an empty string, and input
	 * shorter than five characters throws StringIndexOutOfBoundsException.
	 */
	public String getDispalyFormat(String str){
		
		if(str!=null)
			return PREFIX+str.substring(0,3)+":"+str.substring(3,5);
		else 
			return "";
	}
	
}
