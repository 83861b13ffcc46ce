/*
 * Wraps one ContactsDao in a process-wide instance that is created lazily from a Context and then
 * shared. Writes lock on the DAO, so inserts and the table wipe run one at a time, while find
 * reads without that lock.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage;

import android.content.Context;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.ContactsDao;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.ContactsDAOImpl;

import java.util.List;

public class ContactsDBManage {
    private ContactsDao cmdd = null;
    public static volatile ContactsDBManage cmi;


    /**
     * Only the first call's Context is used; later calls return the existing instance unchanged.
     */
    public static synchronized ContactsDBManage shareManage(Context context) {
        if (cmi == null) {
            ContactsDBManage m = new ContactsDBManage();
            m.cmdd = new ContactsDAOImpl(context);
            cmi = m;
        }
        return cmi;
    }

    /**
     * Returns null until the Context overload has run once.
     */
    public static ContactsDBManage shareManage() {
        return cmi;
    }

    public void insertAll(List<AddressBookBean> list) {
        synchronized (cmdd) {
            cmdd.insertAll(list);
        }
    }

    public boolean insert(AddressBookBean info) {
        synchronized (cmdd) {
            long id = cmdd.insert(info);
            // Any id above zero counts as a successful insert; zero or a negative id gives false.
            return id > 0;
        }
    }

    public List<AddressBookBean> find() {
        return cmdd.find();
    }

    public void deleteAllLog() {
        synchronized (cmdd) {
            cmdd.execSql("delete from AddressBookBean", null);
        }
    }
}
