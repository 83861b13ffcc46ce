/*
 * Lists phone contacts already sorted by their sort letters. Each row shows the name, number, an
 * in-team marker and a tick for contacts in selectedContacts, with a letter heading only above the
 * first contact of each letter. getSectionForPosition turns a row into its letter's char code, and
 * getPositionForSection finds the first row with that code; getView combines them to decide on
 * headings. Both lists are held by reference, so selection changes show after
 * notifyDataSetChanged.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.R;

import java.util.ArrayList;

/**
 * The phone's contacts sorted by pinyin, a letter heading over the first of each letter. Each row
 * is ticked when it is in selectedContacts (held by reference); a contact already in the team is
 * marked so.
 */
public class AddressSortAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AddressBookBean> contacts;
    /**
     * Tested with contains, so whether a row is ticked depends on AddressBookBean's equals.
     */
    private ArrayList<AddressBookBean> selectedContacts;

    public AddressSortAdapter(Context context, ArrayList<AddressBookBean> contacts, ArrayList<AddressBookBean> selectedContacts) {
        this.context = context;
        this.contacts = contacts;
        this.selectedContacts = selectedContacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position whose letter is section, or -1 when no contact starts with it.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the result is the first occurrence; on a list sorted by
        // letter that is the start of the letter's block.
        for (int i = 0; i < contacts.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPosition(int position) {
        // The section is the char code of the upper-cased first sort letter, e.g. "b" gives 'B',
        // which is 66. It needs a non-empty sort letter, because charAt(0) throws on an empty
        // string.
        return contacts.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_sort, null);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_address_letter);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_address_mobile);
            holder.tv_in_team = (TextView) convertView.findViewById(R.id.tv_address_in_team);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_address_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBookBean contact = contacts.get(position);
        // A heading appears only when this row is the first of its letter. Example with letters A,
        // A, B: row 0 maps to 65 and the first 65 is row 0, so it gets heading "A"; row 1 also
        // maps to 65 but the first is row 0, so its heading is GONE; row 2 maps to 66 and is its
        // own first, so it gets "B".
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(contact.getSortLetters());
        } else {
            // Hidden explicitly because a recycled row may still carry a heading from its previous
            // contact.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(contact.getMobile_realname());
        holder.tv_mobile.setText(contact.getMobile());
        // Set in both directions for the same reason: a recycled row must not keep another
        // contact's marker.
        holder.tv_in_team.setVisibility(contact.isInTeam() ? View.VISIBLE : View.GONE);
        holder.iv_select.setImageResource(selectedContacts.contains(contact) ? R.mipmap.sex_select : R.mipmap.ft_sex_uncheck);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_letter;
        private TextView tv_name;
        private TextView tv_mobile;
        private TextView tv_in_team;
        private ImageView iv_select;
    }
}
