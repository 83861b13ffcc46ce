/*
 * Reads every phone-number row from the device contacts provider and turns it into a list of
 * AddressBookBean entries holding the name, the cleaned number and a row-based id. One lazily
 * created, process-wide instance holds the application context. Callers get it through getInstance
 * and then call getAddressBook, which queries, walks and closes a fresh cursor on each call.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人辅助类
 */
public class ContactsLogic {
    private static ContactsLogic mInstance;
    private Context mContext;
    // 通讯录联系人信息
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER};
    private static final String TAG = "ContactsLogic";

    private ContactsLogic(Context context) {

        // The context argument is not stored; the application's context is used instead, so the
        // singleton keeps no reference to the caller's context.
        mContext = FootballApplication.getInstance().getApplicationContext();
    }
    /**
     * Synchronized so that two threads arriving first at the same moment cannot each build an
     * instance; the context passed here is ignored by the constructor.
     */
    public synchronized static ContactsLogic getInstance(Context context){
        if(mInstance == null)
            mInstance = new ContactsLogic(context);
        return mInstance;

    }
    /**
     * 得到手机通讯录联系人信息
     **/
    public List<AddressBookBean> getAddressBook() {
        List<AddressBookBean> contacts = new ArrayList<AddressBookBean> ();
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            // Counts every cursor row, including rows later skipped for an empty number, so ids
            // can have gaps: if row 2 has no number, rows 1 and 3 get ids "1" and "3".
            int iasize = 0;
            while (phoneCursor.moveToNext()) {
                iasize++;
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                //去掉空格
                phoneNumber = phoneNumber.replace(" ", "");
                // Spaces, dashes and plus signs are all stripped, so "+1 555-0100" becomes
                // "15550100".
                phoneNumber = phoneNumber.replace("-", "");
                phoneNumber = phoneNumber.replace("+", "");
                // 得到联系人名称
                String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));

                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                String concatId = String.valueOf(iasize);
                contacts.add(new AddressBookBean(contactName.trim(), phoneNumber.trim(), concatId));

            }


        }
        // The cursor is closed before returning; when the query gives no cursor or no usable rows,
        // the result is an empty list rather than null.
        if (phoneCursor != null)
            phoneCursor.close();
        return contacts;
    }
}
