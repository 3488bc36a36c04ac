/*
 * Backs a Swing table with one list of user entries: column 0 shows a 1-based row number, and
 * columns 1 to 5 show and edit each entry's name, authentication protocol and password, and
 * privacy protocol and password. Only the single-entry add and the delete notify listeners; the
 * list-based methods change the list without firing any table event.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;
import com.supermicro.ipmi.trap.usm.UserTableUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UserTableModel extends AbstractTableModel
{
	private List<UserTable> userTableList = new ArrayList<UserTable>();
	
	public UserTableModel()
	{
	}
	
	public void addUserTable(List<UserTable> userTableList)
	{
		this.userTableList.addAll(userTableList);
	}
	
	public void addUserTable(UserTable userTable)
	{
		// Copies the five fields into a new object, so later changes to the argument leave the row
		// alone.
		UserTable table = new UserTable();
		table.setName(userTable.getName());
		table.setAuthProtocol(userTable.getAuthProtocol());
		table.setAuthPassword(userTable.getAuthPassword());
		table.setPrivProtocol(userTable.getPrivProtocol());
		table.setPrivPassword(userTable.getPrivPassword());
		
		userTableList.add(table);
		
		// The new entry is always last: with three rows before the add, size is 4 and row 3 alone
		// is reported as inserted.
		super.fireTableRowsInserted(userTableList.size()-1, userTableList.size()-1);
	}
	
	public List<UserTable> getUserTableList()
	{
		// The live list is returned, so callers' edits reach the table without any event.
		return this.userTableList;
	}
	
	public void updateUserTable(List<UserTable> userTableList)
	{
		this.userTableList.clear();
		this.userTableList.addAll(userTableList);
	}
	
	public void deleteUserTable(int row)
	{
		// Rows out of range, such as -1 or the current size, are ignored.
		if (0 <= row && row < userTableList.size())
		{
			userTableList.remove(row);

			super.fireTableRowsDeleted(row, row);
		}
	}
	
	
	public int getColumnCount()
	{
		return UserTableUtils.FIELD_NAMES.length;
	}
	
	public String getColumnName(int col)
	{
		return UserTableUtils.FIELD_NAMES[col];
	}
	
	public Class getColumnClass(int c)
	{
		// Row 0 decides each column's class, so column 0 reports Integer; with no rows, or a null
		// value in row 0, the AbstractTableModel default Object is used.
		Object value = userTableList.isEmpty() ? null : getValueAt(0, c);
		return value != null ? value.getClass() : super.getColumnClass(c);
	}

	@Override
	public int getRowCount()
	{
		return userTableList.size();
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		UserTable table = userTableList.get(row);
		
		switch(col)
		{
		// Column 0 has no case, so a write to the row number is dropped; a value of the wrong type
		// fails the cast with ClassCastException.
		case 1:
			table.setName((String) value);
			break;
		case 2:
			table.setAuthProtocol((AuthProtocol) value);
			break;
		case 3:
			table.setAuthPassword((String) value);
			break;
		case 4:
			table.setPrivProtocol((PrivProtocol) value);
			break;
		case 5:
			table.setPrivPassword((String) value);
			break;
		}
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Object rowObject = null;
		UserTable table = userTableList.get(row);
		
		switch(col)
		{
		case 0:
			rowObject = row + 1;
			break;
		case 1:
			rowObject = table.getName();
			break;
		case 2:
			rowObject = table.getAuthProtocol();
			break;
		case 3:
			rowObject = table.getAuthPassword();
			break;
		case 4:
			rowObject = table.getPrivProtocol();
			break;
		case 5:
			rowObject = table.getPrivPassword();
			break;
		}
		
		return rowObject;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return col > 0;
	}

}
