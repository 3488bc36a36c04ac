// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The FRU inventory of one FRU device. Text fields hold the raw bytes of the FRU areas.
 */
public class FRUInfo {

	/**
	 * The board and product areas.
	 */
	public static class FRU {

		public BoardInfo board = new BoardInfo();

		public ProductInfo product = new ProductInfo();
	}

	/**
	 * The board info area.
	 */
	public static class BoardInfo {

		public byte languageCode;

		/** Minutes since 1996-01-01 00:00, three bytes, least significant first. */
		public byte[] mfgDateTime;

		public byte[] boardManufacturer;

		public byte[] boardProductName;

		public byte[] boardSerialNumber;

		public byte[] boardPartNumber;
	}

	/**
	 * The product info area.
	 */
	public static class ProductInfo {

		public byte[] productManufacturerName;

		public byte[] productName;

		public byte[] productPartModelNumber;

		public byte[] productVersion;

		public byte[] productSerialNumber;

		public byte[] assetTag;
	}

	public FRU fru = new FRU();
}
