/*
 * Holds the state behind the SNMP user table: the table model, the two fixed protocol lists
 * offered by the cell editors, a default row for new entries, and the path of the properties file
 * that rows are read from and written to. The constructor starts building a JFileChooser on a
 * background thread, and openFileBrower collects the finished chooser on first use. Reading and
 * writing both go through getFilePath. Once a file is approved in the chooser, every later load
 * and save uses it; until then the default path from UserTableUtils applies.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;
import com.supermicro.ipmi.trap.usm.UserTableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

public class SNMPUserTableControl {

    /**
     * Null until a file is approved in the chooser; getFilePath substitutes the default path when
     * this is null or empty.
     */
    private String currentFilePath = null;



    private UserTable defaultUser = null;
    private UserTableModel tableModel = null;
    private JFileChooser fileChooser = null;
    private List<AuthProtocol> listAuthProtocol; //MD5,SHA-1
    private List<PrivProtocol> listPrivProtocol; //DES,AES128

    //Asynchronous Initialization
    private FutureTask<JFileChooser> futureFileChooser;

    public SNMPUserTableControl(){
        tableModel = new UserTableModel();
        listAuthProtocol = new ArrayList<>();
        listPrivProtocol = new ArrayList<>();

        listAuthProtocol.add(new AuthProtocol("MD5"));
        listAuthProtocol.add(new AuthProtocol("SHA-1"));

        listPrivProtocol.add(new PrivProtocol("DES"));
        listPrivProtocol.add(new PrivProtocol("AES128"));

        // The default row takes the first entry of each list, MD5 and DES, with empty strings for
        // the other fields. addDefaultUserTable passes this same instance on every call.
        defaultUser = new UserTable("", listAuthProtocol.get(0), "", listPrivProtocol.get(0), "");
        futureFileChooser = new FutureTask<>(JFileChooser::new);

        init();
    }

    public List<UserTable> readPropertyFile()
    {
        return UserTableUtils.readPropertyFile(getFilePath());
    }

    public void writePropertyFile(final TableModel model)
    {
        UserTableUtils.writePropertyFile(model, getFilePath());
    }

    public int openFileBrower() {

        if (fileChooser == null) {
            try {
                // get() blocks until the background construction finishes. If it throws, the
                // exception is printed and fileChooser stays null, so the method returns
                // CANCEL_OPTION and the caller treats it like a cancelled dialog.
                fileChooser = futureFileChooser.get();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setCurrentDirectory(new File(UserTableUtils.DEFAULT_FILE_PATH));
                fileChooser.resetChoosableFileFilters();
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.properties)", "properties"));
                // resetChoosableFileFilters leaves the accept-all filter at index 0, so index 1 is
                // the properties filter just added, which makes it the initial choice.
                fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[1]);

            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        if (fileChooser != null) {
            int result = fileChooser.showOpenDialog(null);
            if (result == JFileChooser.APPROVE_OPTION) {
                String ext = "";
                String desc = fileChooser.getFileFilter().getDescription();
                currentFilePath = fileChooser.getSelectedFile().getAbsolutePath();
                if (desc.contains("properties"))
                    ext = ".properties";

                // Example: "users" with the properties filter becomes "users.properties". Under the
                // accept-all filter ext is "", which every name ends with, so nothing is added.
                if (!currentFilePath.toLowerCase().endsWith(ext))
                    currentFilePath += ext;
            }
            return result;
        } else
            return JFileChooser.CANCEL_OPTION;
    }


    public UserTable getDefaultUser() {
        return defaultUser;
    }

    public void addUserTable(List<UserTable> list)
    {
        tableModel.addUserTable(list);
    }

    public void addDefaultUserTable()
    {
        tableModel.addUserTable(defaultUser);
    }

    public void updateUserTable()
    {
        tableModel.updateUserTable(readPropertyFile());
    }


    public void deleteUserTable(int index)
    {
        tableModel.deleteUserTable(index);
    }

    public UserTableModel getUserTableModel()
    {
        return tableModel;
    }

    public String getFilePath(){

        if(currentFilePath == null || currentFilePath.isEmpty())
            return UserTableUtils.DEFAULT_FILE_PATH;
        else
            return currentFilePath;
    }

    public List<UserTable> getUserTableList()
    {
        return tableModel.getUserTableList();
    }

    public List<AuthProtocol> getAuthProtocolList()
    {
        return this.listAuthProtocol;
    }

    public List<PrivProtocol> getPrivProtocolList()
    {
        return this.listPrivProtocol;
    }

    private void init(){

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(futureFileChooser);
        // shutdown lets the already queued task run to completion and then lets the worker thread
        // end, so no idle thread is left behind.
        executorService.shutdown();
    }

}
