// Stand-in for a server's management controller: the FRU inventory commands (netFn 0x0A) of the
// stand-in device.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get FRU Inventory Area Info and Read FRU Data over FRU images in the IPMI FRU format; FRU 0 is
 * the board's, with a board and a product area.
 */
final class FruCommands {

	static final int NETFN = 0x0A;

	static final class State {
		final Map<Integer, byte[]> images = new HashMap<>();

		State() {
			// board: manufacturer, product name, serial number, part number; made 2024-01-15 00:00
			// product: manufacturer, name, part/model number, version, serial number, asset tag
			images.put(0, image(14747040, new String[] { "Stand-in", "Stand-in board", "SB0000001", "SB-0001" },
					new String[] { "Stand-in", "Stand-in server", "SS-0001", "1.0", "SS0000001", "Asset-1" }));
		}
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x10, USER, r -> {
			byte[] img = r.data.length < 1 ? null : r.state.area(State.class).images.get(r.data[0] & 0xFF);
			if (img == null)
				return fail(0xCB);
			return ok(img.length & 0xFF, img.length >> 8, 0x00);
		});
		bmc.register(NETFN, 0x11, USER, r -> {
			if (r.data.length < 4)
				return fail(0xC7);
			byte[] img = r.state.area(State.class).images.get(r.data[0] & 0xFF);
			if (img == null)
				return fail(0xCB);
			int offset = (r.data[1] & 0xFF) | (r.data[2] & 0xFF) << 8;
			int count = Math.min(r.data[3] & 0xFF, img.length - offset);
			if (count < 0)
				return fail(0xC9);
			byte[] d = new byte[count + 1];
			d[0] = (byte) count;
			System.arraycopy(img, offset, d, 1, count);
			return ok(d);
		});
	}

	/**
	 * A FRU image: common header, board info area and product info area, each with its checksum.
	 */
	static byte[] image(int mfgMinutes, String[] board, String[] product) {
		byte[] b = area(new byte[] { 0x19, (byte) mfgMinutes, (byte) (mfgMinutes >> 8), (byte) (mfgMinutes >> 16) }, board);
		byte[] p = area(new byte[] { 0x19 }, product);
		byte[] h = { 0x01, 0x00, 0x00, 0x01, (byte) (1 + b.length / 8), 0x00, 0x00, 0x00 };
		h[7] = StandInBmc.checksum(h, 0, 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(h, 0, 8);
		out.write(b, 0, b.length);
		out.write(p, 0, p.length);
		return out.toByteArray();
	}

	private static byte[] area(byte[] head, String[] fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x01);
		out.write(0x00); // length, set below
		out.write(head, 0, head.length);
		for (String f : fields) {
			byte[] t = f.getBytes();
			out.write(0xC0 | t.length); // 8-bit ASCII
			out.write(t, 0, t.length);
		}
		out.write(0xC0); // FRU file ID, empty
		out.write(0xC1); // end of fields
		while ((out.size() + 1) % 8 != 0)
			out.write(0x00);
		out.write(0x00); // checksum, set below
		byte[] a = out.toByteArray();
		a[1] = (byte) (a.length / 8);
		a[a.length - 1] = StandInBmc.checksum(a, 0, a.length - 1);
		return a;
	}
}
