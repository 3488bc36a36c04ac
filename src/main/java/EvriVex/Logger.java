package EvriVex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Program log. writeLog adds a time-stamped line: to standard output while displayLog is set, and
 * to the file IPMIView.log in the settings folder while writeLog is set. Both flags are off until
 * main() turns them on (mode "d").
 */
public class Logger
{
	public static boolean displayLog = false;

	public static boolean writeLog = false;

	static final String LOG_FILE = "IPMIView.log";

	/**
	 * Writes one log line where the two flags send it; with both flags off it does nothing.
	 */
	public static synchronized void writeLog(String message)
	{
		if (!displayLog && !writeLog)
			return;

		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + message;

		if (displayLog)
			System.out.println(line);

		if (writeLog)
		{
			try
			{
				if (EvriVex_2.propertyFolder.length() > 0)
					new File(EvriVex_2.propertyFolder).mkdirs();
				FileWriter fw = new FileWriter(EvriVex_2.propertyFolder + LOG_FILE, true);
				try
				{
					fw.write(line + System.getProperty("line.separator"));
				}
				finally
				{
					fw.close();
				}
			}
			catch (IOException ex)
			{
				System.out.println("--- error to write log[" + LOG_FILE + "]! ---");
			}
		}
	}

	/**
	 * Prints the message on standard output whatever the flags, and logs it as writeLog does.
	 * Used for the steps of the script calls.
	 */
	public static void printLog(String message)
	{
		System.out.println(message);
		writeLog(message);
	}
}
