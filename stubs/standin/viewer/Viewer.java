// Stand-in for the remote console viewer, a host program that this project does not rebuild: the
// build packages this class as iKVM.jar in the working folder, the jar that the console launch runs.
package standin.viewer;

import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Opens a window that shows the host and port the viewer was given; it shows no console. It takes
 * the launch's two command lines: host, user, password, "null", port, virtual media port, ... (as
 * on Windows), or host "0" "0" "--FR" [--BMCIP&lt;address&gt;] with the account and port in the
 * file &lt;temporary folder&gt;/&lt;controller address&gt;.temp ("ID: ", "Port: ", ... lines) that
 * the launch writes beforehand. Closing the window ends it.
 */
public class Viewer {

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "";
		Map<String, String> given = new HashMap<>();
		if (List.of(args).contains("--FR")) {
			String bmc = host;
			for (String a : args)
				if (a.startsWith("--BMCIP"))
					bmc = a.substring(7);
			File file = new File(System.getProperty("java.io.tmpdir"), bmc + ".temp");
			for (String line : Files.readAllLines(file.toPath())) {
				int colon = line.indexOf(": ");
				if (colon > 0)
					given.put(line.substring(0, colon), line.substring(colon + 2));
			}
			if (!bmc.equals(host))
				given.put("BMC", bmc);
		} else if (args.length > 4) {
			given.put("ID", args[1]);
			given.put("Port", args[4]);
		}
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Remote console " + host);
			JPanel info = new JPanel(new GridLayout(0, 1));
			info.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
			info.add(new JLabel("Host: " + host));
			info.add(new JLabel("Port: " + given.getOrDefault("Port", "")));
			info.add(new JLabel("User: " + given.getOrDefault("ID", "")));
			if (given.containsKey("BMC"))
				info.add(new JLabel("Controller: " + given.get("BMC")));
			frame.add(info);
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
