/*
 * Keeps the device properties file in memory as a list of raw lines and answers queries by cutting
 * each line at its '=', ':', ';' and '|' characters. LoadFromFile must run first, because every
 * other method reads or edits TextFromFile. The add, delete, join and modify methods change lines
 * in memory only and mark the configuration as updated through EvriVex_2. SaveToFile then writes
 * all lines back and clears the changed flag. Lookups from a device name to its IP are cached in
 * hostnameToIP, and deleteDevice and modifyDevice adjust that cache.
 */
package EvriVex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

// Line formats in the properties file:
//   group:  !groupName=member1;member2:description
//   device: deviceName=ip:description[:layout]

public class DeviceFile {

    private Vector GroupName;
    private Vector[][] GroupMember;
    /**
     * Holds one entry per file line in file order. Lookups return the first line that matches, so
     * the order decides which of two duplicate names wins.
     */
    private Vector TextFromFile = new Vector(20);
    /**
     * Caches device name to IP string. An entry is filled on the first hostnameToIP lookup and is
     * not refreshed when the lines change, except by deleteDevice and modifyDevice.
     */
    private TreeMap hostnameToIP = new TreeMap();

    //Read text from file to TextFromFile vector
    public void LoadFromFile(String filename) {
        //If file doesn't eixist, create a empty file.
        File f = new File(filename + ".properties");
        // A missing file is created empty, so a first run starts with no devices instead of
        // failing.
        if (!f.exists()) {
            try {

                f.createNewFile();
            } catch (IOException e) {
                System.err.println();
                System.err.println("Can't create the properties file that contains the IPMI devices information.");
                System.err.println("Please check your file access rights.");
                System.err.println();
                System.exit(1);
            }
        }

        String line;

        try {
            // Clearing first makes a second load replace the lines rather than add to them.
            TextFromFile.removeAllElements();
            FileReader fr = new FileReader(filename + ".properties");
            BufferedReader br = new BufferedReader(fr);
            int lineCount = 0;
            while ((line = br.readLine()) != null) {
                TextFromFile.addElement(line);
            }
            fr.close();
        } catch (IOException e) {
            System.err.println();
            System.err.println("Can't find the properties file that contains the IPMI devices information.");
            System.err.println("Its name should be IPMIView.properties");
            System.err.println();
            // Both failure paths end the whole JVM with status 1 instead of returning an error to
            // the caller.
            System.exit(1);
        }

    }

    public boolean SaveToFile(String filename) {
        try {
            // Overwrites the whole file with the in-memory lines, so anything changed on disk
            // since the last load is lost.
            FileWriter fw = new FileWriter(filename + ".properties");
            PrintWriter pw = new PrintWriter(fw);
            for (int i = 0; i < TextFromFile.size(); i++) {
                pw.println((TextFromFile.get(i)).toString() + "");
            }
            // PrintWriter never throws on write errors. checkError flushes and reports them, and
            // it is turned into an IOException here so the method returns false.
            if (pw.checkError()) {
                pw.close();
                throw new IOException();
            }
            fw.close();
            // configurationChanged is a static flag on EvriVex_2. It is cleared only after a
            // successful write, so a failed save leaves the configuration marked as changed.
            EvriVex_2.getInstance();
            EvriVex_2.configurationChanged = false;
        } catch (IOException e) {
            System.err.println();
            System.err.println("Can't save to file!");
            System.err.println();
            return false;
        }
        return true;
    }


    /* Stores the layout string as the last field of the device's line
     * and saves the file.
     */
    public void SaveLayoutToFile(String filename, String IPAddress, String jsonString) {
        //Get record
        String record = null;
        Object dupChkTemp = null;
        //get start and end position of the device
        int pos1, pos2, pos3;
        // The loop matches the first line that begins with the given value followed by '=', which
        // is the device-name position. If nothing matches, nothing is changed or saved.
        for (int i = 0; i < TextFromFile.size(); i++) {
            dupChkTemp = TextFromFile.get(i);
            if (dupChkTemp.toString().startsWith(IPAddress + "=")) {

                pos1 = dupChkTemp.toString().indexOf('=');
                pos2 = dupChkTemp.toString().indexOf(':', pos1 + 1);
                if (pos2 > pos1) { // has number, have description
                    pos3 = dupChkTemp.toString().indexOf(':', pos2 + 1);
                    if (pos3 > pos2) {
                        TextFromFile.set(i, dupChkTemp.toString().substring(0, pos3 + 1) + jsonString);
                    } else {
                        TextFromFile.set(i, dupChkTemp.toString().substring(0) + ":" + jsonString);
                    }

                } else {
                    TextFromFile.set(i, dupChkTemp.toString().substring(0) + "::" + jsonString);
                }
                // Each layout change is written to disk at once, unlike the other mutators, which
                // leave saving to the caller.
                SaveToFile(filename);
                return;
            }
        }

    }

