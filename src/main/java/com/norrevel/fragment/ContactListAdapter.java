/*
 * Backs the contact list in two parts: first the fragment's fixed mContactInfoFuns entries, then
 * the real contacts in ascending lowercase-name order, with the user's own entry filtered out. The
 * constructor sorts with ContactNameComparator, and addContacts keeps the same order by inserting,
 * so both depend on one lowercase String.compareTo rule. The section indexer maps '#' and A–Z onto
 * the first matching contact after the fixed block. getView draws the last fixed position as a
 * divider and every other row through a recycled ContactViewHolder.
 */
package com.norrevel.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.HangulMatcher;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ContactListAdapter extends BaseAdapter
        implements SectionIndexer {

    /**
     * Index 0 '#' is matched against names starting with a digit; indexes 1 to 26 are the letters.
     */
    private String indexChars;
    /**
     * Positions below mContactInfoFuns.size() are the fixed entries; the real contacts follow at
     * higher adapter positions.
     */
    private List contacts;
    final ContactFragment fragment;

    public Object getItem(int j) {
        return getContact(j);
    }

    public ContactListAdapter(ContactFragment contactfragment, List list) {
        super();
        indexChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        contacts = new ArrayList();
        fragment = contactfragment;
        contacts.clear();
        contacts.addAll(fragment.mContactInfoFuns);
        // Collections.sort reorders the caller's list in place before its items are copied; a null
        // or empty list adds nothing.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new ContactNameComparator(this, contactfragment));
            contacts.addAll(list);
        }
        // 检查自己
        if (contacts.size() > fragment.mContactInfoFuns.size()) {
            Iterator<ContactInfo> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                ContactInfo contactinfo = iterator.next();
                if (contactinfo.regId
                        .equals(com.norrevel.regist.UserAccountManager.getInstance()
                                .getDisplayIdentity())) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeContact(int index) {
        contacts.remove(index);
        notifyDataSetChanged();
    }

    public void resetContacts() {
        contacts.clear();
        contacts.addAll(fragment.mContactInfoFuns);
        notifyDataSetChanged();
    }

    /**
     * Merges the contacts one at a time. It skips nulls, entries with a null regId and the user's
     * own entry, and removes an existing entry with the same regId so the contact is replaced
     * rather than duplicated. Each contact then goes to its name-sorted place, and one
     * notifyDataSetChanged follows the whole batch.
     */
    public void addContacts(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator<ContactInfo> it = list.iterator();
        while (it.hasNext()) {
            ContactInfo contactinfo = it.next();
            if (contactinfo != null && contactinfo.regId != null) {
                if (contactinfo.regId
                        .equals(UserAccountManager.getInstance()
                                .getDisplayIdentity())) {
                    continue;
                }

                Iterator<ContactInfo> iterator1 = contacts.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    ContactInfo contactinfo1 = iterator1.next();
                    if (contactinfo1.regId.equals(contactinfo.regId)) {
                        iterator1.remove();
                        break;
                    }
                } while (true);

                // k is read after the old copy is removed. If k equals the fixed-block size, there
                // are no real contacts yet and the new one is simply appended.
                int k = contacts.size();
                if (k == fragment.mContactInfoFuns.size()) {
                    contacts.add(contactinfo);
                } else {
                    // Scans from the first real contact for the first name not less than the new
                    // one. Example: with a fixed block of 2 and names alice and carol, adding Bob
                    // compares bob with alice (greater) and then with carol (less or equal), so it
                    // is inserted at position 3.
                    int i = fragment.mContactInfoFuns.size();
                    String s = contactinfo.name.toLowerCase();
                    while (i < k) {
                        String s1 = ((ContactInfo) contacts.get(i)).name
                                .toLowerCase();
                        if (s.compareTo(s1) <= 0) {
                            contacts.add(i, contactinfo);
                            break;
                        }
                        i++;
                    }

                    // i reaches k only if every existing name sorts before the new one, so the
                    // contact goes at the end.
                    if (i == k) {
                        contacts.add(contactinfo);
                    }
                }
                
            }
        }

        notifyDataSetChanged();
    }

    public Object[] getSections() {
        String aobj[] = new String[indexChars.length()];
        for (int i = 0; i < indexChars.length(); i++)
            aobj[i] = String.valueOf(indexChars.charAt(i));

        return aobj;
    }

    /**
     * Tries section i first and then each earlier section down to '#'. It returns the first
     * real-contact position whose leading character HangulMatcher.matchInitials pairs with that
     * section letter, and for '#' it tries the digits 0 to 9. Example: asking for C when no name
     * matches C but some match B gives the first B position. If nothing matches, the result is 0.
     */
    public int getPositionForSection(int i) {
        int j = getCount();
        for (int k = i; k >= 0; k--) {
            int l = fragment.mContactInfoFuns.size();
            while (l < j) {
                ContactInfo contactinfo = getContact(l);
                if (k == 0) {
                    for (int i1 = 0; i1 <= 9; i1++)
                        if (HangulMatcher.matchInitials(String
                                .valueOf(contactinfo.name.charAt(0)), String
                                .valueOf(i1)))
                            return l;

                } else if (HangulMatcher.matchInitials(String
                        .valueOf(contactinfo.name.toUpperCase().charAt(0)),
                        String.valueOf(indexChars.charAt(k))))
                    return l;
                l++;
            }
        }

        return 0;
    }

    public int getSectionForPosition(int i) {
        return 0;
    }

    public int getCount() {
        int i = contacts.size();
        return i;
    }

    public ContactInfo getContact(int i) {
        return (ContactInfo) contacts.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ContactViewHolder contactviewholder;
        // The last fixed entry's position is always inflated fresh as a divider, ignoring
        // convertView, so that entry's own data is never shown.
        if (i == fragment.mContactInfoFuns.size() - 1)
            return fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.item_divider, viewgroup, false);

        // Only a recycled view tagged with a ContactViewHolder is reused; any other view is
        // replaced by a newly inflated contact row.
        if (view != null && (view.getTag() instanceof ContactViewHolder)) {
            contactviewholder = (ContactViewHolder) view.getTag();
        } else {
            contactviewholder = new ContactViewHolder(this);
            view = fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.listitem_friends_contact, viewgroup,
                            false);
            contactviewholder.icon = ((ImageView) SnapShareUtils.findView(view,
                    R.id.head));
            contactviewholder.name = ((TextView) SnapShareUtils.findView(view,
                    R.id.name));
            view.setTag(contactviewholder);
        }

        ContactInfo contactinfo = (ContactInfo) contacts.get(i);
        contactviewholder.name.setText(contactinfo.name);
        contactviewholder.icon.setTag(Integer.valueOf(i));
        if (contactinfo instanceof com.norrevel.fragment.ContactFragment.ContactInfoFun) {
            ContactFragment.ContactInfoFun contactinfofun = (ContactFragment.ContactInfoFun) contactinfo;
            contactviewholder.icon.setImageResource(contactinfofun.iconRes);
        } else {

            String receiptPath = SnapShareSettings.getInstance()
                    .getReceivePathDir();
            // If no cached head image exists at <receive dir>/head/<regId>.jpg and iconIndex is
            // 100, avatar index 1 is passed instead; in every other case the contact's own
            // iconIndex is used.
            if (!new File(receiptPath + "/head/" + contactinfo.regId + ".jpg")
                    .exists()
                    && contactinfo.iconIndex == 100) {
                ImageUtils.displayAvatar(contactviewholder.icon, 1,
                        contactinfo.regId, true);
            } else {
                ImageUtils.displayAvatar(contactviewholder.icon,
                        contactinfo.iconIndex, contactinfo.regId, true);
            }
        }
        return view;
    }
}
