/*
 * Keeps string settings in a java.util.Properties file on disk. The constructor makes sure the
 * directory and an empty file exist. Each read or write reopens the file, so no settings are
 * cached in memory. setProperty and removeProperty load the whole file, change one key and write
 * it all back; getProperty loads it and returns one value. I/O errors are printed to standard
 * output rather than thrown.
 */
package EvriVex;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigAccessor {
    /**
     * Full path: the directory joined with the given name, not the bare name.
     */
    private String fileName;

    public String getPath() {
	return path;
    }

    public String getFileName() {
	return fileName;
    }

    private String path;

    /**
     * Set by the first getInstance call of any overload; later arguments are ignored and the same
     * object is returned.
     */
    private static ConfigAccessor instance = null;

    public ConfigAccessor(String filePath, String name) {
	path = filePath;
	fileName = filePath + File.separator + name;
	File path = new File(this.path);
	File file = new File(fileName);
	if (!path.isDirectory()) {
	    path.mkdirs();
	}
	if (!file.isFile()) {
	    createFile(file);
	}
    }

    public static ConfigAccessor getInstance() {
	if (instance == null) {
	    instance = new ConfigAccessor(".\\", "msr2.ini");
	}
	return instance;
    }

    public static ConfigAccessor getInstance(String path, String fileName) {
	if (instance == null) {
	    instance = new ConfigAccessor(path, fileName);
	}
	return instance;
    }

    public static ConfigAccessor getInstance(String fileName) {
	if (instance == null) {
	    instance = new ConfigAccessor(".", fileName);
	}
	return instance;
    }

    /**
     * Opening and closing an output stream leaves an empty file.
     */
    private void createFile(File f) {
	try {
	    FileOutputStream out = new FileOutputStream(f);
	    DataOutputStream wr = new DataOutputStream(out);
	    wr.close();
	    out.close();
	} catch (FileNotFoundException ex) {
	    System.out.println(ex.toString());
	} catch (IOException ex) {
	    System.out.println(ex.toString());
	}
    }

    public void removeProperty(String key) {
	try {
	    File file = new File(this.fileName);
	    Properties p = new Properties();
	    FileInputStream is = new FileInputStream(file);
	    p.load(is);
	    p.remove(key);
	    // Opened only after loading, since this stream truncates the file; store also writes the
	    // header comment and a timestamp line.
	    FileOutputStream os = new FileOutputStream(file);
	    p.store(os, "MyTitle");
	    is.close();
	    os.close();
	} catch (FileNotFoundException ex) {
	    System.out.println(ex.toString());
	} catch (IOException ex) {
	    System.out.println(ex.toString());
	}
    }

    public void setProperty(String key, String value) {
	try {
	    File file = new File(this.fileName);
	    Properties p = new Properties();
	    FileInputStream is = new FileInputStream(file);
	    p.load(is);
	    p.put(key, value);
	    FileOutputStream os = new FileOutputStream(file);
	    p.store(os, "MyTitle");
	    is.close();
	    os.close();
	} catch (FileNotFoundException ex) {
	    System.out.println(ex.toString());
	} catch (IOException ex) {
	    System.out.println(ex.toString());
	}
    }

    /**
     * Returns null when the key is absent or the file cannot be read.
     */
    public String getProperty(String key) {
	try {
	    File file = new File(this.fileName);
	    Properties p = new Properties();
	    FileInputStream is = new FileInputStream(file);
	    p.load(is);
	    String value = p.getProperty(key);
	    is.close();
	    return value;
	} catch (FileNotFoundException ex) {
	    System.out.println(ex.toString());
	} catch (IOException ex) {
	    System.out.println(ex.toString());
	}
	return null;
    }

    public static void main(String[] args) {
    }

}
