/*
 * Renders table cells with each case-insensitive match of the keyword wrapped in a
 * yellow-background HTML span. The default renderer first sets colours, font and plain text; only
 * when the keyword occurs is that text replaced by an escaped HTML version built match by match.
 */
package EvriVex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that marks every occurrence of the filter keyword in the cell text, ignoring
 * case. Without a keyword it renders like the default renderer.
 */
public class TableCellFilterRenderer extends DefaultTableCellRenderer {

	private static final String MARK_START = "<span style=\"background-color:#FFFF00\">";
	private static final String MARK_END = "</span>";

	private String keyword = null;

	public void setKeyword(String keyword) {
		// An empty keyword is stored as null: with length 0 every search would find a match at the
		// current position and never advance, so the loop below would not end.
		this.keyword = (keyword == null || keyword.isEmpty()) ? null : keyword;
	}

	public void clearKeyword() {
		keyword = null;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = (value == null) ? "" : value.toString();
		int found = (keyword == null) ? -1 : indexOfIgnoreCase(text, 0);
		if (found >= 0) {
			StringBuilder html = new StringBuilder("<html>");
			int from = 0;
			while (found >= 0) {
				html.append(escape(text.substring(from, found)));
				html.append(MARK_START);
				html.append(escape(text.substring(found, found + keyword.length())));
				html.append(MARK_END);
				// The search resumes after the whole match, so matches never overlap; for example,
				// with keyword "aa" the text "aaa" gets only its first two characters marked.
				from = found + keyword.length();
				found = indexOfIgnoreCase(text, from);
			}
			html.append(escape(text.substring(from)));
			html.append("</html>");
			setText(html.toString());
		}
		return this;
	}

	private int indexOfIgnoreCase(String text, int from) {
		for (int i = from; i + keyword.length() <= text.length(); i++) {
			if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Cell text is escaped so that a '<' or '&' in the value shows as itself instead of being read
	 * as markup inside the html label.
	 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