    /*
     * Returns the IP of a device. Results are cached in the hostnameToIP map;
     * on a cache miss the loaded lines are searched and the result is stored.
     */

    public String hostnameToIP(String node) {
        // A cached hit skips the scan entirely, even if the line has been edited since the entry
        // was stored.
        if (hostnameToIP.containsKey(node)) {
            return (String) hostnameToIP.get(node);
        }

        String record = null;
        String ip = null;

        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            if (record.startsWith(node + "=")) {
                int pos1, pos2;
                pos1 = record.indexOf('=');
                // For "name=ip:description", the last ':' ends the IP.
                pos2 = record.lastIndexOf(':');

                if (record.contains("|")) {
                    pos2 = record.substring(0, pos2).lastIndexOf(':');
                }

                ip = record.substring(pos1 + 1, pos2);
                hostnameToIP.put(node, ip);
                return ip;
            }
        }
        // An unknown name returns null and is not cached, so each miss scans again.
        return ip;
    }

    /* This method should work as split() method, break a string into 
       a serial of strings devided with ";". */

    protected static Vector parseList(String mem) {
        String workStr = mem;
        Vector members = new Vector(10);
        // StringTokenizer drops empty tokens, so "a;;b" gives [a, b] and an empty string gives an
        // empty vector.
        StringTokenizer tokenizer = new StringTokenizer(workStr, ";");
        while (tokenizer.hasMoreTokens()) {
            members.addElement(tokenizer.nextToken());
        }
        return members;
    }

    /*
     * Get device from file, one device.
     */
    public Vector getDevice(String node) {
        Vector device = new Vector(20);
        int pos1, pos2;
        String record = null;

        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            // Group lines start with '!', so a plain device name only matches device lines.
            if (record.startsWith(node + "=")) {
                pos1 = record.indexOf('=');
                if (record.contains("|")) {
                    pos2 = record.lastIndexOf(':');
                    int pos3 = record.substring(0, pos2).lastIndexOf(':');
                    device.addElement(record.substring(0, pos1));
                    device.addElement(record.substring(pos1 + 1, pos3));
                    device.addElement(record.substring(pos3 + 1, pos2));
                    device.addElement(record.substring(pos2 + 1, record.length()));
                } else {
                    // With no layout, the last ':' separates IP from description, and the fourth
                    // element is an empty string.
                    pos2 = record.lastIndexOf(':');
                    device.addElement(record.substring(0, pos1));
                    device.addElement(record.substring(pos1 + 1, pos2));
                    device.addElement(record.substring(pos2 + 1, record.length()));
                    device.addElement("");
                }
                return device;
            }
        }
        // An unknown device gives an empty vector rather than null.
        return device;
    }

    /*
     * Get devices in a group, only name, no ip and description.
     * 
     * If groupName equal IPMI_DOMAIN or not provided, then just retrieve all non group devices. 
     */
    public Vector getDeviceVector(String groupName) {

        Vector group = new Vector(20);
        int pos1, pos2;
        String record = null;
        // The domain branch collects the text before '=' of every line that is not a group line.
        // The comparison with IPMI_DOMAIN here checks reference identity, not equals.
        if (groupName == null || groupName == GlobalDefine.IPMI_DOMAIN) {
            for (int i = 0; i < TextFromFile.size(); i++) {
                record = TextFromFile.get(i).toString();
                if (!record.startsWith("!"))
                {
                    pos1 = record.indexOf('=');
                    group.addElement(record.substring(0, pos1));
                }
            }
        } else {
            for (int i = 0; i < TextFromFile.size(); i++) {
                record = TextFromFile.get(i).toString();
                // Only the first group line with this name is used. For "!lab=a;b:test", the
                // members are [a, b].
                if (record.startsWith("!" + groupName + "=")) {
                    pos1 = record.indexOf('=');
                    pos2 = record.indexOf(':', pos1 + 1);
                    if (pos2 > pos1) {
                        record = record.substring(pos1 + 1, pos2);
                    } else {
                        record = record.substring(pos1 + 1);
                    }
                    return parseList(record);
                }
            }
        }
        // An unknown group name gives an empty vector.
        return group;
    }

    /*
     * Get group names, each followed by its description.
     */
    public Vector getGroupVector(String groupName) {

        Vector group = new Vector(20);
        int pos1, pos2;
        String record = null;

        // The result is a flat list of pairs, group name then description, so its size is twice
        // the number of groups. For "!lab=a;b:test", it adds "lab" and "test".
        if (groupName == null || groupName.equals(GlobalDefine.IPMI_DOMAIN)) {
            for (int j = 0; j < TextFromFile.size(); j++) {
                record = TextFromFile.get(j).toString();
                if (record.startsWith("!")) {
                    pos1 = record.indexOf('=');
                    pos2 = record.indexOf(':', pos1 + 1);
                    if (pos2 > pos1) {
                        // substring(1, pos1) drops the leading '!' from the group name.
                        group.addElement(record.substring(1, pos1));
                        group.addElement(record.substring(pos2 + 1, record.length()));
                    } else {
                        group.addElement(record.substring(1, pos1));
                        group.addElement("");
                    }
                }
            }
        } else {
            for (int i = 0; i < TextFromFile.size(); i++) {
                record = TextFromFile.get(i).toString();
                if (record.startsWith("!" + groupName + "=")) {
                    pos1 = record.indexOf('=');
                    pos2 = record.indexOf(':', pos1 + 1);
                    if (pos2 > pos1) {
                        group.addElement(record.substring(1, pos1));
                        group.addElement(record.substring(pos2 + 1, record.length()));
                    } else {
                        group.addElement(record.substring(1, pos1));
                        group.addElement("");
                    }
                    // A named group returns only its own pair, or an empty vector if no line
                    // matches.
                    return group;
                }
            }
        }

        return group;
    }

    public void addGroup(String groupName, String description) {
        // A new group starts with an empty member list, "!name=:description". Existing names are
        // not checked, and the line reaches disk only on the next SaveToFile.
        TextFromFile.addElement("!" + groupName + "=" + ":" + description);
        EvriVex_2.getInstance().setConfigurationUpdated();
    }

    public void addDevice(String deviceName, String IP, String description) {
        // New devices are written without a layout field, as "name=ip:description".
        TextFromFile.addElement(deviceName + "=" + IP + ":" + description);
        EvriVex_2.getInstance().setConfigurationUpdated();
    }

    public void deleteGroup(String groupName) {
        // The domain pseudo-group cannot be deleted. Only the first matching group line is
        // removed, and the devices it listed keep their own lines.
        if (groupName == null || groupName.equals(GlobalDefine.IPMI_DOMAIN)) {
            return;
        }

        String record = null;

        if (groupName == null) {
            return;
        }
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            if (record.startsWith("!" + groupName + "=")) {
                TextFromFile.remove(i);
                EvriVex_2.getInstance().setConfigurationUpdated();
                return;
            }
        }
    }

    // Start index of the member equal to name in a group line's member list, or -1.
    private static int memberIndex(String record, String name) {
        // The member list runs from just after '=' up to the first ':', or to the end of the line
        // if there is none.
        int start = record.indexOf('=') + 1;
        int end = record.indexOf(':', start);
        if (end < 0) {
            end = record.length();
        }
        // Comparing whole ';'-separated tokens avoids prefix matches. In "!g=ab;a:d", the token
        // "ab" fails and "a" matches, so the result is 6.
        while (start <= end) {
            int next = record.indexOf(';', start);
            if (next < 0 || next > end) {
                next = end;
            }
            // An empty list such as "!g=:d" yields one empty token, which matches only an empty
            // name.
            if (record.substring(start, next).equals(name)) {
                return start;
            }
            start = next + 1;
        }
        return -1;
    }

    /**
     * Prints each line with its index to standard output.
     */
    public void dump() {
        for (int i = 0; i < TextFromFile.size(); i++) {
            System.out.println(i + " " + TextFromFile.get(i).toString());
        }
    }

    /**
     * Adds the device to the end of the first group line with this name. Membership is not checked
     * first. The domain pseudo-group and null are ignored.
     */
    public void joinGroup(String groupName, String deviceName) {
        if (groupName == null || groupName.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
            return;
        }

        String record = null;
        int pos1, pos2;
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            if (record.startsWith("!" + groupName + "=")) {
                pos1 = record.indexOf('=');
                pos2 = record.indexOf(':', pos1 + 1);
                // The member list ends at a ':'. An empty list gives "!g=:d" to "!g=dev:d", and a
                // non-empty one gives "!g=a:d" to "!g=a;dev:d".
                if (pos2 > pos1) {
                    if (record.charAt(pos2 - 1) == '=') {
                        TextFromFile.set(i, record.substring(0, pos2) + deviceName + record.substring(pos2));
                    } else {
                        TextFromFile.set(i, record.substring(0, pos2) + ";" + deviceName + record.substring(pos2));
                    }
                } else {
                    // With no ':', the line gains one. "!g=" becomes "!g=dev:", and "!g=a" becomes
                    // "!g=a;dev:".
                    if (record.charAt(record.length() - 1) == '=') {
                        TextFromFile.set(i, record + deviceName + ":");
                    } else {
                        TextFromFile.set(i, record + ";" + deviceName + ":");
                    }

                }
                EvriVex_2.getInstance().setConfigurationUpdated();
                return;
            }
        }
    }

    public void disjoinGroup(String groupName, String deviceName) {
        if (groupName == null || groupName.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
            return;
        }

        String record = null;
        int pos1, pos2;
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            if (record.startsWith("!" + groupName + "=")) {
                // pos1 is where the member starts, or -1 when the device is not in this group.
                pos1 = memberIndex(record, deviceName);
                if (pos1 >= 0) {
                    // If a ';' follows, the member and that ';' are cut. Removing a from
                    // "!g=a;b:d" gives "!g=b:d".
                    pos2 = record.indexOf(";", pos1 + 1);
                    if (pos2 > 0) {
                        TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2 + 1));
                    } else {
                        pos2 = record.indexOf(":", pos1 + 1);
                        if (pos2 > 0) {
                            // For the last member, the ';' before it is cut too unless it is the
                            // first member. Removing b from "!g=a;b:d" gives "!g=a:d", and
                            // removing a from "!g=a:d" gives "!g=:d".
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1) + record.substring(pos2));
                            }
                        } else {
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1));
                            }
                        }
                    }
                }
                // The updated flag is set whenever the group line is found, even if the device was
                // not a member.
                EvriVex_2.getInstance().setConfigurationUpdated();
                return;
            }
        }
    }

    public void deleteDevice(String deviceName, String IP, String description) {
        // The cached IP for this name is dropped before the line goes.
        if (hostnameToIP.containsKey(deviceName)) {
            hostnameToIP.remove(deviceName);
        }
        String record = null;
        int pos1, pos2;
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            // The device line is matched by name and IP together, either bare or followed by ':'.
            // Only the first match is removed.
            if (record.compareTo(deviceName + "=" + IP) == 0 || record.startsWith(deviceName + "=" + IP + ":")) {
                TextFromFile.remove(i);
                EvriVex_2.getInstance().setConfigurationUpdated();
                break;
            }
        }

        //remove the device from the groups
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            // Every group line is then edited with the same cutting rules as disjoinGroup.
            // memberIndex finds one occurrence, so at most one entry per group is removed.
            if (record.startsWith("!")) {
                pos1 = memberIndex(record, deviceName);
                if (pos1 >= 0) {
                    pos2 = record.indexOf(";", pos1 + 1);
                    if (pos2 > 0) {
                        TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2 + 1));
                    } else {
                        pos2 = record.indexOf(":", pos1 + 1);
                        if (pos2 > 0) {
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1) + record.substring(pos2));
                            }
                        } else {
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1));
                            }
                        }
                    }
                }
                // The flag is set for each group line visited, whether or not it listed the
                // device.
                EvriVex_2.getInstance().setConfigurationUpdated();
            }
        }


    }

    public void modifyDevice(String newDevice, String newIP, String newDescription, String oldDevice, String oldIP, String oldDescription) {
        // The cache is updated only when the new name already has an entry. An entry under the old
        // name is left as it is.
        if (hostnameToIP.containsKey(newDevice)) {
            hostnameToIP.put(newDevice, newIP);
        }


        String record = null;
        int pos1, pos2, pos3, pos4;
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            // Lines are matched by prefix on old name, IP and description, and every matching line
            // is rewritten, since the loop does not stop at the first.
            if (record.startsWith(oldDevice + "=" + oldIP + ":" + oldDescription)) {
                pos1 = record.indexOf(':');
                pos2 = record.lastIndexOf(':');
                if (record.contains("|")) {
                    String jsonString = record.substring(pos2 + 1, record.length());
                    TextFromFile.set(i, newDevice + "=" + newIP + ":" + newDescription + ":" + jsonString);
                } else {
                    TextFromFile.set(i, newDevice + "=" + newIP + ":" + newDescription);
                }
                EvriVex_2.getInstance().setConfigurationUpdated();
            }
        }

        //delete from Group
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            // Each group that lists the old name has it removed. joinGroup then adds the new name
            // to the end of that group's list, so its position changes. "!g=a;b:d" with a renamed
            // to x becomes "!g=b;x:d".
            if (record.startsWith("!")) {
                pos3 = record.indexOf("=");
                pos1 = memberIndex(record, oldDevice);
                if (pos1 > pos3 & pos1 >= 0) {
                    pos2 = record.indexOf(";", pos1 + 1);

                    if (pos2 > 0) {
                        TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2 + 1));
                    } else {
                        pos2 = record.indexOf(":", pos1 + 1);
                        if (pos2 > 0) {
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1) + record.substring(pos2));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1) + record.substring(pos2));
                            }
                        } else {
                            if (record.charAt(pos1 - 1) == '=') {
                                TextFromFile.set(i, record.substring(0, pos1));
                            } else {
                                TextFromFile.set(i, record.substring(0, pos1 - 1));
                            }
                        }
                    }
                    //join new device
                    joinGroup(record.substring(1, record.indexOf("=")), newDevice);
                }
                // As in deleteDevice, the flag is set for every group line visited.
                EvriVex_2.getInstance().setConfigurationUpdated();
            }
        }
    }

    public void modifyGroup(String newGroup, String newDescription, String oldGroup, String oldDescription) {
        // Renaming to the domain pseudo-group is refused. The old group name is not checked.
        if (newGroup == null || newGroup.equals(GlobalDefine.IPMI_DOMAIN)) {
            return;
        }

        String record = null;
        int pos1, pos2;
        if (newGroup == null) {
            return;
        }
        for (int i = 0; i < TextFromFile.size(); i++) {
            record = TextFromFile.get(i).toString();
            if (record.startsWith("!" + oldGroup + "=")) {
                pos1 = record.indexOf('=');
                pos2 = record.indexOf(':', pos1 + 1);
                // The member list is kept, and the name and description are replaced.
                // "!lab=a;b:old" becomes "!new=a;b:desc".
                if (pos2 > pos1) {
                    TextFromFile.set(i, "!" + newGroup + "=" + record.substring(pos1 + 1, pos2) + ":" + newDescription);
                } else {
                    // A group line with no ':' gains one. "!lab=a" becomes "!new=a:desc".
                    TextFromFile.set(i, "!" + newGroup + "=" + record.substring(pos1 + 1, record.length()) + ":" + newDescription);
                }
                EvriVex_2.getInstance().setConfigurationUpdated();
                return;
            }
        }
    }

    /*
     * Search the hostname by ip address.
     * If not found, return null
     */
    public static String getHostnameByIP(String ip) {
        // A null address returns null without reading the file.
        if (ip == null) {
            return null;
        }

        // Each call reads a fresh copy of the fixed properties file from disk, so no cache carries
        // over between calls.
        DeviceFile df = new DeviceFile();
        df.LoadFromFile("IPMIView");

        Vector devices = df.getDeviceVector(null);

        // Scans every device name in file order and returns the first whose IP equals the given
        // string. This resolves each name through hostnameToIP, which fills the new instance's
        // cache.
        for (int i = 0; i < devices.size(); i++) {
            if (df.hostnameToIP(devices.get(i).toString()).equals(ip)) {
                return devices.get(i).toString();
            }
        }

        return null;
    }

    /**
     * Runs several lookups of fixed addresses against the file on disk and prints each name found,
     * or null.
     */
    public static void main(String[] args) {
        String hostname = DeviceFile.getHostnameByIP("192.168.12.125");
        System.out.println("hostname = " + hostname);
        hostname = DeviceFile.getHostnameByIP("192.168.12.173");
        System.out.println("hostname = " + hostname);
        hostname = DeviceFile.getHostnameByIP("192.168.12.126");
        System.out.println("hostname = " + hostname);
        hostname = DeviceFile.getHostnameByIP("192.168.12.125");
        System.out.println("hostname = " + hostname);
        hostname = DeviceFile.getHostnameByIP("192.168.12.124");
        System.out.println("hostname = " + hostname);
        hostname = DeviceFile.getHostnameByIP("192.168.23.95");
        System.out.println("hostname = " + hostname);
    }
}
